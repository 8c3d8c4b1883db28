/*
 * Drives the screen where a supplier's price proposal (CotacaoPreco) is entered against a purchase
 * quotation (CotacaoCompra). The form pojo lives on the bean. alteraCotacaoCompra loads and checks
 * the quotation, and getListaFornecedores offers the suppliers of its items. Once both quotation
 * and supplier are set, alteraCotacaoPreco loads any stored proposal and rebuilds its item lines
 * through processaItensCotacao. Those lines become dadosPesquisa, which the lazily built sortable
 * table reads on every access. limpa and processaParaExibicao reset the cached supplier list, the
 * table and the data before a new entry starts.
 */
package com.ats.compra.view.helper.impl;

import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.compra.model.bo.CotacaoCompraBO;
import com.ats.compra.model.bo.CotacaoPrecoBO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.CotacaoPrecoItem;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.view.helper.LancamentoPropostaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

public class LancamentoPropostaHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends CotacaoPreco> extends AbstractFormHelper<Bean, Pojo> implements LancamentoPropostaHelper<Bean, Pojo>, LimpavelHelper {

   private FornecedorBO<Fornecedor> fornecedorBO;
   private CotacaoCompraBO<CotacaoCompra> cotacaoCompraBO;
   private CotacaoPrecoBO<CotacaoPreco> cotacaoPrecoBO;
   private ProdutoBO<Produto> produtoBO;
   private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
   private MessageService messageService;
   private ConfiguracaoTabelaFacade fachadaConfiguracao;
   /**
    * Proposal lines shown in the table; null means no lines, and getDadosPesquisa hides that null
    * behind NullUtil.listNotNull.
    */
   private List<CotacaoPrecoItem> dadosPesquisa;
   private TabelaOrdenavelHelper<CotacaoPrecoItem> tabelaOrdenavel;
   /**
    * Id of the quotation whose suppliers are cached in listaFornecedores; set to 0 by limpa and
    * whenever no quotation is set, so the list is rebuilt once a quotation is loaded.
    */
   private Long ultimaCotacao;
   private List<SelectItem> listaFornecedores;

   @Override
   public void processaParaExibicao() {
      // Clears the cached supplier list, table and lines before a new blank pojo is set.
      limpa();
      // The placeholder quotation and supplier give the screen objects to fill, such as the
      // quotation code that alteraCotacaoCompra looks up.
      setPojo((Pojo) new CotacaoPreco());
      getPojo().setCotacao(new CotacaoCompra());
      getPojo().setFornecedor(new Fornecedor());
   }

   @Override
   public void processaParaGravacao() {

   }

   @Override
   public void limpa() {
      this.ultimaCotacao = 0l;
      this.tabelaOrdenavel = null;
      this.dadosPesquisa = null;
   }

   @Override
   @SuppressWarnings("unchecked")
   public void setPojo(CotacaoPreco pojo) {
      // The pojo is kept on the bean and not in this helper, so every replacement made here, such
      // as swapping in a stored proposal, goes through the bean.
      getBean().setPojo((Pojo) pojo);
   }

   private CotacaoCompra getCotacaoAtual() {
      return getPojo().getCotacao();
   }

   @Override
   public void validaCotacaoCompra() {
      if (!PersistentUtil.isNull(getCotacaoAtual())) {
         // A quotation counts as closed only when its validity date is before the current date.
         if (getCotacaoAtual().getDataValidade().before(DateUtil.getDataAtual())) {
            getMessageService().error("Cotação de preços já encerrada. A sua validade era até o dia: " + DateUtil.dataParaString(getCotacaoAtual().getDataValidade()));
            // Drops the closed quotation from the form, so later steps that test getCotacaoAtual
            // do nothing.
            getPojo().setCotacao(null);
         }
         else if (getListaFornecedores().size() == 0) {
            getMessageService().info("Não existe fornecedor para os itens desta cotação.");
         }
      }
   }

