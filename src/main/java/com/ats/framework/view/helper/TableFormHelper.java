/*
 * Form helper whose part of the form is a table: besides moving data between the form and the
 * pojo, it keeps the element chosen in the table.
 */
package com.ats.framework.view.helper;

import com.ats.framework.view.bean.DialogoBean;

/**
 * Helper de formulário com tabela.
 * @param <Bean> Backing bean do diálogo.
 * @param <Pojo> Tipo do objeto editado.
 * @param <Item> Tipo dos elementos da tabela.
 */
public interface TableFormHelper<Bean extends DialogoBean, Pojo, Item> extends FormHelper<Bean, Pojo> {

	/**
	 * @return Elemento escolhido na tabela, ou null.
	 */
	Item getItemSelecionado();

	/**
	 * @param itemSelecionado Elemento escolhido na tabela.
	 */
	void setItemSelecionado(Item itemSelecionado);
}
