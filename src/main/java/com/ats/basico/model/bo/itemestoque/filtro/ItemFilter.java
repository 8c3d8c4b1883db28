/*
 * Filter of the ordered item listing: a part of the description to search for (a null description
 * does not restrict the listing).
 */
package com.ats.basico.model.bo.itemestoque.filtro;

import com.ats.framework.model.pojo.Filter;

public class ItemFilter implements Filter {

	private static final long serialVersionUID = -3419285004657113905L;

	private String descricao;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
