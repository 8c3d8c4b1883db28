/*
 * Bean for a bank balance on a date with a branch key; its fields mirror SaldoCaixaResulthGestor.
 */
package com.ats.resulthgestor.model.entity;

import java.math.BigDecimal;
import java.util.Date;

public class SaldoBancoResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = 5027192040566343017L;

	/**
	 * dataSaldo has no DataSerializableGestor annotation, so Jackson writes it in its default Date
	 * form.
	 */
	private Date dataSaldo;

	private BigDecimal valorSaldo;

	private Long chaveFilialERP;

	public Date getDataSaldo() {
		return dataSaldo;
	}

	public BigDecimal getValorSaldo() {
		return valorSaldo;
	}

	public Long getChaveFilialERP() {
		return chaveFilialERP;
	}

	public void setDataSaldo(Date dataSaldo) {
		this.dataSaldo = dataSaldo;
	}

	public void setValorSaldo(BigDecimal valorSaldo) {
		this.valorSaldo = valorSaldo;
	}

	public void setChaveFilialERP(Long chaveFilialERP) {
		this.chaveFilialERP = chaveFilialERP;
	}

}
