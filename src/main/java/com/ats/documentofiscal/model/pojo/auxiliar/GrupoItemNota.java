/*
 * Items of a note grouped by product for the entry screen: the group carries the item data of ItemNota
 * (taxes, prices, quantity) and its grade lines; it is never persisted itself.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.ItemNota;

import java.util.List;

public class GrupoItemNota extends ItemNota {

	private static final long serialVersionUID = -523690841982321944L;

	private List<ItemGrupoItemNota> itensGrade;

	public List<ItemGrupoItemNota> getItensGrade() {
		return itensGrade;
	}

	public void setItensGrade(List<ItemGrupoItemNota> itensGrade) {
		this.itensGrade = itensGrade;
	}
}
