/*
 * Criteria of the fiscal books: filial, period, first page number, the CFOPs chosen and whether
 * the book totals them.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;

/**
 * Five fields; the four object fields start null and the boolean starts false.
 */
public class RelatorioLivroFiscalFilter implements Filter {

	private static final long serialVersionUID = 200041483068700586L;

	private Filial filial;
	private Periodo periodo;
	/**
	 * Boxed Integer, null until set; no bound is checked, so zero or negative numbers are stored
	 * as given.
	 */
	private Integer inicioNumeracao;
	/**
	 * Collection kept by reference; the order of its elements and whether duplicates are allowed
	 * depend on the collection passed in.
	 */
	private Collection<CFOP> cfops;
	/**
	 * Primitive boolean, so it starts false and can never be null; following the JavaBeans rule
	 * for primitive booleans, its getter is isTotalizarCfops rather than getTotalizarCfops.
	 */
	private boolean totalizarCfops;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Integer getInicioNumeracao() {
		return inicioNumeracao;
	}

	public void setInicioNumeracao(Integer inicioNumeracao) {
		this.inicioNumeracao = inicioNumeracao;
	}

	public Collection<CFOP> getCfops() {
		return cfops;
	}

	public void setCfops(Collection<CFOP> cfops) {
		this.cfops = cfops;
	}

	public boolean isTotalizarCfops() {
		return totalizarCfops;
	}

	public void setTotalizarCfops(boolean totalizarCfops) {
		this.totalizarCfops = totalizarCfops;
	}
}
