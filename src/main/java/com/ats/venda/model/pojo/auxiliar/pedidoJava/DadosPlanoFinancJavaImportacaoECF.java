/*
 * Record of PlanoFinanc that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * nroParc is stored apart from coeficientes, and nothing here checks that the number of
 * coefficients matches the number of installments; every field starts null.
 */
public class DadosPlanoFinancJavaImportacaoECF {

	private String ativo;
	private ArrayDadosCoefPlanoFinancJavaImportacaoECF coeficientes;
	/**
	 * dadosFiliais is returned as the same object held here, so changes made through the getter
	 * affect this plan.
	 */
	private ArrayDadosFiliaisJavaSincronizacaoECF dadosFiliais;
	/**
	 * idPlano is a String while ids such as idKit and idItem are Long, so it compares by text: "7"
	 * and "07" are different values.
	 */
	private String idPlano;
	private String nome;
	private Integer nroParc;
	/**
	 * tac and tacProm are separate boxed Double values, and nothing here picks one of them or
	 * treats null as zero.
	 */
	private Double tac;
	private Double tacProm;
	/**
	 * tipoDebitoCreditoCappta and tipoPlano are free text, and no allowed values are enforced.
	 */
	private String tipoDebitoCreditoCappta;
	private String tipoPlano;

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public ArrayDadosCoefPlanoFinancJavaImportacaoECF getCoeficientes() {
		return coeficientes;
	}

	public void setCoeficientes(ArrayDadosCoefPlanoFinancJavaImportacaoECF coeficientes) {
		this.coeficientes = coeficientes;
	}

	public ArrayDadosFiliaisJavaSincronizacaoECF getDadosFiliais() {
		return dadosFiliais;
	}

	public void setDadosFiliais(ArrayDadosFiliaisJavaSincronizacaoECF dadosFiliais) {
		this.dadosFiliais = dadosFiliais;
	}

	public String getIdPlano() {
		return idPlano;
	}

	public void setIdPlano(String idPlano) {
		this.idPlano = idPlano;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getNroParc() {
		return nroParc;
	}

	public void setNroParc(Integer nroParc) {
		this.nroParc = nroParc;
	}

	public Double getTac() {
		return tac;
	}

	public void setTac(Double tac) {
		this.tac = tac;
	}

	public Double getTacProm() {
		return tacProm;
	}

	public void setTacProm(Double tacProm) {
		this.tacProm = tacProm;
	}

	public String getTipoDebitoCreditoCappta() {
		return tipoDebitoCreditoCappta;
	}

	public void setTipoDebitoCreditoCappta(String tipoDebitoCreditoCappta) {
		this.tipoDebitoCreditoCappta = tipoDebitoCreditoCappta;
	}

	public String getTipoPlano() {
		return tipoPlano;
	}

	public void setTipoPlano(String tipoPlano) {
		this.tipoPlano = tipoPlano;
	}
}
