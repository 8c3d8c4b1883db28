/*
 * Record of AdmCartao that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.Date;

/**
 * Plain mutable bean with only the default constructor and no validation in any setter; every
 * field starts null, so a reader must check each getter's result for null before use.
 */
public class DadosAdmCartaoJavaImportacaoECF {

	private String nome;
	private String ativo;
	private String bandeira;
	private String cnpj;
	private String codPessoa;
	private String idConvenioCartao;
	/**
	 * Holds a reference to the wrapper of plans, not a copy; it is null until set, and even when
	 * set the wrapper's own array may still be null, so both levels need checking.
	 */
	private ArrayDadosPlanoFinancJavaImportacaoECF planosFinanc;
	private String tipo;
	/**
	 * version is a mutable java.util.Date that is stored and returned by reference, so changing
	 * the object obtained from the getter also changes this record.
	 */
	private Date version;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public String getBandeira() {
		return bandeira;
	}

	public void setBandeira(String bandeira) {
		this.bandeira = bandeira;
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

	public String getIdConvenioCartao() {
		return idConvenioCartao;
	}

	public void setIdConvenioCartao(String idConvenioCartao) {
		this.idConvenioCartao = idConvenioCartao;
	}

	public ArrayDadosPlanoFinancJavaImportacaoECF getPlanosFinanc() {
		return planosFinanc;
	}

	public void setPlanosFinanc(ArrayDadosPlanoFinancJavaImportacaoECF planosFinanc) {
		this.planosFinanc = planosFinanc;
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
}
