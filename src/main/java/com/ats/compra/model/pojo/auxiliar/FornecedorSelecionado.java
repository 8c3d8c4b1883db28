/*
 * A supplier offered in the e-mail popup of a purchase quotation, with its selection mark.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;

import java.io.Serializable;

public class FornecedorSelecionado implements Serializable {

	private static final long serialVersionUID = 16221431654981530L;

	private Fornecedor fornecedor;
	private boolean selecionado;

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

}
