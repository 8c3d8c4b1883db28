/*
 * Business objects that page a SearchFilter's rows in the order of its sort columns (ordenacao -1)
 * or of one column; the search screens reach it through the BO's transaction proxy.
 */
package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PaginacaoOrdenadaBO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int ordenacao, int sinal);

}
