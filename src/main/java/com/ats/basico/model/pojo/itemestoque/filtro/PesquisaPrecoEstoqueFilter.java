/*
 * Search filter of the price and stock lookup.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class PesquisaPrecoEstoqueFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1101343228631360694L;
}
