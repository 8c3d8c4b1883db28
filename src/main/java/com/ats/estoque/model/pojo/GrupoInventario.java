/*
 * The lines of an inventory count for one item shown together while typing: the item data of
 * the group plus one ItemGrupoInventario per grade. It is not saved; its lines are split back
 * into ItemInventario rows.
 */
package com.ats.estoque.model.pojo;

import java.util.List;

public class GrupoInventario extends ItemInventario {

	private static final long serialVersionUID = 1032173293337132611L;

	private List<ItemGrupoInventario> itens;

	public List<ItemGrupoInventario> getItens() {
		return itens;
	}

	public void setItens(List<ItemGrupoInventario> itens) {
		this.itens = itens;
	}

}
