/*
 * DWR end point of the price and stock lookup: grids, stock by branch and locations of an item,
 * and the rows of a list of item codes.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.pojo.itemestoque.auxiliar.FilialEstoque;
import com.ats.basico.model.pojo.itemestoque.auxiliar.GradeListagem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.PrecoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;

import java.util.List;

public interface ConsultaPrecoEstoquePaginationDWR {

	List<GradeListagem> listaGrades(String codigo);

	List<FilialEstoque> listaEstoquePorFilial(String codigo);

	boolean possuiLocalizacaoFilial(String codigo);

	String retornaLocalizacaoPrincipal(String codigo);

	List<PrecoEstoqueAux> listaPelosCodigos(List<String> codigos, ConsultaPrecoEstoqueFilter filtro);

}
