/*
 * The commission percentages on billing of every kind of employee, edited together on one screen.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;

import java.io.Serializable;
import java.util.Collection;

public class AgrupamentoComisTelefoniaFaturamento implements Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<ComissaoPercFaturamento> itens;

	public Collection<ComissaoPercFaturamento> getItens() {
		return itens;
	}

	public void setItens(Collection<ComissaoPercFaturamento> itens) {
		this.itens = itens;
	}
}
