/*
 * Search of items with their prices and stock for the price and stock lookup screen.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.framework.facade.PesquisaLuceneFacade;

public interface PesquisaPrecoEstoqueFacade<Pojo extends ItemPrecoEstoque, Filter extends PesquisaPrecoEstoqueFilter> extends PesquisaLuceneFacade<Pojo, Filter> {

}