   @Override
   // Evento de alteração da cotação de compras
   public void alteraCotacaoCompra() {

      // Só busca a cotação quando ela ainda não foi carregada, caso contrario nao faz nada
      if (!PersistentUtil.isNull(getCotacaoAtual())) {
         return;
      }

      // Busca a cotação de compras pelo codigo
      CotacaoCompra cotacao = this.getCotacaoCompraBO().lookupPorChave(getPojo().getCotacao().getCodigo());

      // Caso a cotacao nao exista limpa os campos
      if (cotacao == null) {
         // Resets the whole form, supplier included, before reporting the unknown code.
         processaParaExibicao();
         getMessageService().error("O código da cotação informado não é válido ou não está cadastrado.");

         // Verifica a data de validade da cotação
      }
      else if (cotacao.getDataValidade().before(DateUtil.getDataAtual())) {
         // Unlike validaCotacaoCompra, the closed quotation is only reported and never assigned,
         // so the pojo keeps its placeholder.
         getMessageService().error("Cotação de preços já encerrada. A sua validade era até o dia: " + DateUtil.dataParaString(cotacao.getDataValidade()));
      }
      // Processo para quando a cotação for válida
      else {
         getPojo().setCotacao(cotacao);
         if (getListaFornecedores().size() == 0) {
            getMessageService().info("Não existe fornecedor para os itens desta cotação.");
         }
      }
   }

   @Override
   // Evento de alteração da cotação de preços
   public void alteraCotacaoPreco() {

      // Limpa os dados de pesquisa
      setDadosPesquisa(null);
      // Lines of the previous pair are dropped; the table is rebuilt lazily on the next
      // getTabelaOrdenavel call.
      setTabelaOrdenavel(null);

      // Cria uma nova instancia da cotação de preços
      CotacaoPreco novaCotacao = new CotacaoPreco();
      // Starting from a fresh proposal discards the previous lines, so processaItensCotacao merges
      // only with lines stored for this quotation and supplier.
      novaCotacao.setCotacao(getCotacaoAtual());
      // The quotation loaded in an earlier request is read again in this one, where its items'
      // products and suppliers are read.
      if (!PersistentUtil.isNull(getCotacaoAtual())) {
         novaCotacao.setCotacao(getCotacaoCompraBO().busca(getCotacaoAtual()));
      }
      novaCotacao.setFornecedor(getPojo().getFornecedor());
      setPojo((Pojo) novaCotacao);

      // Caso a cotacao de compras e fornecedor não sejam nulos prossegue o processamento
      if ((!PersistentUtil.isNull(getCotacaoAtual())) && (!PersistentUtil.isNull(getPojo().getFornecedor()))) {

         // The access key is generated for the quotation and supplier pair and stored on the new
         // proposal.
         String token = getCotacaoCompraBO().gerarChaveDeAcesso(getCotacaoAtual(), getPojo().getFornecedor());
         getPojo().setChaveAleatoria(token);
         CotacaoPreco cotacaoPrecoBanco = getCotacaoPrecoBO().buscaCotacaoPreco(getCotacaoAtual(), getPojo().getFornecedor());

         if (cotacaoPrecoBanco != null) {
            // A typing date means prices were already entered for this supplier; the error is
            // shown, yet the stored proposal is still loaded so its values appear.
            if (cotacaoPrecoBanco.getDataDigitacao() != null) {
               getMessageService().error("Cotação de preços já informada para este fornecedor.");
            }
            setPojo((Pojo) cotacaoPrecoBanco);
         }

         // Cria a lista de itens para a proposta atual
         processaItensCotacao();
         // The table reads these lines through getDadosPesquisa.
         setDadosPesquisa(getPojo().getCotacaoPrecoItens());
      }
   }

