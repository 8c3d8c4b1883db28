/*
 * Filter of the ICMS ST and FEM calculation report: branch, entry period and incoming operations.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;
import java.util.Collection;

/**
 * A plain holder of criteria, each null until set.
 */
public class ApuracaoStFemFilter implements Serializable {

	private static final long serialVersionUID = 516157197585152075L;

	private Filial filial;
	private Periodo periodo;
	/**
	 * The operations are held as Long values rather than OperacaoEntrada objects. getOperacoes
	 * returns the stored collection itself, so a caller who changes it changes the filter.
	 */
	private Collection<Long> operacoes;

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

	public Collection<Long> getOperacoes() {
		return operacoes;
	}

	public void setOperacoes(Collection<Long> operacoes) {
		this.operacoes = operacoes;
	}
}
