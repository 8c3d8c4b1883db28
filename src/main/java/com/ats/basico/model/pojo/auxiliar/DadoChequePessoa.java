/*
 * Cheque of a person.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Plain serializable holder with no JPA mapping, filled through its setters; every field starts
 * null, and nothing here is checked or derived.
 */
public class DadoChequePessoa implements Serializable {

	private static final long serialVersionUID = 2952808536324549293L;

	/**
	 * Status as free text, so any string is accepted.
	 */
	private String situacao;

	/**
	 * Bank, agency and account are text, so leading zeros are kept.
	 */
	private String agencia;
	private String banco;
	private String codigoFilial;
	private String conta;
	/**
	 * java.util.Date values, which carry a time of day as well as the date.
	 */
	private Date dataEmissao;
	private Date dataEntrada;
	/**
	 * Integer, so a cheque number keeps no leading zeros and cannot exceed 2147483647.
	 */
	private Integer numeroCheque;
	private String sacado;
	/**
	 * BigDecimal keeps the amount exact, so 0.10 plus 0.20 gives 0.30.
	 */
	private BigDecimal valor;

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
