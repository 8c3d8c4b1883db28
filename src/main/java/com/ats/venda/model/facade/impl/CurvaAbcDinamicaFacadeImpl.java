/*
 * Search facade of the dynamic ABC curve (the query screen and the dashboard rankings): the rows of
 * the filter come from the curve's service, ranked and totalled. The service is injected through a
 * setter, and its getter throws ConfigurationException when it was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.service.consulta.curvaabc.CurvaAbcDinamicaService;

public class CurvaAbcDinamicaFacadeImpl extends FiltroPreservadoFacadeImpl implements PesquisaSemLuceneFacade<DadoCurvaAbcDinamica, CurvaAbcDinamicaFilter> {

	private static final long serialVersionUID = -1390216414720388547L;

	private CurvaAbcDinamicaService curvaAbcDinamicaService;

	@Override
	public Paginator<DadoCurvaAbcDinamica> listaDados(CurvaAbcDinamicaFilter filtro) {
		try {
			return getCurvaAbcDinamicaService().busca(filtro);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public CurvaAbcDinamicaService getCurvaAbcDinamicaService() {
		if (curvaAbcDinamicaService == null) {
			throw new ConfigurationException("Serviço da curva ABC dinâmica não informado.");
		}
		return curvaAbcDinamicaService;
	}

	public void setCurvaAbcDinamicaService(CurvaAbcDinamicaService curvaAbcDinamicaService) {
		this.curvaAbcDinamicaService = curvaAbcDinamicaService;
	}
}
