/*
 * An item (det) of an NF-e: its number in the note and the item of the fiscal document it comes
 * from.
 */
package com.ats.jnfe.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.model.util.PersistentUtil;

import java.io.Serializable;

public class JNFeDetalhe implements Serializable {

	private static final long serialVersionUID = 2170262151669339562L;

	private final int nItem;

	private final ItemNota item;

	public JNFeDetalhe(int nItem, ItemNota item) {
		this.nItem = nItem;
		this.item = item;
	}

	public int getNItem() {
		return nItem;
	}

	public ItemNota getItem() {
		return item;
	}

	/**
	 * @return se o item é um serviço (tributado pelo ISSQN)
	 */
	public boolean isServico() {
		return item.getItem() != null && PersistentUtil.deproxy(item.getItem(), Object.class) instanceof Servico;
	}
}
