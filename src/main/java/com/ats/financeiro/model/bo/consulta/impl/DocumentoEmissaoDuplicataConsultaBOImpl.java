/*
 * Validates the filter, then runs a fixed named HQL query through a RelatorioBO and wraps the rows
 * in a ResultFilter. The paged overload reruns that full query and slices the rows in memory. The
 * validation service and the report BO must both be injected through the setters before any query
 * runs.
 */
package com.ats.financeiro.model.bo.consulta.impl;

import com.ats.financeiro.model.bo.consulta.DocumentoEmissaoDuplicataConsultaBO;
import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.impl.ResultFilterImpl;
import com.ats.framework.service.validation.ValidationService;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class DocumentoEmissaoDuplicataConsultaBOImpl<Filtro extends DocumentoEmissaoDuplicataFilter, Campo extends ModeloCampo>
		implements DocumentoEmissaoDuplicataConsultaBO<Filtro, Campo> {

	private ValidationService<Filtro> validationService;
	private RelatorioBO<Relatorio, Filtro> relatorioBO;

	/**
	 * idOrdem and tipoOrdem are accepted but never used, so rows keep the order the report query
	 * returns them in.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public ResultFilter<Campo> executaConsulta(final Filtro filtro, Long idOrdem, Boolean tipoOrdem) {
		// A bare Relatorio with an empty field list, where only the HQL name picks the query.
		Relatorio relatorio = new Relatorio();
		relatorio.setNomeHQL("consultaDocumentoEmissaoDuplicata");
		relatorio.setCampos(new ArrayList<>());
		getValidationService().valida(filtro, null);
		Collection<Object[]> dados = getRelatorioBO().listaDadosRelatorio(relatorio, filtro);
		ResultFilter<Campo> resultFilter = (ResultFilter<Campo>) new ResultFilterImpl();
		resultFilter.setDados(dados);
		resultFilter.setCampos(new ArrayList<Campo>());
		// The total is the full row count, and the paged overload keeps it, so the total still
		// counts every row after slicing.
		resultFilter.setNumeroTotalRegistros(dados.size());
		resultFilter.setTotais(new HashMap<>());
		return resultFilter;
	}

	@Override
	public ResultFilter<Campo> executaConsulta(Filtro filtro, Integer regInicial, Integer quantRegistros,
			Long idOrdem, Boolean tipoOrdem) {
		ResultFilter<Campo> resultFilter = executaConsulta(filtro, idOrdem, tipoOrdem);
		// Pages the full result in memory
		Collection<Object[]> dados = resultFilter.getDados();
		Object[][] matriz = dados.toArray(new Object[dados.size()][]);
		// Example: with 25 rows, regInicial 20 and quantRegistros 10, regFinal is 30, clamped to
		// 25, so rows 20 to 24 come back; a regInicial past the end gives an empty page.
		int regFinal = regInicial + quantRegistros;
		if (regFinal > matriz.length) {
			regFinal = matriz.length;
		}
		Collection<Object[]> dadosNovos = new ArrayList<Object[]>();
		for (int i = regInicial; i < regFinal; i++) {
			dadosNovos.add(matriz[i]);
		}
		resultFilter.setDados(dadosNovos);
		return resultFilter;
	}

	public ValidationService<Filtro> getValidationService() {
		return validationService;
	}

	public void setValidationService(ValidationService<Filtro> validationService) {
		this.validationService = validationService;
	}

	public RelatorioBO<Relatorio, Filtro> getRelatorioBO() {
		return relatorioBO;
	}

	public void setRelatorioBO(RelatorioBO<Relatorio, Filtro> relatorioBO) {
		this.relatorioBO = relatorioBO;
	}
}
