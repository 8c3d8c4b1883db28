/*
 * Bean for a document: its code, type, issue and due dates, three amounts (original, net and paid)
 * and a branch key, added to the inherited key, version and token. Jackson writes both dates
 * through DataSerializableGestor.
 */
package com.ats.resulthgestor.model.entity;

import com.ats.resulthgestor.jaxrs.DataSerializableGestor;
import com.ats.resulthgestor.model.entity.enumeration.TipoDocumentoResulthGestor;

import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class DocumentoResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = -7559642939377143014L;

	private String codigoDocumento;

	private TipoDocumentoResulthGestor tipoDocumento;

	private Date dataEmissao;

	private Date dataVencimento;

	/**
	 * The three amounts are independent fields. Nothing here derives the net or paid value from
	 * the original, so callers must fill each one themselves, and any of them may be null.
	 */
	private BigDecimal valorOriginal;

	private BigDecimal valorLiquidoDocumento;

	private BigDecimal valorPago;

	/**
	 * Long branch key, null until the setter is called.
	 */
	private Long chaveFilialERP;

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public TipoDocumentoResulthGestor getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * Only the getters carry the custom serializer, and the setters have no matching deserializer
	 * annotation.
	 */
	@JsonSerialize(using = DataSerializableGestor.class)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	@JsonSerialize(using = DataSerializableGestor.class)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public BigDecimal getValorOriginal() {
		return valorOriginal;
	}

	public BigDecimal getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	public BigDecimal getValorPago() {
		return valorPago;
	}

	public Long getChaveFilialERP() {
		return chaveFilialERP;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public void setTipoDocumento(TipoDocumentoResulthGestor tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public void setValorOriginal(BigDecimal valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	public void setValorLiquidoDocumento(BigDecimal valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

	public void setValorPago(BigDecimal valorPago) {
		this.valorPago = valorPago;
	}

	public void setChaveFilialERP(Long chaveFilialERP) {
		this.chaveFilialERP = chaveFilialERP;
	}

}
