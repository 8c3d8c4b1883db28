/*
 * Maintenance dialog for purchase quotes; when the form is cleared, it first records a success
 * message built from the code of the current quote, then lets the inherited clearing run.
 */
package com.ats.compra.view.bean.impl;

import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class CotacaoCompraDialogoManutencaoBeanImpl<Pojo extends CotacaoCompra>
		extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	/**
	 * Holds the full success message text, not just a code.
	 */
	private String codigoCotacaoCompra;

	@Override
	protected void limpa() {
		// The message is built before super.limpa(), while getPojo() still refers to the quote
		// just handled.
		setCodigoCotacaoCompra("Cotação de código " + getPojo().getCodigo()
				+ " cadastrada com sucesso.");
		super.limpa();
	}

	public String getCodigoCotacaoCompra() {
		return codigoCotacaoCompra;
	}

	public void setCodigoCotacaoCompra(String codigoCotacaoCompra) {
		this.codigoCotacaoCompra = codigoCotacaoCompra;
	}

}
