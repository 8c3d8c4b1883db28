/*
 * Record of RelacionamentoGradeProduto that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.Date;

/**
 * Declares no constructor, so the implicit no-argument one leaves every field null until its
 * setter runs. Each setter stores its argument as given, with no check or conversion, so a reader
 * must test a boxed value for null before unboxing it, or it gets a NullPointerException.
 */
public class DadosRelacionamentoGradeProdutoImportacaoECF {

	private Long idRelacionamentoGrade;
	/**
	 * A boxed Boolean has three states: true, false, and null when it was never set. Using
	 * getAtivo() directly in an if test throws when it is null.
	 */
	private Boolean ativo;
	private String descricao;
	private String descricaoCompleta;
	/**
	 * Both stock limits are Double and are set independently; nothing here keeps the minimum at or
	 * below the maximum.
	 */
	private Double estoqueMaximo;
	private Double estoqueMinimo;
	private Double preco;
	private String referencia;
	/**
	 * Date is mutable, and the getter and setter pass the same instance through. Changing the
	 * returned object therefore changes the value held in this record.
	 */
	private Date version;

	public Long getIdRelacionamentoGrade() {
		return idRelacionamentoGrade;
	}

	public void setIdRelacionamentoGrade(Long idRelacionamentoGrade) {
		this.idRelacionamentoGrade = idRelacionamentoGrade;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricaoCompleta() {
		return descricaoCompleta;
	}

	public void setDescricaoCompleta(String descricaoCompleta) {
		this.descricaoCompleta = descricaoCompleta;
	}

	public Double getEstoqueMaximo() {
		return estoqueMaximo;
	}

	public void setEstoqueMaximo(Double estoqueMaximo) {
		this.estoqueMaximo = estoqueMaximo;
	}

	public Double getEstoqueMinimo() {
		return estoqueMinimo;
	}

	public void setEstoqueMinimo(Double estoqueMinimo) {
		this.estoqueMinimo = estoqueMinimo;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}
}