   @SuppressWarnings("unlikely-arg-type")
   public void processaItensCotacao() {

      if (PersistentUtil.isNull(getCotacaoAtual())) {
         return;
      }

      List<CotacaoPrecoItem> precoItemList = new ArrayList<>();
      // Caches the supplier test per Item, so an item that appears on several quotation lines is
      // checked, and its product loaded, only once.
      Map<Item, Boolean> isFornecedor = new HashMap<>();

      for (ItemCotacaoCompra itemCotacao : NullUtil.listNotNull(getCotacaoAtual().getItensCotacaoCompra())) {

         // Atualiza o mapa de fornecedores. (Propósito geral: Otimização)
         Item item = itemCotacao.getItem();
         if (isFornecedor.get(item) == null) {
            isFornecedor.put(item, isFornecedor(itemCotacao));
         }
         // Ignora itens que não são fornecidos pelo fornecedor atual
         if (!isFornecedor.get(item)) {
            continue;
         }

         // Verifica se existe o item atual na proposta atual do fornecedor
         CotacaoPrecoItem precoItem = contemItemCotato(itemCotacao);
         if (precoItem == null) {
            precoItem = new CotacaoPrecoItem();
            precoItem.setCotacaoPreco(getPojo());
            precoItem.setItemCotacaoCompra(itemCotacao);
         }

         // Lines follow quotation order. Example: quotation items A, B, C, supplier supplies A and
         // C, stored line for A gives [stored A, new C].
         precoItemList.add(precoItem);
      }

      // Replaces the list, so stored lines for items the supplier no longer supplies are left out.
      getPojo().setCotacaoPrecoItens(precoItemList);
   }

   @SuppressWarnings("unlikely-arg-type")
   private boolean isFornecedor(ItemCotacaoCompra itemCotacaoCompra) {
      // The quotation's item is a lazy Item proxy; its real class tells a Produto.
      Item item = PersistentUtil.deproxy(itemCotacaoCompra.getItem(), Item.class);
      // Checks the principal supplier first, which needs no product load.
      if (getPojo().getFornecedor().equals(item.getFornecedorPrincipal())) {
         return true;
      }
      else if (item instanceof Produto) {
         // Only Produto items are loaded again to read their extra supplier relations; other Item
         // types match through the principal supplier alone.
         Produto produto = getProdutoBO().busca((Produto) item);
         for (RelacionamentoFornecedor rel : NullUtil.listNotNull(produto.getRelacionamentosFornecedores())) {
            if (getPojo().getFornecedor().equals(rel.getFornecedor())) {
               return true;
            }
         }
      }
      return false;
   }

   // Verifica se o item cotação está contido na proposta atual
   private CotacaoPrecoItem contemItemCotato(ItemCotacaoCompra itemCotacao) {
      if (getPojo() != null) {
         for (CotacaoPrecoItem precoItem : NullUtil.listNotNull(getPojo().getCotacaoPrecoItens())) {
            // Matches by the quotation item's id, so stored lines match quotation items loaded as
            // separate objects.
            if (precoItem.getItemCotacaoCompra().getId().equals(itemCotacao.getId())) {
               return precoItem;
            }
         }
      }
      return null;
   }

   @Override
   public List<SelectItem> getListaFornecedores() {

      if (PersistentUtil.isNull(getCotacaoAtual())) {
         // With no quotation the list is empty and the cache marker is reset.
         listaFornecedores = new ArrayList<>();
         ultimaCotacao = 0l;
      }
      // Só recarrega a lista de fornecedores quando a cotação muda
      else if (ultimaCotacao == null || !getCotacaoAtual().getId().equals(ultimaCotacao)) {
         listaFornecedores = new ArrayList<>();
         // Asks for every supplier of any item on the quotation.
         for (Fornecedor fornecedor : NullUtil.listNotNull(getFornecedorBO().buscaPorProduto(getItensCotacao()))) {
            // Option value is the supplier code and the label is the supplier name.
            listaFornecedores.add(new SelectItem(fornecedor.getCodigo(), fornecedor.getNome()));
         }
         ultimaCotacao = getCotacaoAtual().getId();
      }

      // Sorted by label on every call, even when the cached list is reused.
      return SelectItemUtil.ordenaOrdemAlfabeticaDescricao(listaFornecedores);
   }

   private List<Item> getItensCotacao() {
      // Returns an empty list when no quotation is set.
      List<Item> itens = new ArrayList<>();

      if (!PersistentUtil.isNull(getCotacaoAtual())) {
         for (ItemCotacaoCompra itemCotacao : NullUtil.listNotNull(getCotacaoAtual().getItensCotacaoCompra())) {
            itens.add(itemCotacao.getItem());
         }
      } else {
         return itens;
      }
      return itens;
   }

