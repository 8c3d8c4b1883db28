/*
 * Options of the accounting file for AlterData: the branches (all when none is chosen), the period,
 * the file name and which movements go into it (bank and cash movements, fiscal coupons, received,
 * issued and own-issued entry notes, and output notes).
 */
package com.ats.contabilidade.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

/**
 * The DAO queries shown read only the branches and the period from this holder. The other fields
 * carry options for whoever builds the file.
 */
public class ArquivoContabilAlterDataFilter implements Serializable {

	private static final long serialVersionUID = 6384207356016322118L;

	/**
	 * A null or empty array means no branch restriction in the DAO queries.
	 */
	private Filial[] filiais;

	/**
	 * Both dates must be set before a DAO query runs. The final date counts as a whole day.
	 */
	private Periodo periodo;

	private String nomeArquivo;

	/**
	 * This flag and the ones below are Boolean wrappers with no default here, so any of them may
	 * be null until set, and callers must allow for that.
	 */
	private Boolean contabilizarMovimentoBancario;

	private Boolean contabilizarMovimentoCaixa;

	private Boolean contabilizarECF;

	private Boolean contabilizarNotasEntrada;

	private Boolean contabilizarNotasSaida;

	private Boolean contabilizarNotasEntradaEmitidas;

	public Filial[] getFiliais() {
		return filiais;
	}

	/**
	 * The array reference is stored as given. Later changes to the caller's array also show in
	 * this filter and in later queries.
	 */
	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	/**
	 * The Periodo is stored by reference, so changing its dates after this call changes the range
	 * used by the queries.
	 */
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public Boolean getContabilizarMovimentoBancario() {
		return contabilizarMovimentoBancario;
	}

	public void setContabilizarMovimentoBancario(Boolean contabilizarMovimentoBancario) {
		this.contabilizarMovimentoBancario = contabilizarMovimentoBancario;
	}

	public Boolean getContabilizarMovimentoCaixa() {
		return contabilizarMovimentoCaixa;
	}

	public void setContabilizarMovimentoCaixa(Boolean contabilizarMovimentoCaixa) {
		this.contabilizarMovimentoCaixa = contabilizarMovimentoCaixa;
	}

	public Boolean getContabilizarECF() {
		return contabilizarECF;
	}

	public void setContabilizarECF(Boolean contabilizarECF) {
		this.contabilizarECF = contabilizarECF;
	}

	public Boolean getContabilizarNotasEntrada() {
		return contabilizarNotasEntrada;
	}

	public void setContabilizarNotasEntrada(Boolean contabilizarNotasEntrada) {
		this.contabilizarNotasEntrada = contabilizarNotasEntrada;
	}

	public Boolean getContabilizarNotasSaida() {
		return contabilizarNotasSaida;
	}

	public void setContabilizarNotasSaida(Boolean contabilizarNotasSaida) {
		this.contabilizarNotasSaida = contabilizarNotasSaida;
	}

	public Boolean getContabilizarNotasEntradaEmitidas() {
		return contabilizarNotasEntradaEmitidas;
	}

	public void setContabilizarNotasEntradaEmitidas(Boolean contabilizarNotasEntradaEmitidas) {
		this.contabilizarNotasEntradaEmitidas = contabilizarNotasEntradaEmitidas;
	}

}
