/*
 * Row of the optimized customer search: the person data plus the customer classification.
 */
package com.ats.basico.model.pojo.auxiliar;

public class DadoPesquisaCliente extends DadoPesquisaPessoa {

	private static final long serialVersionUID = 3180470993604520551L;

	private String classificacaoCliente;

	public String getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(String classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}
}
