/*
 * Runs a filtered search of opportunities in a dialog and turns the selected opportunity into a
 * draft order for the point of sale. gerarPDV builds the order, stores it through the
 * temporary-data helper, and puts the returned identifier in the request map under CHAVE_PEDIDO.
 * getPedidoPreparado reads that identifier back during the same request. The helper must be set
 * before gerarPDV runs, or getTempDataHelper throws.
 */
package com.ats.crm.view.bean.impl;

import com.ats.crm.model.pojo.ItemOportunidade;
import com.ats.crm.model.pojo.Oportunidade;
import com.ats.crm.model.pojo.filtro.OportunidadeFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.helper.TempDataHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.HashSet;

public class OportunidadeDialogoBean<Pojo extends Oportunidade, Filtro extends OportunidadeFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

   /**
    * Request-map key written by gerarPDV and read by getPedidoPreparado.
    */
   private static final String CHAVE_PEDIDO = "consultaOportunidade.pedidoPreparado";

   private static final long serialVersionUID = -9052731538078397190L;
   private TempDataHelper tempDataHelper;

   /**
    * Sets the default filter period to PeriodoUtil.mes(); reiniciaConsulta calls it after swapping
    * in a new filter.
    */
   public void inicializaFiltro(){
     getFiltro().setPeriodo(PeriodoUtil.mes());
   }
   
   @Override
   public String executaConsulta() {
      try {
         super.executaConsulta();
         // An empty result only shows an informational message, and any exception goes to the
         // message service instead of propagating.
         if (NullUtil.isEmpty(getDadosPesquisa())) {
            getMsgService().info("Não há resultados para os filtros informados.");   
         }
      } catch (Exception e) {
         getMsgService().exception(e);
      }
      return null;
   }
   
   @Override
   public String reiniciaConsulta(){
      // The fresh filter must get its default period before the superclass resets the search.
      setFiltro((Filtro) new OportunidadeFilter());
      inicializaFiltro();
      return super.reiniciaConsulta();
   }
   
   public String gerarPDV(){
      // With no selection the user gets an error and nothing is stored in the request map.
      if (PersistentUtil.isNull(getPojoSelecionado())){
         getMsgService().error("Não foi selecionado uma oportunidade para ser enviada para o PDV.");
      } else {
         Pedido pedido = new Pedido();
         pedido.setDataPedido(DateUtil.getDataAtual());
         pedido.setPessoa(getPojoSelecionado().getPessoa());
         pedido.setItens(new HashSet<>());
         // Each item gets a distinct negative id counting down: the first gets -1, the second -2,
         // the third -3.
         long proximoId = 0L;
         for (ItemOportunidade itemOp : NullUtil.listNotNull(getPojoSelecionado().getItens())) {
            PedidoItem pedidoItem = new PedidoItem();
            pedidoItem.setId(--proximoId);
            pedidoItem.setPedido(pedido);
            pedidoItem.setItem(itemOp.getItem());
            pedidoItem.setGrade(itemOp.getGrade());
            pedido.getItens().add(pedidoItem);
         }
         // The order is held by the helper, and only its identifier travels through the request.
         Long ident = getTempDataHelper().put(Pedido.class, pedido);
         ViewUtil.getRequestMap().put(CHAVE_PEDIDO, ident);
      }
      return null;
   }

   public Long getPedidoPreparado() {
      Long ident = (Long) ViewUtil.getRequestMap().get(CHAVE_PEDIDO);
      return NullUtil.longNotNull(ident);
   }

   public TempDataHelper getTempDataHelper() {
      // Fails with ConfigurationException when no helper was injected, so gerarPDV cannot run
      // without one.
      if (tempDataHelper == null) {
         throw new ConfigurationException("Helper de dados temporários não informado.");
      }
      return tempDataHelper;
   }

   public void setTempDataHelper(TempDataHelper tempDataHelper) {
      this.tempDataHelper = tempDataHelper;
   }
}
