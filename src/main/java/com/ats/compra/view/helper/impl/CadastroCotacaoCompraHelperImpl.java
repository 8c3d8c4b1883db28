/*
 * Form helper for a CotacaoCompra that passes display preparation, save preparation and clearing
 * to a CotacaoCompraMestreDetalhe, and also holds the import and e-mail popup helpers. Each getter
 * for these collaborators first hands it the bean that getBean returns at that moment, so a
 * collaborator always works on the form's current bean. The collaborators come in through setters
 * and must be set before their getters run, because each getter calls into its collaborator at
 * once.
 */
package com.ats.compra.view.helper.impl;

import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.view.dwr.CotacaoCompraMestreDetalhe;
import com.ats.compra.view.helper.EnviarEmailCotacaoHelper;
import com.ats.compra.view.helper.ImportarCotacaoPadraoHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class CadastroCotacaoCompraHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo,FormHelper<Bean,Pojo>>,
                                             Pojo extends CotacaoCompra>
	   extends AbstractFormHelper<Bean,Pojo> implements LimpavelHelper {
	
	private CotacaoCompraMestreDetalhe<Bean,Pojo,ItemCotacaoCompra> compraMestreDetalhe;
	
	private ImportarCotacaoPadraoHelper<Bean> importarCotacaoPadraoHelper;
	
	private EnviarEmailCotacaoHelper<Bean> enviarEmailCotacaoHelper;

	
	/**
	 * Goes through the getter rather than the field, so the current bean is bound before the
	 * delegate runs.
	 */
	@Override
	public void processaParaExibicao() {
		this.getCompraMestreDetalhe().processaParaExibicao();
		
	}

	@Override
	public void processaParaGravacao() {
		this.getCompraMestreDetalhe().processaParaGravacao();
	}
	
	@Override
	public void limpa() {
		getCompraMestreDetalhe().limpa();
	}
	
	/**
	 * Rebinds on every access instead of once at injection, so a replaced bean is picked up; the
	 * cast only adapts the generic types that setBean expects.
	 */
	public CotacaoCompraMestreDetalhe<Bean,Pojo,ItemCotacaoCompra> getCompraMestreDetalhe() {
		this.compraMestreDetalhe.setBean((StandardDialogoManutencaoBean) getBean());
		return compraMestreDetalhe;
	}
	
	public void setCompraMestreDetalhe(CotacaoCompraMestreDetalhe<Bean,Pojo,ItemCotacaoCompra> compraMestreDetalhe) {
		this.compraMestreDetalhe = compraMestreDetalhe;
	}

	/**
	 * Same rebinding as getCompraMestreDetalhe; the raw-type cast lets injetaBean accept the bean
	 * despite the generic mismatch.
	 */
	public ImportarCotacaoPadraoHelper<Bean> getImportarCotacaoPadraoHelper() {
		((ImportarCotacaoPadraoHelper)this.importarCotacaoPadraoHelper).injetaBean((StandardDialogoManutencaoBean) getBean());
		return importarCotacaoPadraoHelper;
	}

	public void setImportarCotacaoPadraoHelper(ImportarCotacaoPadraoHelper<Bean> importarCotacaoPadraoHelper) {
		this.importarCotacaoPadraoHelper = importarCotacaoPadraoHelper;
	}

	public EnviarEmailCotacaoHelper<Bean> getEnviarEmailCotacaoHelper() {
		((EnviarEmailCotacaoHelper)this.enviarEmailCotacaoHelper).injetaBean((StandardDialogoManutencaoBean) getBean());
		return enviarEmailCotacaoHelper;
	}

	public void setEnviarEmailCotacaoHelper(EnviarEmailCotacaoHelper<Bean> enviarEmailCotacaoHelper) {
		this.enviarEmailCotacaoHelper = enviarEmailCotacaoHelper;
	}
}
