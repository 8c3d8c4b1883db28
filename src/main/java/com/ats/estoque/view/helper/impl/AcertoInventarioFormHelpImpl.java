/*
 * Form helper for the inventory adjustment screen, backed by `AcertoInventarioBO`.
 * `processaParaExibicao` fills the inventory summary list when viewing or editing.
 * `processaParaGravacao` attaches the inventories found for the adjustment's date. The two
 * divergence checks call `processaParaGravacao` first, then ask the BO for divergences and open
 * the matching popup, returning true when one is shown so the caller can stop. Each time a popup
 * getter is called, it wires the popup to the current bean and that bean's print dialog.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.bo.AcertoInventarioBO;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.view.bean.impl.AcertoInventarioDialogoManutencaoBeanImpl;
import com.ats.estoque.view.helper.DivergenciasDigitacaoAcertoInventarioPopupHelper;
import com.ats.estoque.view.helper.ItensSeriesDivergentesAcertoInventarioPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.Collection;
import java.util.List;

/**
 * Classe responsável pela manipulação dos dados na tela de acerto de inventário.
 *
 * @param <Bean> Bean.
 * @param <Pojo> Pojo.
 */
public class AcertoInventarioFormHelpImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends AcertoInventario> extends AbstractFormHelper<Bean, Pojo> {
	
	private AcertoInventarioBO<AcertoInventario> acertoInventarioBO;
	private ItensSeriesDivergentesAcertoInventarioPopupHelper itensSeriesDivergentesAcertoInventarioPopupHelper;
	private DivergenciasDigitacaoAcertoInventarioPopupHelper divergenciasItensInventarioPopupHelper;
	
	public void processaParaExibicao() {
		// The bean's mode is compared without regard to case.
		String modo = ((StandardDialogoManutencaoBean) getBean()).getModo();
		
		// Only an existing adjustment in `consulta` or `alteracao` mode gets the summary list;
		// other modes leave the list unchanged.
		if (PersistentUtil.isNull(getPojo()) == false 
				&& (modo.equalsIgnoreCase("consulta") || modo.equalsIgnoreCase("alteracao"))) {
			getPojo().setListaInventarioAux(this.criaListaInventarioAux(getPojo()));
		}
	}

	public void processaParaGravacao() {
		// Requires an inventory date. If no inventories exist for that date, the previously
		// attached inventories are kept rather than cleared.
		if (getPojo() != null && getPojo().getDataDoInventario() != null) {
			Collection<Inventario> inventarios = NullUtil.collectionNotNull(listaInventarios());
			if (!NullUtil.isEmpty(inventarios)) {
				getPojo().setInventariosAcertados(inventarios);
			}
		}
	}
	
	public boolean contemDadosDivergentes(){
		boolean retorno = false;
		// Inventories are attached first so the BO checks the adjustment with its inventories
		// present. `validaSeriaisPendentes` fills the pending-serials list read next.
		processaParaGravacao();
		getAcertoInventarioBO().validaSeriaisPendentes(getPojo());
		
		// Any serial pending in orders opens the divergence popup with the BO's list, and the true
		// result tells the caller not to proceed.
		if (getPojo().getSeriaisPendentesEmPedido().size() > 0) {
			//exibe pop up de divergencia em seriais
			getItensSeriesDivergentesAcertoInventarioPopupHelper()
			.exibir(getAcertoInventarioBO().retornaListaDivergencias(getPojo()), "Atenção! O acerto está tentando realizar saída em séries que se encontram em pedidos não faturados ou faturados que não baixaram estoque. O relatório gerado apresenta todas as séries divergentes encontradas.");
			retorno = true;
		}
		
		return retorno;
	}
	
	public boolean contemDivergenciasDigitacaoAcerto(){
		boolean retorno = false;
		processaParaGravacao();
		
		// A false answer from the BO means divergences exist. `retornaItensDivergentes` takes no
		// argument and is called only after this check.
		if(!getAcertoInventarioBO().verificaDivergenciasDigitacaoAcerto(getPojo())){
			getDivergenciasItensInventarioPopupHelper().exibir(getAcertoInventarioBO().retornaItensDivergentes(), "");
			retorno = true;
		}
		
		return retorno;
	}
	
	private List<InventarioAux> criaListaInventarioAux(Pojo pojo) {
		return NullUtil.listNotNull(getAcertoInventarioBO().listaDadosInventario(pojo));
	}
	
	private List<Inventario> listaInventarios() {
		return NullUtil.listNotNull((List<Inventario>) getAcertoInventarioBO().listaInventarios(getPojo().getDataDoInventario()));
	}
	
	public AcertoInventarioBO<AcertoInventario> getAcertoInventarioBO() {
		if(acertoInventarioBO == null){
			throw new ConfigurationException("BO de acerto de inventario não configurado corretamente.");
		}
		
		return acertoInventarioBO;
	}

	public void setAcertoInventarioBO(AcertoInventarioBO<AcertoInventario> acertoInventarioBO) {
		this.acertoInventarioBO = acertoInventarioBO;
	}
	
	@SuppressWarnings("unchecked")
	private AcertoInventarioDialogoManutencaoBeanImpl<AcertoInventario> getAcertoBean(){
		return (AcertoInventarioDialogoManutencaoBeanImpl<AcertoInventario>) this.getBean();
	}

	public ItensSeriesDivergentesAcertoInventarioPopupHelper getItensSeriesDivergentesAcertoInventarioPopupHelper() {
		if(itensSeriesDivergentesAcertoInventarioPopupHelper == null){
			throw new ConfigurationException("O helper de definição de montagem de itens não foi configurado corretamente.");
		}
		
		// Re-injected on every call, so the popup always points to the current bean and its
		// divergence print dialog.
		itensSeriesDivergentesAcertoInventarioPopupHelper.setAcertoBean(this.getAcertoBean());
		itensSeriesDivergentesAcertoInventarioPopupHelper.setDialogoImpressaoBean(this.getAcertoBean().getDialogoImpressaoDivergenciasBean());
		return itensSeriesDivergentesAcertoInventarioPopupHelper;
	}

	public void setItensSeriesDivergentesAcertoInventarioPopupHelper(ItensSeriesDivergentesAcertoInventarioPopupHelper itensSeriesDivergentesAcertoInventarioPopupHelper) {
		this.itensSeriesDivergentesAcertoInventarioPopupHelper = itensSeriesDivergentesAcertoInventarioPopupHelper;
	}

	public DivergenciasDigitacaoAcertoInventarioPopupHelper getDivergenciasItensInventarioPopupHelper() {
		if(divergenciasItensInventarioPopupHelper == null){
			throw new ConfigurationException("O helper de definição de montagem de itens não foi configurado corretamente.");
		}
		
		// Same per-call wiring as the serial popup, but using the bean's print dialog for
		// divergent items.
		divergenciasItensInventarioPopupHelper.setAcertoBean(this.getAcertoBean());
		divergenciasItensInventarioPopupHelper.setDialogoImpressaoBean(this.getAcertoBean().getDialogoImpressaoItensDivergentesBean());
		return divergenciasItensInventarioPopupHelper;
	}

	public void setDivergenciasItensInventarioPopupHelper(
			DivergenciasDigitacaoAcertoInventarioPopupHelper divergenciasItensInventarioPopupHelper) {
		this.divergenciasItensInventarioPopupHelper = divergenciasItensInventarioPopupHelper;
	}
}
