/*
 * Bean describing a cheque: its code, issue and entry dates, amount, type and branch key, on top
 * of the key, version and token inherited from AbstractEntityGestor. Jackson writes both dates
 * through DataSerializableGestor, and the amount is a BigDecimal, so no binary floating-point
 * rounding applies.
 */
package com.ats.resulthgestor.model.entity;

import com.ats.resulthgestor.jaxrs.DataSerializableGestor;
import com.ats.resulthgestor.model.entity.enumeration.TipoChequeResulthGestor;

import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class ChequeResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = -5404802535818328966L;

	private String codigoCheque;

	private Date dataEmissao;

	private Date dataEntrada;

	/**
	 * The setter stores the caller's BigDecimal as given, with no rounding or scale change here.
	 */
	private BigDecimal valor;

	private TipoChequeResulthGestor tipoCheque;

	/**
	 * The branch key is a Long here, not a String as in VendasVendedorResulthGestor.
	 */
	private Long chaveFilialERP;

	public String getCodigoCheque() {
		return codigoCheque;
	}

	public void setCodigoCheque(String codigoCheque) {
		this.codigoCheque = codigoCheque;
	}

	@JsonSerialize(using = DataSerializableGestor.class)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@JsonSerialize(using = DataSerializableGestor.class)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public TipoChequeResulthGestor getTipoCheque() {
		return tipoCheque;
	}

	public void setTipoCheque(TipoChequeResulthGestor tipoCheque) {
		this.tipoCheque = tipoCheque;
	}

	public Long getChaveFilialERP() {
		return chaveFilialERP;
	}

	public void setChaveFilialERP(Long chaveFilialERP) {
		this.chaveFilialERP = chaveFilialERP;
	}

}
