/*
 * Base of the consultation queries of financial documents: the rows the subclass builds for the
 * filter, ordered by a column when one is asked for (nulls first in ascending order), the whole
 * query or one page of it, with the total of each numeric column keyed by the column's position.
 */
package com.ats.financeiro.model.query.bo.impl;

import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.impl.ResultFilterImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractConsultaDocumentoBO<Filtro> implements ConsultaBO<Filtro, ModeloCampo>, Serializable {

	private static final long serialVersionUID = -2215931860616407245L;

	/**
	 * The rows of the query, each an array of the columns of the query model.
	 */
	protected abstract List<Object[]> linhas(Filtro filtro);

	@Override
	public ResultFilter<ModeloCampo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem) {
		List<Object[]> linhas = linhas(filtro);
		ordena(linhas, idOrdem, tipoOrdem);
		ResultFilter<ModeloCampo> resultado = new ResultFilterImpl<ModeloCampo>();
		resultado.setCampos(new ArrayList<ModeloCampo>());
		resultado.setDados(linhas);
		resultado.setNumeroTotalRegistros(linhas.size());
		resultado.setTotais(totais(linhas));
		return resultado;
	}

	@Override
	public ResultFilter<ModeloCampo> executaConsulta(Filtro filtro, Integer primeiroRegistro, Integer quantidadeRegistros, Long idOrdem,
			Boolean tipoOrdem) {
		ResultFilter<ModeloCampo> resultado = executaConsulta(filtro, idOrdem, tipoOrdem);
		List<Object[]> linhas = new ArrayList<Object[]>(resultado.getDados());
		int inicio = Math.min(primeiroRegistro == null ? 0 : Math.max(primeiroRegistro, 0), linhas.size());
		int fim = quantidadeRegistros == null ? linhas.size() : Math.min(inicio + Math.max(quantidadeRegistros, 0), linhas.size());
		resultado.setDados(new ArrayList<Object[]>(linhas.subList(inicio, fim)));
		return resultado;
	}

	private void ordena(List<Object[]> linhas, Long idOrdem, Boolean tipoOrdem) {
		if (idOrdem == null) {
			return;
		}
		final int coluna = idOrdem.intValue();
		final int sinal = tipoOrdem == null || tipoOrdem ? 1 : -1;
		Collections.sort(linhas, new Comparator<Object[]>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public int compare(Object[] l1, Object[] l2) {
				Object v1 = coluna < l1.length ? l1[coluna] : null;
				Object v2 = coluna < l2.length ? l2[coluna] : null;
				if (v1 == null || v2 == null) {
					return sinal * (v1 == null ? (v2 == null ? 0 : -1) : 1);
				}
				return sinal * ((Comparable) v1).compareTo(v2);
			}
		});
	}

	private Map<Long, Double> totais(List<Object[]> linhas) {
		Map<Long, Double> totais = new HashMap<Long, Double>();
		for (Object[] linha : linhas) {
			for (int i = 0; i < linha.length; i++) {
				if (linha[i] instanceof Double) {
					Double total = totais.get(Long.valueOf(i));
					totais.put(Long.valueOf(i), (total == null ? 0d : total) + (Double) linha[i]);
				}
			}
		}
		return totais;
	}
}
