/*
 * The item commissions of one item group, edited together on one screen.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;

import java.io.Serializable;
import java.util.Collection;

/**
 * Holds a group and a collection of item commission entities; nothing in this class ties the
 * entries to that group, so whoever fills it keeps the two consistent.
 */
public class AgrupamentoComisTelefoniaProduto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Grupo grupo;
	/**
	 * The same reference is stored and returned with no copy, so changes made through getItens, or
	 * to the collection passed in, show up in this object.
	 */
	private Collection<ComissaoTelefoniaProduto> itens;

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Collection<ComissaoTelefoniaProduto> getItens() {
		return itens;
	}

	public void setItens(Collection<ComissaoTelefoniaProduto> itens) {
		this.itens = itens;
	}
}
