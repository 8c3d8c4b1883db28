/*
 * Summary of the consumer notes of a period for the EFD-Contribuições: first and last date and number,
 * total and total cancelled, filled by an HQL whose aliases are the properties.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The property names double as aliases in the query that fills this class, so a property and its
 * alias must be renamed together. A type changed here must also match what the query returns for
 * that alias.
 */
public class ResumoNotaConsumidorEFDContribuicao implements Serializable {

	private static final long serialVersionUID = 346460224850859185L;

	/**
	 * Both dates are mutable java.util.Date instances returned as stored.
	 */
	private Date dataInicialDocumentos;
	private Date dataFinalDocumentos;
	/**
	 * Document numbers are Strings, so ordering them follows text order, in which "100" sorts
	 * before "99".
	 */
	private String numeroInicialDocumentos;
	private String numeroFinalDocumentos;
	private BigDecimal valorTotalDocumentos;
	/**
	 * Kept separately from valorTotalDocumentos; this class never subtracts one from the other.
	 */
	private BigDecimal valorTotalDocumentosCancelados;

	public Date getDataInicialDocumentos() {
		return dataInicialDocumentos;
	}

	public void setDataInicialDocumentos(Date dataInicialDocumentos) {
		this.dataInicialDocumentos = dataInicialDocumentos;
	}

	public Date getDataFinalDocumentos() {
		return dataFinalDocumentos;
	}

	public void setDataFinalDocumentos(Date dataFinalDocumentos) {
		this.dataFinalDocumentos = dataFinalDocumentos;
	}

	public String getNumeroInicialDocumentos() {
		return numeroInicialDocumentos;
	}

	public void setNumeroInicialDocumentos(String numeroInicialDocumentos) {
		this.numeroInicialDocumentos = numeroInicialDocumentos;
	}

	public String getNumeroFinalDocumentos() {
		return numeroFinalDocumentos;
	}

	public void setNumeroFinalDocumentos(String numeroFinalDocumentos) {
		this.numeroFinalDocumentos = numeroFinalDocumentos;
	}

	public BigDecimal getValorTotalDocumentos() {
		return valorTotalDocumentos;
	}

	public void setValorTotalDocumentos(BigDecimal valorTotalDocumentos) {
		this.valorTotalDocumentos = valorTotalDocumentos;
	}

	public BigDecimal getValorTotalDocumentosCancelados() {
		return valorTotalDocumentosCancelados;
	}

	public void setValorTotalDocumentosCancelados(BigDecimal valorTotalDocumentosCancelados) {
		this.valorTotalDocumentosCancelados = valorTotalDocumentosCancelados;
	}
}
