/*
 * Master row of the cheque movement query: the identification of one cheque (bank, agency,
 * account, number), its drawer, dates, filial and value.
 */
package com.ats.banco.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain serializable row with no persistence mapping; every field starts null and nothing checks
 * them.
 */
public class MestreCheques implements Serializable {

	private static final long serialVersionUID = -4540383406913520672L;

	/**
	 * Bank, agency and account are held as text, so any leading zeros stay as given.
	 */
	private String banco;
	private String agencia;
	private String conta;
	/**
	 * Boxed, so a row without a cheque number holds null rather than 0.
	 */
	private Integer numeroCheque;
	/**
	 * Named cnpjCpf here, while ChequeRecebido calls the same kind of value cpfCnpj.
	 */
	private String cnpjCpf;
	private String sacado;
	/**
	 * Held besides the sacado text, so a row may carry a registered Pessoa, the typed name, both
	 * or neither.
	 */
	private Pessoa pessoa;
	private Date emissao;
	private Date entrada;
	private Filial filial;
	/**
	 * Boxed Double, null until set; no rounding is done here.
	 */
	private Double valor;

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public String getCnpjCpf() {
		return cnpjCpf;
	}

	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Date getEmissao() {
		return emissao;
	}

	public void setEmissao(Date emissao) {
		this.emissao = emissao;
	}

	public Date getEntrada() {
		return entrada;
	}

	public void setEntrada(Date entrada) {
		this.entrada = entrada;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
