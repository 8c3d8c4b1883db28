/*
 * Filter of the purchase notes that can be returned: branch, person, number and period.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

/**
 * All four fields start null, and the setters store their argument unchecked.
 */
public class SelecaoNotaCompraDevolverFilter implements Serializable {

	private static final long serialVersionUID = 439398616824068603L;

	private Filial filial;
	private Pessoa pessoa;
	private String numeroNota;
	/**
	 * Unlike periodoEntrada in RecalculoPrecoCustoFilter, periodo has no default instance, so
	 * getPeriodo() on a new filter returns null and a Periodo must be set before its bounds are
	 * filled.
	 */
	private Periodo periodo;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
