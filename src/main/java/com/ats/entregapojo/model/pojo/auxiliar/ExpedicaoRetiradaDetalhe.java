/*
 * Holds the item-level part of a row: product code and description, quantidade, localizacao, a
 * retirado flag and grade data, keyed by idPedidoEntregaItem. It adds a selecionado flag that
 * ExpedicaoRetirada lacks. Accessors are plain, with no checks.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import java.io.Serializable;

public class ExpedicaoRetiradaDetalhe implements Serializable {

	/**
	 * Explicit stream version; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -3989776913020879578L;
	
	private String codigoProduto;
	private String descricaoProduto;
	private Integer quantidade;
	private String localizacao;
	private Boolean retirado;
	private Long idPedidoEntregaItem;
	/**
	 * selecionado and retirado are separate Boolean wrappers that may each be null; unboxing
	 * either one while null throws NullPointerException.
	 */
	private Boolean selecionado;
	/**
	 * idGrade and grade are set independently; nothing here derives one from the other or checks
	 * usaGrade.
	 */
	private Long idGrade;
	private String grade;
	private Boolean usaGrade;


	/**
	 * All fields, including both flags, start null.
	 */
	public ExpedicaoRetiradaDetalhe() {
		super();
	}
	
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public String getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}

	public Boolean getRetirado() {
		return retirado;
	}

	public void setRetirado(Boolean retirado) {
		this.retirado = retirado;
	}

	public Long getIdPedidoEntregaItem() {
		return idPedidoEntregaItem;
	}

	public void setIdPedidoEntregaItem(Long idPedidoEntregaItem) {
		this.idPedidoEntregaItem = idPedidoEntregaItem;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Boolean getUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}

	public Long getIdGrade() {
		return idGrade;
	}

	public void setIdGrade(Long idGrade) {
		this.idGrade = idGrade;
	}
	
}