   public String descreve(RelacionamentoGrade grade) {
      return getRelacionamentoGradeBO().getDescricao(grade);
   }

   @Override
   public TabelaOrdenavelHelper<CotacaoPrecoItem> getTabelaOrdenavel() {
      if (tabelaOrdenavel == null) {
         final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
         // The bean must be a GenericDialogoManutencaoBean; the view name and facade are captured
         // once, when the table is built.
         final String nomeView = ((GenericDialogoManutencaoBean) getBean()).getNomeView();

         tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<CotacaoPrecoItem>() {
            @Override
            protected List<CotacaoPrecoItem> getListaDados() {
               // Reads the outer lines on each call, so later calls to setDadosPesquisa show up
               // without rebuilding the table.
               return LancamentoPropostaHelperImpl.this.getDadosPesquisa();
            }

            @Override
            protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
               return fachadaConfiguracao;
            }

            @Override
            protected String getNomeView() {
               return nomeView;
            }

            @Override
            public int getQuantidadeColunasFixas() {
               return 0;
            }

            @Override
            public int getMaximoLinhas() {
               // The table shows at most 6 rows.
               return 6;
            }

            @Override
            protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {

            }
         };

      }
      return tabelaOrdenavel;
   }

   public void setTabelaOrdenavel(TabelaOrdenavelHelper<CotacaoPrecoItem> tabelaOrdenavel) {
      this.tabelaOrdenavel = tabelaOrdenavel;
   }

   public FornecedorBO<Fornecedor> getFornecedorBO() {
      if (fachadaConfiguracao == null) {
         throw new ConfigurationException("BO de fornecedor não informado.");
      }
      return fornecedorBO;
   }

   public void setFornecedorBO(FornecedorBO<Fornecedor> fornecedorBO) {
      this.fornecedorBO = fornecedorBO;
   }

   public CotacaoCompraBO<CotacaoCompra> getCotacaoCompraBO() {
      if (fachadaConfiguracao == null) {
         throw new ConfigurationException("BO de cotação compras não informado.");
      }
      return cotacaoCompraBO;
   }

   public void setCotacaoCompraBO(CotacaoCompraBO<CotacaoCompra> cotacaoCompraBO) {
      this.cotacaoCompraBO = cotacaoCompraBO;
   }

   public CotacaoPrecoBO<CotacaoPreco> getCotacaoPrecoBO() {
      if (fachadaConfiguracao == null) {
         throw new ConfigurationException("BO de cotação de preços não informado.");
      }
      return cotacaoPrecoBO;
   }

   public void setCotacaoPrecoBO(CotacaoPrecoBO<CotacaoPreco> cotacaoPrecoBO) {
      this.cotacaoPrecoBO = cotacaoPrecoBO;
   }

   public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
      if (fachadaConfiguracao == null) {
         throw new ConfigurationException("BO de relacionamento de grade não informado.");
      }
      return relacionamentoGradeBO;
   }

   public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
      this.relacionamentoGradeBO = relacionamentoGradeBO;
   }

   public MessageService getMessageService() {
      if (fachadaConfiguracao == null) {
         throw new ConfigurationException("Message Service não informado.");
      }
      return messageService;
   }

   public void setMessageService(MessageService messageService) {
      this.messageService = messageService;
   }

   public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
      if (fachadaConfiguracao == null) {
         throw new ConfigurationException("Fachada de configuração não informada.");
      }
      return fachadaConfiguracao;
   }

   public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
      this.fachadaConfiguracao = fachadaConfiguracao;
   }

   public ProdutoBO<Produto> getProdutoBO() {
      // Throws when no ProdutoBO was injected, before isFornecedor can use it.
      if (produtoBO == null) {
         throw new ConfigurationException("ProdutoBO não informado.");
      }
      return produtoBO;
   }

   public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
      this.produtoBO = produtoBO;
   }

   public List<CotacaoPrecoItem> getDadosPesquisa() {
      return NullUtil.listNotNull(dadosPesquisa);
   }

   public void setDadosPesquisa(List<CotacaoPrecoItem> dadosPesquisa) {
      this.dadosPesquisa = dadosPesquisa;
   }

}
