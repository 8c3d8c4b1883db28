/*
 * Runs the save step and the divergence check for a part/product inventory adjustment. Depending
 * on the result, it opens one of two injected popup helpers. All three collaborators come in
 * through setters, and their getters throw ConfigurationException until they are set. Each time a
 * popup helper is fetched, it is first wired to the current adjustment bean, so callers always use
 * the getters and not the fields.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.facade.AcertoInventarioParteProdutoCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.view.bean.impl.AcertoInventarioParteProdutoDialogoManutencaoBeanImpl;
import com.ats.estoque.view.helper.AcertoEstoqueDefinicaoMontagemItensPopupHelper;
import com.ats.estoque.view.helper.AcertoInventarioParteProdutoFormHelper;
import com.ats.estoque.view.helper.ItensDivergentesAcertoInventarioPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.List;

public class AcertoInventarioParteProdutoFormHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends AcertoInventario> 
				extends AcertoInventarioFormHelpImpl<Bean, Pojo> 
	implements AcertoInventarioParteProdutoFormHelper<Bean, Pojo> {
	
	private AcertoInventarioParteProdutoCadastroFacade<AcertoInventario> facade;
	
	private ItensDivergentesAcertoInventarioPopupHelper itensDivergentesPopupHelper;
	
	private AcertoEstoqueDefinicaoMontagemItensPopupHelper definicaoMontagemItensAcertoInventarioPopupHelper;
	
	/**
	 * Only delegates to the inherited save processing, and contemDadosDivergentes calls it before
	 * any facade query.
	 */
	@Override
	public void processaParaGravacao() {
		super.processaParaGravacao();
	}
	
	/**
	 * Returns true only when a popup was opened. Example: no divergent items and no divergent
	 * parts gives false with no popup.
	 */
	@Override
	public boolean contemDadosDivergentes(Pojo acerto) {
		boolean retorno = false;
		
		// The form data is processed for saving first, so the facade queries below work on the
		// current values.
		processaParaGravacao();
		
		List<ItemDivergenteAcertoInventario> itensDivergentes = getFacade().listaItensDivergentesInventario(acerto);
		
		// The divergent items just listed are handed to the montagem step before
		// verificaDadosDivergentes runs, so the check comes after that step.
		getFacade().realizaMontagemItensAcertoEstoque(acerto, itensDivergentes);
		
		DadosDivergenteParteProdutoAcertoInventario dadosDivergentes = getFacade().verificaDadosDivergentes(acerto);
		
		// A null result, or one whose item and part lists are both empty, counts as no divergence.
		if(dadosDivergentes != null && (!NullUtil.isEmpty(dadosDivergentes.getItensDivergentes()) 
										|| !NullUtil.isEmpty(dadosDivergentes.getPartesDivergentes()))) {
			
			List<ItemMontagemAcertoEstoqueAuxiliar> itensParaMontagem = getFacade().listaPossibilidadesMontagensPartesDivergentes(acerto);
			DadosDivergenteParteProdutoAcertoInventario dadosDivergentesRel = 
					getFacade().calculaDadosDivergentesApresentacao(acerto, dadosDivergentes); 
			
			// When montagem options exist, the definition popup gets them together with the
			// presentation data. Otherwise only the divergent-items popup is shown.
			if(!NullUtil.isEmpty(itensParaMontagem)) {
				getDefinicaoMontagemItensAcertoInventarioPopupHelper().exibir(itensParaMontagem, dadosDivergentesRel);
			}
			else {
				getItensDivergentesPopupHelper().exibir(dadosDivergentesRel);
			}
			
			retorno = true;
		}
		
		return retorno;
	}
	
	/**
	 * Unlike contemDadosDivergentes, it runs no save processing and no montagem, and only returns
	 * the facade's verification result.
	 */
	@Override
	public DadosDivergenteParteProdutoAcertoInventario retornaDadosDivergentes(Pojo acerto) {
		return getFacade().verificaDadosDivergentes(acerto);
	}
	
	/**
	 * Casts the inherited bean, so a bean of any other type fails with ClassCastException when a
	 * popup helper is fetched.
	 */
	private AcertoInventarioParteProdutoDialogoManutencaoBeanImpl<AcertoInventario> getAcertoBean() {
		return (AcertoInventarioParteProdutoDialogoManutencaoBeanImpl<AcertoInventario>) getBean();
	}

	public AcertoInventarioParteProdutoCadastroFacade<AcertoInventario> getFacade() {
		if(facade == null) {
			throw new ConfigurationException("Fachada do cadastro de inventario parte/produto não configurado.");
		}
		return facade;
	}
	
	public void setFacade(AcertoInventarioParteProdutoCadastroFacade<AcertoInventario> facade) {
		this.facade = facade;
	}
	
	public ItensDivergentesAcertoInventarioPopupHelper getItensDivergentesPopupHelper() {
		if(itensDivergentesPopupHelper == null){
			throw new ConfigurationException("Helper de itens divergentes não configurado.");
		}
		// The helper is re-wired with the print dialog, the partial report and the adjustment bean
		// on every fetch, so it always points at the current bean.
		itensDivergentesPopupHelper.setDialogoImpressaoBean(getAcertoBean().getDialogoImpressaoBean());
		itensDivergentesPopupHelper.setRelatorioParcialBean(getAcertoBean().getRelatorioParcialBean());
		itensDivergentesPopupHelper.setAcertoBean(getAcertoBean());
		return itensDivergentesPopupHelper;
	}

	public void setItensDivergentesPopupHelper(
			ItensDivergentesAcertoInventarioPopupHelper itensDivergentesPopupHelper) {
		this.itensDivergentesPopupHelper = itensDivergentesPopupHelper;
	}

	public AcertoEstoqueDefinicaoMontagemItensPopupHelper getDefinicaoMontagemItensAcertoInventarioPopupHelper() {
		if(definicaoMontagemItensAcertoInventarioPopupHelper == null) {
			throw new ConfigurationException("O helper de definição de montagem de itens não foi configurado corretamente.");
		}
		// This helper gets the adjustment bean and the partial report bean but no print dialog
		// bean.
		definicaoMontagemItensAcertoInventarioPopupHelper.setAcertoBean(getAcertoBean());
		definicaoMontagemItensAcertoInventarioPopupHelper.setRelatorioParcialBean(getAcertoBean().getRelatorioParcialBean());
		
		return definicaoMontagemItensAcertoInventarioPopupHelper;
	}

	public void setDefinicaoMontagemItensAcertoInventarioPopupHelper(
			AcertoEstoqueDefinicaoMontagemItensPopupHelper definicaoMontagemItensAcertoInventarioPopupHelper) {
		this.definicaoMontagemItensAcertoInventarioPopupHelper = definicaoMontagemItensAcertoInventarioPopupHelper;
	}

}
