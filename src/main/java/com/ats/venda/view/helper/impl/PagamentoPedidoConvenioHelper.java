/*
 * Exposes the convenio of a PagamentoPedidoConvenio payment as a bindable property through the
 * wrapped forma.
 */
package com.ats.venda.view.helper.impl;

import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;

public class PagamentoPedidoConvenioHelper extends FormaPagamentoWrapperHelper<PagamentoPedidoConvenio> {

	public PagamentoConvenio getPagamentoConvenio() {
		// When no convenio is set, an empty PagamentoConvenio is attached first, so the getter
		// hands callers an object they can fill in.
		if (this.getForma().getConvenio() == null) {
			this.getForma().setConvenio(new PagamentoConvenio());
		}
		return this.getForma().getConvenio();
	}

	public void setPagamentoConvenio(PagamentoConvenio convenio) {
		this.getForma().setConvenio(convenio);
	}

}
