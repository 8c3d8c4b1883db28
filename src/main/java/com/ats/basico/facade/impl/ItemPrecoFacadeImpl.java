/*
 * Facade of the price change of one item: the change record with the current prices, and the
 * writing of the new prices, both through ItemBO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ItemPrecoFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

import java.io.Serializable;

public class ItemPrecoFacadeImpl<Pojo extends AlteracaoPrecoItem> implements ItemPrecoFacade<Pojo>, Serializable {

	private static final long serialVersionUID = -1836713458260213417L;

	private ItemBO<Item> itemBO;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo geraRegistroAlteracao(Item item) {
		if (item == null) {
			throw new ValidationException("Informe o item cujos preços serão reajustados.");
		}
		return (Pojo) getItemBO().geraRegistroAlteracao(item);
	}

	@Override
	public void atualizaPrecos(Pojo alteracao) {
		getItemBO().atualizaPrecos(alteracao);
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
