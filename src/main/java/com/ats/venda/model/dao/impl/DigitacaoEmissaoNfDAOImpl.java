package com.ats.venda.model.dao.impl;

import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.pojo.Filter;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.filtro.DigitacaoEmissaoNfFilter;

/**
 * Typed exit notes (digitações de nota): the documents of the orders' DAO, searched by the period in
 * which they were typed, in the branch of the session and leaving out the deleted ones.
 */
public class DigitacaoEmissaoNfDAOImpl<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoDAOImpl<Pojo> {

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (!(filtro instanceof DigitacaoEmissaoNfFilter)) {
			return;
		}
		hqlBuilder.igualOpcional("pojo.filial", getAcessoService().getFilial());
		hqlBuilder.periodoOpcional("pojo.dataPedido", ((DigitacaoEmissaoNfFilter) filtro).getPeriodoEmissao());
		hqlBuilder.nuloOuFalso("pojo.excluido");
	}
}
