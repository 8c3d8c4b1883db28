/*
 * Record of Kit that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * The percentages, quantity and item list are stored as given and every field starts null; nothing
 * in this class applies the percentages or quantity to any price.
 */
public class DadosKitJavaSincronizacaoECF {

	/**
	 * acrescimoPercentual and descontoPercentual are boxed Double, and both can be set at once.
	 * Nothing here decides which one wins or checks a range.
	 */
	private Double acrescimoPercentual;
	/**
	 * The getter returns the same object held here, so changes made through it reach this kit.
	 */
	private ArrayDadosItemKitJavaSincronizacaoECF arrayDadosItemKitJavaSincronizacaoECF;
	/**
	 * ativo, fazParteItensKit and kitCombo are String flags, kept as the exact text set.
	 */
	private String ativo;
	private String codItemPai;
	private String codUnidade;
	private Double descontoPercentual;
	private String fazParteItensKit;
	private Long idKit;
	private String kitCombo;
	/**
	 * qtde is a boxed Integer, so it holds whole numbers only; unboxing a null value throws
	 * NullPointerException.
	 */
	private Integer qtde;
	/**
	 * version is plain text carried with the record, and nothing here compares or increments it.
	 */
	private String version;

	public Double getAcrescimoPercentual() {
		return acrescimoPercentual;
	}

	public void setAcrescimoPercentual(Double acrescimoPercentual) {
		this.acrescimoPercentual = acrescimoPercentual;
	}

	public ArrayDadosItemKitJavaSincronizacaoECF getArrayDadosItemKitJavaSincronizacaoECF() {
		return arrayDadosItemKitJavaSincronizacaoECF;
	}

	public void setArrayDadosItemKitJavaSincronizacaoECF(ArrayDadosItemKitJavaSincronizacaoECF arrayDadosItemKitJavaSincronizacaoECF) {
		this.arrayDadosItemKitJavaSincronizacaoECF = arrayDadosItemKitJavaSincronizacaoECF;
	}

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public String getCodItemPai() {
		return codItemPai;
	}

	public void setCodItemPai(String codItemPai) {
		this.codItemPai = codItemPai;
	}

	public String getCodUnidade() {
		return codUnidade;
	}

	public void setCodUnidade(String codUnidade) {
		this.codUnidade = codUnidade;
	}

	public Double getDescontoPercentual() {
		return descontoPercentual;
	}

	public void setDescontoPercentual(Double descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}

	public String getFazParteItensKit() {
		return fazParteItensKit;
	}

	public void setFazParteItensKit(String fazParteItensKit) {
		this.fazParteItensKit = fazParteItensKit;
	}

	public Long getIdKit() {
		return idKit;
	}

	public void setIdKit(Long idKit) {
		this.idKit = idKit;
	}

	public String getKitCombo() {
		return kitCombo;
	}

	public void setKitCombo(String kitCombo) {
		this.kitCombo = kitCombo;
	}

	public Integer getQtde() {
		return qtde;
	}

	public void setQtde(Integer qtde) {
		this.qtde = qtde;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
