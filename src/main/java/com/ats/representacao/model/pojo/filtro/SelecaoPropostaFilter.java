/*
 * Criteria of the popup that picks the proposal of a representation order: the finalized proposals
 * of the customer.
 */
package com.ats.representacao.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class SelecaoPropostaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 299151514982363410L;

	private Cliente cliente;

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

}
