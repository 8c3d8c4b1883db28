/*
 * Record of ClassificacaoFiscal that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Mutable bean with every field null until set; it mixes exact and boxed numeric types, using
 * BigDecimal for the IPI figures and Integer or Long for the codes and the id.
 */
public class DadosClassificacaoFiscalJavaImportacaoECF {

	/**
	 * BigDecimal keeps the scale it was given, so equals treats 5.0 and 5.00 as different while
	 * compareTo treats them as equal; use compareTo when matching rates.
	 */
	private BigDecimal aliquotaIPI;
	/**
	 * Integer, unlike the String codes below, so leading zeros are not kept: text 0123 converted
	 * to this field becomes 123.
	 */
	private Integer codClasfisc;
	private String codNatReceita;
	private String codigoNbs;
	private String codigoNcm;
	private String descNatReceita;
	private Long idClassificacao;
	private BigDecimal valorIPI;
	/**
	 * Mutable Date held by reference, so edits made through the getter's result reach this record.
	 */
	private Date version;

	public BigDecimal getAliquotaIPI() {
		return aliquotaIPI;
	}

	public void setAliquotaIPI(BigDecimal aliquotaIPI) {
		this.aliquotaIPI = aliquotaIPI;
	}

	public Integer getCodClasfisc() {
		return codClasfisc;
	}

	public void setCodClasfisc(Integer codClasfisc) {
		this.codClasfisc = codClasfisc;
	}

	public String getCodNatReceita() {
		return codNatReceita;
	}

	public void setCodNatReceita(String codNatReceita) {
		this.codNatReceita = codNatReceita;
	}

	public String getCodigoNbs() {
		return codigoNbs;
	}

	public void setCodigoNbs(String codigoNbs) {
		this.codigoNbs = codigoNbs;
	}

	public String getCodigoNcm() {
		return codigoNcm;
	}

	public void setCodigoNcm(String codigoNcm) {
		this.codigoNcm = codigoNcm;
	}

	public String getDescNatReceita() {
		return descNatReceita;
	}

	public void setDescNatReceita(String descNatReceita) {
		this.descNatReceita = descNatReceita;
	}

	public Long getIdClassificacao() {
		return idClassificacao;
	}

	public void setIdClassificacao(Long idClassificacao) {
		this.idClassificacao = idClassificacao;
	}

	public BigDecimal getValorIPI() {
		return valorIPI;
	}

	public void setValorIPI(BigDecimal valorIPI) {
		this.valorIPI = valorIPI;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}
}
