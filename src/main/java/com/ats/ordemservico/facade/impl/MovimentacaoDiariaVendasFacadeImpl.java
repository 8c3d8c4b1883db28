/*
 * Daily sales movement: one row per day of the period with the billed sales by kind of document, the
 * ISS and the receipts by means of payment, in the branches of the filter.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;

/**
 * Fachada da movimentação diária de vendas.
 */
public class MovimentacaoDiariaVendasFacadeImpl extends ConsultaOrdemServicoFacadeImpl
		implements PesquisaSemLuceneFacade<MovimentoDiarioAuxiliar, MovimentacaoDiariaVendasFilter> {

	private static final long serialVersionUID = 7683094425838917010L;

	@Override
	public Paginator<MovimentoDiarioAuxiliar> listaDados(MovimentacaoDiariaVendasFilter filtro) {
		try {
			return pagina(getConsultaDAO().listaMovimentoDiario(filtro));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

}
