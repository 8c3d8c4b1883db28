/*
 * Hibernate data access for issued cheques. On top of the cheque queries it gives the paged
 * listing the conditions of the issued-cheque search (filiais, bank data, pessoa, number, value
 * range, period on the issue or entry date, paid or open) and of the baixa dialog (open cheques by
 * entry period, value range and number, in the chosen order).
 */
package com.ats.banco.dao.impl;

import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.enumeration.OrdemChequeDeposito;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.SituacaoChequeEmitido;
import com.ats.banco.model.pojo.enumeration.TipoPeriodoChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.banco.model.pojo.filtro.DepositoChequeEmitidoFilter;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

public class ChequeEmitidoDAOImpl<Pojo extends ChequeEmitido> extends ChequeDAOImpl<Pojo> {

	private static final long serialVersionUID = 3478906237315264113L;

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (filtro instanceof ChequeEmitidoFilter) {
			montaFiltrosPesquisa(hqlBuilder, (ChequeEmitidoFilter) filtro);
		}
		if (filtro instanceof DepositoChequeEmitidoFilter) {
			montaFiltrosBaixa(hqlBuilder, (DepositoChequeEmitidoFilter) filtro);
		}
	}

	private void montaFiltrosPesquisa(AtsHqlBuilder hqlBuilder, ChequeEmitidoFilter filter) {
		hqlBuilder.dentre("filial", (Object[]) filter.getFiliais())
				.igualOpcional("banco", filter.getBanco())
				.igualOpcional("agencia", filter.getAgencia())
				.igualOpcional("conta", filter.getConta())
				.igualOpcional("pessoa", filter.getPessoa());
		if (NullUtil.integerNotNull(filter.getNumeroCheque()) > 0) {
			hqlBuilder.igual("numeroCheque", filter.getNumeroCheque());
		}
		if (NullUtil.doubleNotNull(filter.getValorInicial()) > 0 || NullUtil.doubleNotNull(filter.getValorFinal()) > 0) {
			hqlBuilder.entreOpcional("valorCheque", filter.getValorInicial(), filter.getValorFinal());
		}
		if (TipoPeriodoChequeEmitido.DATA_ENTRADA.equals(filter.getTipoPeriodo())) {
			hqlBuilder.periodoOpcional("dataEntrada", filter.getPeriodo());
		} else {
			hqlBuilder.periodoOpcional("dataEmissao", filter.getPeriodo());
		}
		// A cheque is paid (baixado) only when QUITADO; any other situation counts as open.
		if (SituacaoChequeEmitido.BAIXADO.equals(filter.getSituacaoCheque())) {
			hqlBuilder.igual("situacao", SituacaoCheque.QUITADO);
		} else if (SituacaoChequeEmitido.NAO_BAIXADO.equals(filter.getSituacaoCheque())) {
			hqlBuilder.diferente("situacao", SituacaoCheque.QUITADO);
		}
	}

	private void montaFiltrosBaixa(AtsHqlBuilder hqlBuilder, DepositoChequeEmitidoFilter filter) {
		hqlBuilder.igual("situacao", SituacaoCheque.ABERTO)
				.dentre("filial", (Object[]) filter.getFiliais())
				.periodoOpcional("dataEntrada", filter.getPeriodoEntrada());
		if (NullUtil.integerNotNull(filter.getNumeroCheque()) > 0) {
			hqlBuilder.igual("numeroCheque", filter.getNumeroCheque());
		}
		if (NullUtil.doubleNotNull(filter.getValorInicial()) > 0 || NullUtil.doubleNotNull(filter.getValorFinal()) > 0) {
			hqlBuilder.entreOpcional("valorCheque", filter.getValorInicial(), filter.getValorFinal());
		}
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// The baixa dialog lists in the chosen order, with the bank data and id as tie-breakers.
		if (filtro instanceof DepositoChequeEmitidoFilter) {
			String primeiro = OrdemChequeDeposito.VALOR_CHEQUE.equals(((DepositoChequeEmitidoFilter) filtro).getOrdemCheque())
					? "asc valorCheque" : "asc dataEntrada";
			ordem = new String[] { primeiro, "asc banco", "asc agencia", "asc conta", "asc numeroCheque", "asc id" };
		}
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}
}
