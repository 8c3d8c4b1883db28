/*
 * Maintenance dialog for standard quotes; on clearing it records a success message with the code
 * of the current standard quote, then defers to the inherited clearing.
 */
package com.ats.compra.view.bean.impl;

import com.ats.compra.model.pojo.CotacaoPadrao;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class CotacaoPadraoDialogoManutencaoBeanImpl<Pojo extends CotacaoPadrao> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	/**Serial ID*/
	private static final long serialVersionUID = -2607563811036866380L;
	
	/**
	 * Holds the whole success message text shown after saving, not just the code.
	 */
	private String codigoCotacaoCompra;

	@Override
	protected void limpa() {
		// Built before super.limpa() so that getPojo() is read before the inherited clearing runs.
		setCodigoCotacaoCompra("Cotação padrão de código "+ getPojo().getCodigo() + " cadastrada com sucesso.");
		super.limpa();
	}

	public String getCodigoCotacaoCompra() {
		return codigoCotacaoCompra;
	}
	
	public void setCodigoCotacaoCompra(String codigoCotacaoCompra) {
		this.codigoCotacaoCompra = codigoCotacaoCompra;
	}

}
