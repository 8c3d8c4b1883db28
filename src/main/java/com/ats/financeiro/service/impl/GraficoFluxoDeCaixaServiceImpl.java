/*
 * Chart of a cash flow query for the screen's chart component: an array literal with one object
 * per day of the flow, in the query's order, holding the date, what falls due to be received and
 * paid that day (documents and cheques), the day's balance and the accumulated balance.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.financeiro.service.GraficoFluxoDeCaixaService;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class GraficoFluxoDeCaixaServiceImpl implements GraficoFluxoDeCaixaService, Serializable {

	private static final long serialVersionUID = -6409547466307227071L;

	@Override
	public String dadosGrafico(List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dados) {
		StringBuilder sb = new StringBuilder("[");
		for (MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa> dia : NullUtil.listNotNull(dados)) {
			FluxoDeCaixa fluxo = dia.getMestre();
			if (fluxo == null) {
				continue;
			}
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append("{'data':'").append(DateUtil.dataParaString(fluxo.getData())).append('\'')
					.append(",'receber':").append(valor(NullUtil.bigDecimalNotNull(fluxo.getaReceber()).add(NullUtil.bigDecimalNotNull(fluxo.getChequeAReceber()))))
					.append(",'pagar':").append(valor(NullUtil.bigDecimalNotNull(fluxo.getaPagar()).add(NullUtil.bigDecimalNotNull(fluxo.getChequeAPagar()))))
					.append(",'saldoDia':").append(valor(fluxo.getSaldoDia()))
					.append(",'saldoAcumulado':").append(valor(fluxo.getSaldoAcumulado()))
					.append('}');
		}
		return sb.append(']').toString();
	}

	private static String valor(BigDecimal valor) {
		return NullUtil.bigDecimalNotNull(valor).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
