/*
 * Search facade of the dynamic ABC curve: the rows that CurvaAbcDinamicaService computes for the
 * filter. The Resulth Gestor sync of the sales results totals them (bean "curvaAbcDinamicaFacade").
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.service.consulta.curvaabc.CurvaAbcDinamicaService;

public class CurvaAbcDinamicaFacadeImpl extends FiltroPreservadoFacadeImpl
		implements PesquisaSemLuceneFacade<DadoCurvaAbcDinamica, CurvaAbcDinamicaFilter> {

	private static final long serialVersionUID = 3961504836630612337L;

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
