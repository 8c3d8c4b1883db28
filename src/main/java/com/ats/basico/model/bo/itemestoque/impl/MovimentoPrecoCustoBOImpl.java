/*
 * Business object for the log of cost price changes: the changes of a product, the latest first.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.MovimentoPrecoCustoBO;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoCusto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Comments go only on the numbered lines. Those are in MovimentoPrecoCustoBOImpl,
 * MovimentoPrecoVendaBOImpl and ProdutoBOImpl. The first line of code in each of these files is an
 * unnumbered package line, so none of them gets an overview.
 */
public class MovimentoPrecoCustoBOImpl<Pojo extends MovimentoPrecoCusto> extends GenericBO<Pojo, Long> implements MovimentoPrecoCustoBO<Pojo> {

	private static final long serialVersionUID = 3010765112458930718L;

	@Override
	public List<Pojo> buscaMovimentosProduto(Produto produto) {
		// A product that is missing or not yet saved has no movements: it gets a new empty list,
		// and no query is made.
		if (produto == null || produto.getId() == null) {
			return new ArrayList<Pojo>();
		}
		// The movements are copied into a new list, so the sort below reorders only this copy and
		// not the list buscaPorCampo returned.
		List<Pojo> movimentos = new ArrayList<Pojo>(buscaPorCampo("item", produto));
		Collections.sort(movimentos, new Comparator<Pojo>() {
			@Override
			public int compare(Pojo m1, Pojo m2) {
				if (m1.getDataHoraMovimento() == null || m2.getDataHoraMovimento() == null) {
					// Movements without a date go after all dated ones, and two undated movements
					// compare equal. For example, m1 undated and m2 dated gives 1, so m1 is placed
					// after m2.
					return m1.getDataHoraMovimento() == null ? (m2.getDataHoraMovimento() == null ? 0 : 1) : -1;
				}
				// The arguments are swapped so dated movements run from the latest to the oldest.
				return m2.getDataHoraMovimento().compareTo(m1.getDataHoraMovimento());
			}
		});
		return movimentos;
	}

}
