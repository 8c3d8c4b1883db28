/*
 * Plain holder of a ResultFilter.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.ResultFilter;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implementing Serializable only works if the collections, maps and elements placed in the fields
 * are serializable too.
 */
public class ResultFilterImpl<T> implements ResultFilter<T>, Serializable {

	private static final long serialVersionUID = -2301829465709853014L;

	/**
	 * Each Object[] is one row of values.
	 */
	private Collection<Object[]> dados;

	private List<T> campos;

	/**
	 * A primitive int, so it is 0 until it is set. An instance that was filled with rows but never
	 * given a count reports zero records.
	 */
	private int numeroTotalRegistros;

	/**
	 * Keyed by Long and holding Double values. Null until a caller sets it, as are the other
	 * reference fields.
	 */
	private Map<Long, Double> totais;

	@Override
	public Collection<Object[]> getDados() {
		return dados;
	}

	@Override
	public void setDados(final Collection<Object[]> dados) {
		this.dados = dados;
	}

	@Override
	public List<T> getCampos() {
		return campos;
	}

	@Override
	public void setCampos(final List<T> campos) {
		this.campos = campos;
	}

	@Override
	public int getNumeroTotalRegistros() {
		return numeroTotalRegistros;
	}

	@Override
	public void setNumeroTotalRegistros(final int numeroTotalRegistros) {
		this.numeroTotalRegistros = numeroTotalRegistros;
	}

	@Override
	public Map<Long, Double> getTotais() {
		return totais;
	}

	@Override
	public void setTotais(final Map<Long, Double> totais) {
		this.totais = totais;
	}

}
