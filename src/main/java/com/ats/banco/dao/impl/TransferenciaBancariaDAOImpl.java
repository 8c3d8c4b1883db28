/*
 * Hibernate data access for bank transfers: the paged listing takes the conditions of the
 * transfer search. A bank document, when given, is the only condition; otherwise the period,
 * value range, user and the bank, agency and account codes of origin and destination apply.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.banco.model.pojo.filtro.TransferenciaBancariaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

public class TransferenciaBancariaDAOImpl<Pojo extends TransferenciaBancaria> extends HibernateGenericDAO<Pojo, Long> {

	private static final long serialVersionUID = -2000314657446370283L;

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (!(filtro instanceof TransferenciaBancariaFilter)) {
			return;
		}
		TransferenciaBancariaFilter filter = (TransferenciaBancariaFilter) filtro;
		if (!NullUtil.isEmpty(filter.getNumeroDocumento())) {
			hqlBuilder.igual("pojo.documentoBanco", filter.getNumeroDocumento());
			return;
		}
		hqlBuilder.periodoDataHoraOpcional("pojo.dataHora", filter.getPeriodo())
				.igualOpcional("pojo.usuario", filter.getUsuario())
				.igualOpcional("pojo.bancoAgenciaContaOrigem.agenciaBancaria.banco.codigo", filter.getBancoOrigem())
				.igualOpcional("pojo.bancoAgenciaContaOrigem.agenciaBancaria.codigo", filter.getAgenciaOrigem())
				.igualOpcional("pojo.bancoAgenciaContaOrigem.numero", filter.getContaOrigem())
				.igualOpcional("pojo.bancoAgenciaContaDestino.agenciaBancaria.banco.codigo", filter.getBancoDestino())
				.igualOpcional("pojo.bancoAgenciaContaDestino.agenciaBancaria.codigo", filter.getAgenciaDestino())
				.igualOpcional("pojo.bancoAgenciaContaDestino.numero", filter.getContaDestino());
		if (NullUtil.doubleNotNull(filter.getValorInicial()) > 0 || NullUtil.doubleNotNull(filter.getValorFinal()) > 0) {
			hqlBuilder.entreOpcional("pojo.valorTransferencia", filter.getValorInicial(), filter.getValorFinal());
		}
	}
}
