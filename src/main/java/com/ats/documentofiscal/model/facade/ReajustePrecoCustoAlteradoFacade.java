/*
 * Readjustment of the sale prices of products whose cost changed: the products listed by the filter,
 * the new prices saved and the readjustment of price tables by a percentage.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.auxiliar.ReajustePorTabelaPrecoPojoAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.facade.PesquisaPaginavelFacade;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ReajustePrecoCustoAlteradoFacade<Detalhamento, Filtro extends ReajustePrecoCustoAlteradoFilter> extends PesquisaPaginavelFacade<Detalhamento, Filtro> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void atualizaPrecos(List<Detalhamento> selecionados, Filtro filtro);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void processaReajustePorTabelaPreco(List<Detalhamento> selecionados, List<ReajustePorTabelaPrecoPojoAuxiliar> tabelas);
}
