/*
 * Business object of the item commissions. As the configuration facade of their screen it reads the
 * commissions of the item given in the filter, and saving replaces the commissions of every item
 * present among the ones given.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.bo.ComissaoTelefoniaProdutoBO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaProduto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ComissaoTelefoniaProdutoBOImpl<Pojo extends ComissaoTelefoniaProduto> extends GenericBO<Pojo, Long> implements ComissaoTelefoniaProdutoBO<Pojo> {

	private static final long serialVersionUID = 1L;

	/**
	 * A null item gives a fresh empty list without a query. Otherwise every stored commission
	 * whose item field equals the item is returned.
	 */
	@Override
	public Collection<Pojo> RetornaComissaoTelefoniaProduto(Item item) {
		if (item == null) {
			return new ArrayList<>();
		}
		return buscaPorCampo("item", item);
	}

	@Override
	public AgrupamentoComisTelefoniaProduto carrega(ComissaoTelefoniaProduto filtro) {
		AgrupamentoComisTelefoniaProduto agrupamento = new AgrupamentoComisTelefoniaProduto();
		agrupamento.setItens(new ArrayList<ComissaoTelefoniaProduto>());
		// A null filter, or one without an item, yields a group with an empty list and no group
		// set.
		if (filtro != null && filtro.getItem() != null) {
			agrupamento.setGrupo(filtro.getItem().getGrupo());
			agrupamento.getItens().addAll(RetornaComissaoTelefoniaProduto(filtro.getItem()));
		}
		return agrupamento;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void salva(AgrupamentoComisTelefoniaProduto configuracoes) {
		// The set keeps each item once, in first-seen order. Commissions for items A, A, B delete
		// A's stored rows once and then B's. A null item also enters the set, but its lookup
		// returns nothing.
		Set<Item> itens = new LinkedHashSet<>();
		for (ComissaoTelefoniaProduto comissao : NullUtil.collectionNotNull(configuracoes.getItens())) {
			itens.add(comissao.getItem());
		}
		for (Item item : itens) {
			for (Pojo gravada : RetornaComissaoTelefoniaProduto(item)) {
				exclui(gravada);
			}
		}
		// Sends the deletes to the database before the inserts below. Items not present among the
		// given commissions keep their stored rows untouched.
		getDao().flush();
		for (ComissaoTelefoniaProduto comissao : NullUtil.collectionNotNull(configuracoes.getItens())) {
			// Id and version are cleared so every given commission is inserted as a new row.
			comissao.setId(null);
			comissao.setVersion(null);
			inclui((Pojo) comissao);
		}
	}
}
