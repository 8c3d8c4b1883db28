/*
 * Item BO for screens that handle items of any kind (products and services together). Operations
 * on one item go to the BO configured for the item's class (the nearest superclass with one), so
 * the rules of products or of services apply; the other operations, lookups and searches over all
 * items, are those of ItemBOImpl over the generic item DAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.model.util.PersistentUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BO de itens que delega ao BO da classe do item.
 *
 * @param <Pojo> tipo do item
 */
public class ItemDelegatingBO<Pojo extends Item> extends ItemBOImpl<Pojo> {

	private static final long serialVersionUID = -3786451840522210785L;

	/** BO de cada classe de item. */
	private Map<Class<?>, ItemBO<? extends Item>> bos = new LinkedHashMap<Class<?>, ItemBO<? extends Item>>();

	@Override
	public void inclui(Pojo pojo) {
		ItemBO<Pojo> bo = bo(pojo);
		if (bo == this) {
			super.inclui(pojo);
		} else {
			bo.inclui(pojo);
		}
	}

	@Override
	public void altera(Pojo pojo) {
		ItemBO<Pojo> bo = bo(pojo);
		if (bo == this) {
			super.altera(pojo);
		} else {
			bo.altera(pojo);
		}
	}

	@Override
	public boolean exclui(Pojo pojo) {
		ItemBO<Pojo> bo = bo(pojo);
		return bo == this ? super.exclui(pojo) : bo.exclui(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		ItemBO<Pojo> bo = bo(pojo);
		return bo == this ? super.valida(pojo) : bo.valida(pojo);
	}

	@Override
	public Pojo busca(Pojo pojo) {
		ItemBO<Pojo> bo = bo(pojo);
		return bo == this ? super.busca(pojo) : bo.busca(pojo);
	}

	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco) {
		ItemBO<Pojo> bo = bo(item);
		return bo == this ? super.getTabelaPreco(item, tabelaPreco) : bo.getTabelaPreco(item, tabelaPreco);
	}

	@Override
	public Double getCusto(Pojo item, RelacionamentoGrade relacionamentoGrade) {
		ItemBO<Pojo> bo = bo(item);
		return bo == this ? super.getCusto(item, relacionamentoGrade) : bo.getCusto(item, relacionamentoGrade);
	}

	/**
	 * The BO of the item's class, or this one when no class of the item has its own.
	 */
	@SuppressWarnings("unchecked")
	protected ItemBO<Pojo> bo(Item item) {
		Item real = PersistentUtil.deproxy(item, Item.class);
		for (Class<?> classe = real == null ? null : real.getClass(); classe != null && !Object.class.equals(classe); classe = classe.getSuperclass()) {
			ItemBO<? extends Item> bo = bos.get(classe);
			if (bo != null) {
				return (ItemBO<Pojo>) bo;
			}
		}
		return this;
	}

	public Map<Class<?>, ItemBO<? extends Item>> getBos() {
		return bos;
	}

	public void setBos(Map<Class<?>, ItemBO<? extends Item>> bos) {
		this.bos = bos;
	}

}
