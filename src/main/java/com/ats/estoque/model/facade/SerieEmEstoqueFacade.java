/*
 * Search of the serial numbers in stock.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

/**
 * Declares no method of its own: only the search operations of PesquisaSemLuceneFacade, with the
 * result bound to SerieEmEstoqueAuxiliar and the filter to EstoqueSeriaisFilter.
 */
public interface SerieEmEstoqueFacade<Pojo extends SerieEmEstoqueAuxiliar, Filtro extends EstoqueSeriaisFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {


}
