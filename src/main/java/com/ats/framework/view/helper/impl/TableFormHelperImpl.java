/*
 * Form helper with a table: it keeps the element chosen in the table, which is forgotten each
 * time the form is prepared for display.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.TableFormHelper;

/**
 * Implementação base dos helpers de formulário com tabela.
 * @param <Bean> Backing bean do diálogo.
 * @param <Pojo> Tipo do objeto editado.
 * @param <Item> Tipo dos elementos da tabela.
 */
public class TableFormHelperImpl<Bean extends DialogoBean, Pojo, Item> extends AbstractFormHelper<Bean, Pojo> implements TableFormHelper<Bean, Pojo, Item> {

	private static final long serialVersionUID = -8300412917322405316L;

	private Item itemSelecionado;

	@Override
	public void processaParaExibicao() {
		setItemSelecionado(null);
		super.processaParaExibicao();
	}

	@Override
	public Item getItemSelecionado() {
		return itemSelecionado;
	}

	@Override
	public void setItemSelecionado(Item itemSelecionado) {
		this.itemSelecionado = itemSelecionado;
	}
}
