/*
 * Tax data of a service in a city: its list of services entry and CNAE.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.ListaServico;

import java.io.Serializable;

public class InformacaoImpostoServico implements Serializable {

	private static final long serialVersionUID = 1098460561643084739L;

	private String codigoCnae;
	private ListaServico listaServico;

	public String getCodigoCnae() {
		return codigoCnae;
	}

	public void setCodigoCnae(String codigoCnae) {
		this.codigoCnae = codigoCnae;
	}

	public ListaServico getListaServico() {
		return listaServico;
	}

	public void setListaServico(ListaServico listaServico) {
		this.listaServico = listaServico;
	}
}
