/*
 * Bean for a cash balance on a date with a branch key, with the same fields as
 * SaldoBancoResulthGestor but a separate type.
 */
package com.ats.resulthgestor.model.entity;

import java.math.BigDecimal;
import java.util.Date;

public class SaldoCaixaResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = 3378446003357577086L;

	private Date dataSaldo;

	/**
	 * valorSaldo is stored as given, with no sign or scale rule applied, so a negative balance
	 * passes unchanged.
	 */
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
