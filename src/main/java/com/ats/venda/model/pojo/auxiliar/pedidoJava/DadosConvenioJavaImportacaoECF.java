/*
 * Record of Convenio that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.Date;

/**
 * Mutable bean with all fields null until set and unchecked; ativo and conveniado are Strings, so
 * flag values are compared by content with equals, not with ==.
 */
public class DadosConvenioJavaImportacaoECF {

	private String ativo;
	private String cnpj;
	private String codPessoa;
	private String conveniado;
	/**
	 * diaVencimento is a boxed Integer with no range check, so 0, 31 and 45 are all stored alike;
	 * unboxing a null into int throws NullPointerException.
	 */
	private Integer diaVencimento;
	private String idConvenioCartao;
	private String matricula;
	private String nome;
	private String tipo;
	/**
	 * Mutable Date stored and returned by reference, so changes made through the getter's result
	 * reach this record.
	 */
	private Date version;
	/**
	 * vlrConvenio is a binary Double, and 0.1 + 0.2 as doubles gives 0.30000000000000004, so sums
	 * may need rounding before display or comparison.
	 */
	private Double vlrConvenio;

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCodPessoa() {
		return codPessoa;
	}

	public void setCodPessoa(String codPessoa) {
		this.codPessoa = codPessoa;
	}

	public String getConveniado() {
		return conveniado;
	}

	public void setConveniado(String conveniado) {
		this.conveniado = conveniado;
	}

	public Integer getDiaVencimento() {
		return diaVencimento;
	}

	public void setDiaVencimento(Integer diaVencimento) {
		this.diaVencimento = diaVencimento;
	}

	public String getIdConvenioCartao() {
		return idConvenioCartao;
	}

	public void setIdConvenioCartao(String idConvenioCartao) {
		this.idConvenioCartao = idConvenioCartao;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	public Double getVlrConvenio() {
		return vlrConvenio;
	}

	public void setVlrConvenio(Double vlrConvenio) {
		this.vlrConvenio = vlrConvenio;
	}
}
