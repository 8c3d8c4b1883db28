/*
 * Record of ImpostoProduto that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * The rates and base are boxed Double, so a value never set stays null rather than 0.0, and the
 * default constructor leaves every field null.
 */
public class DadosImpostoProdutoSincronizacaoECF {

	private Double aliqICMS;
	/**
	 * aliqICMSECF is stored apart from aliqICMS, and nothing here derives one from the other, so
	 * both must be set when both are needed.
	 */
	private Double aliqICMSECF;
	private Double aliquotaCofins;
	private Double aliquotaPis;
	private Double baseICMS;
	/**
	 * Under the JavaBeans naming rule the accessors getCSOSN and setCSOSN give the property name
	 * CSOSN, not the field name cSOSN. A field-based mapping and an accessor-based mapping
	 * therefore see different names.
	 */
	private String cSOSN;
	private String cst;
	private String cstCofins;
	private String cstPis;
	private String descricao;
	/**
	 * DadosProdutoImpostoSincronizacaoECF and DadosProdutoJavaSincronizacaoECF also carry
	 * idImpostoProduto as a Long. The link is by value only, and nothing checks it.
	 */
	private Long idImpostoProduto;
	private String situacaoTrib;
	/**
	 * usaSTCofins and usaSTPis are Strings, not Booleans, so the flag text is kept exactly as set.
	 */
	private String usaSTCofins;
	private String usaSTPis;
	private String version;

	public Double getAliqICMS() {
		return aliqICMS;
	}

	public void setAliqICMS(Double aliqICMS) {
		this.aliqICMS = aliqICMS;
	}

	public Double getAliqICMSECF() {
		return aliqICMSECF;
	}

	public void setAliqICMSECF(Double aliqICMSECF) {
		this.aliqICMSECF = aliqICMSECF;
	}

	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	public Double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(Double baseICMS) {
		this.baseICMS = baseICMS;
	}

	public String getCSOSN() {
		return cSOSN;
	}

	public void setCSOSN(String cSOSN) {
		this.cSOSN = cSOSN;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Long getIdImpostoProduto() {
		return idImpostoProduto;
	}

	public void setIdImpostoProduto(Long idImpostoProduto) {
		this.idImpostoProduto = idImpostoProduto;
	}

	public String getSituacaoTrib() {
		return situacaoTrib;
	}

	public void setSituacaoTrib(String situacaoTrib) {
		this.situacaoTrib = situacaoTrib;
	}

	public String getUsaSTCofins() {
		return usaSTCofins;
	}

	public void setUsaSTCofins(String usaSTCofins) {
		this.usaSTCofins = usaSTCofins;
	}

	public String getUsaSTPis() {
		return usaSTPis;
	}

	public void setUsaSTPis(String usaSTPis) {
		this.usaSTPis = usaSTPis;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
