/*
 * Carries a Serializable summary: a credit limit, the dates and amounts of the first, last and
 * largest purchases, a monthly average, ClienteHistoricoDoc entries for open documents and
 * ClienteHistoricoTopItem entries. Callers set every value, and none is computed here. The three
 * date getters are annotated so Jackson writes them through DateSerializable instead of its
 * default Date handling.
 */
package com.ats.mobile.model.sync.entity.pessoa;

import com.ats.mobile.jaxrs.DateSerializable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class ClienteHistorico implements Serializable {

	private static final long serialVersionUID = -458103633107812569L;

	/**
	 * Double, while every other amount in this class is BigDecimal, so this value is subject to
	 * binary floating-point rounding.
	 */
	private Double limiteCredito;

	private Date dataPrimeiraCompra;

	private BigDecimal valorPrimeiraCompra;

	private Date dataUltimaCompra;

	private BigDecimal valorUltimaCompra;

	private Date dataMaiorCompra;

	private BigDecimal valorMaiorCompra;

	/**
	 * Stored as given, and nothing here derives it from the purchase values.
	 */
	private BigDecimal mediaMensal;

	/**
	 * Both lists stay null until set and are returned by reference.
	 */
	private List<ClienteHistoricoDoc> documentosAbertos;

	private List<ClienteHistoricoTopItem> topItens;

	public Double getLimiteCredito() {
		return limiteCredito;
	}

	public void setLimiteCredito(Double limiteCredito) {
		this.limiteCredito = limiteCredito;
	}

	/**
	 * Only writing is affected, because setDataPrimeiraCompra has no matching annotation, so
	 * reading JSON does not go through DateSerializable.
	 */
	@JsonSerialize(using = DateSerializable.class)
	public Date getDataPrimeiraCompra() {
		return dataPrimeiraCompra;
	}

	public void setDataPrimeiraCompra(Date dataPrimeiraCompra) {
		this.dataPrimeiraCompra = dataPrimeiraCompra;
	}

	public BigDecimal getValorPrimeiraCompra() {
		return valorPrimeiraCompra;
	}

	public void setValorPrimeiraCompra(BigDecimal valorPrimeiraCompra) {
		this.valorPrimeiraCompra = valorPrimeiraCompra;
	}

	@JsonSerialize(using = DateSerializable.class)
	public Date getDataUltimaCompra() {
		return dataUltimaCompra;
	}

	public void setDataUltimaCompra(Date dataUltimaCompra) {
		this.dataUltimaCompra = dataUltimaCompra;
	}

	public BigDecimal getValorUltimaCompra() {
		return valorUltimaCompra;
	}

	public void setValorUltimaCompra(BigDecimal valorUltimaCompra) {
		this.valorUltimaCompra = valorUltimaCompra;
	}

	@JsonSerialize(using = DateSerializable.class)
	public Date getDataMaiorCompra() {
		return dataMaiorCompra;
	}

	public void setDataMaiorCompra(Date dataMaiorCompra) {
		this.dataMaiorCompra = dataMaiorCompra;
	}

	public BigDecimal getValorMaiorCompra() {
		return valorMaiorCompra;
	}

	public void setValorMaiorCompra(BigDecimal valorMaiorCompra) {
		this.valorMaiorCompra = valorMaiorCompra;
	}

	public BigDecimal getMediaMensal() {
		return mediaMensal;
	}

	public void setMediaMensal(BigDecimal mediaMensal) {
		this.mediaMensal = mediaMensal;
	}

	public List<ClienteHistoricoDoc> getDocumentosAbertos() {
		return documentosAbertos;
	}

	public void setDocumentosAbertos(List<ClienteHistoricoDoc> documentosAbertos) {
		this.documentosAbertos = documentosAbertos;
	}

	public List<ClienteHistoricoTopItem> getTopItens() {
		return topItens;
	}

	public void setTopItens(List<ClienteHistoricoTopItem> topItens) {
		this.topItens = topItens;
	}

}
