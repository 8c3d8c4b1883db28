/*
 * Search filter of the bank transfers: period, value range, bank document, user and the bank,
 * agency and account codes of origin and destination.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

/**
 * Plain holder whose setters store values unchanged. Every field except periodo starts null.
 */
public class TransferenciaBancariaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 8451906977701227947L;

	/**
	 * Uses PeriodoUtil.mesCorrente(), not PeriodoUtil.mes() like most filters here. It is
	 * evaluated once, at construction.
	 */
	private Periodo periodo = PeriodoUtil.mesCorrente();
	/**
	 * Value bounds are boxed and null until set. Nothing here checks that valorInicial does not
	 * exceed valorFinal.
	 */
	private Double valorInicial;
	private Double valorFinal;
	/**
	 * The document number is a String, so it can hold characters that are not digits.
	 */
	private String numeroDocumento;
	/**
	 * The framework Usuario is kept as an object reference and is null until set.
	 */
	private Usuario usuario;
	/**
	 * The origin is three separate Strings for bank, agency and account, each independently null
	 * until set.
	 */
	private String bancoOrigem;
	private String agenciaOrigem;
	private String contaOrigem;
	/**
	 * The destination mirrors the origin fields one for one, so a search can constrain either side
	 * alone.
	 */
	private String bancoDestino;
	private String agenciaDestino;
	private String contaDestino;

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public String getBancoOrigem() {
		return bancoOrigem;
	}

	public void setBancoOrigem(String bancoOrigem) {
		this.bancoOrigem = bancoOrigem;
	}

	public String getAgenciaOrigem() {
		return agenciaOrigem;
	}

	public void setAgenciaOrigem(String agenciaOrigem) {
		this.agenciaOrigem = agenciaOrigem;
	}

	public String getContaOrigem() {
		return contaOrigem;
	}

	public void setContaOrigem(String contaOrigem) {
		this.contaOrigem = contaOrigem;
	}

	public String getBancoDestino() {
		return bancoDestino;
	}

	public void setBancoDestino(String bancoDestino) {
		this.bancoDestino = bancoDestino;
	}

	public String getAgenciaDestino() {
		return agenciaDestino;
	}

	public void setAgenciaDestino(String agenciaDestino) {
		this.agenciaDestino = agenciaDestino;
	}

	public String getContaDestino() {
		return contaDestino;
	}

	public void setContaDestino(String contaDestino) {
		this.contaDestino = contaDestino;
	}
}
