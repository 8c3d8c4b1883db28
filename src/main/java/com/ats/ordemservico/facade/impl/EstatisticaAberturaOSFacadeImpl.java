/*
 * Statistics of the service orders opened: one row per kind of order with how many were opened in
 * the branches and period (and customer city) of the filter, their share and their value.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;

/**
 * Fachada da estatística de abertura de ordens de serviço.
 */
public class EstatisticaAberturaOSFacadeImpl extends ConsultaOrdemServicoFacadeImpl
		implements PesquisaSemLuceneFacade<EstatisticaAberturaOSAuxiliar, EstatisticaAberturaOSFilter> {

	private static final long serialVersionUID = -1371006106787719154L;

	@Override
	public Paginator<EstatisticaAberturaOSAuxiliar> listaDados(EstatisticaAberturaOSFilter filtro) {
		try {
			return pagina(getConsultaDAO().listaEstatisticaAbertura(filtro));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

}
