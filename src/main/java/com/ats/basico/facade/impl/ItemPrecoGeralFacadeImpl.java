/*
 * Facade of the general price readjustment: the default price tables, and the readjustment of the
 * items of the groupings chosen, through ItemBO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ItemPrecoGeralFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;

import java.io.Serializable;
import java.util.Collection;

/**
 * Holds no state but the injected ItemBO; both operations hand their arguments to it unchanged and
 * return what it returns.
 */
public class ItemPrecoGeralFacadeImpl implements ItemPrecoGeralFacade, Serializable {

	private static final long serialVersionUID = 2357096127810813468L;

	/**
	 * Stays null until setItemBO runs; every use goes through getItemBO, which refuses a null.
	 */
	private ItemBO<Item> itemBO;

	@Override
	public Collection<TabelaPreco> getTabelasPadrao() {
		return getItemBO().getTabelasPadrao();
	}

	/**
	 * Passes the grouping filters, the number of decimals and the price pairs to
	 * ItemBO.atualizaPrecos as they came; a call with no pairs passes an empty array.
	 */
	@Override
	public void alteraPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca,
			ColecaoProduto colecaoProduto, Integer decimais, ChaveValor<TabelaPreco, Double>... precos) {
		getItemBO().atualizaPrecos(fornecedor, fabricante, grupo, subGrupo, familia, marca, colecaoProduto, decimais, precos);
	}

	/**
	 * Throwing here makes a missing wiring show up as a ConfigurationException naming the BO at
	 * the first call, instead of a NullPointerException deep in a price change.
	 */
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
