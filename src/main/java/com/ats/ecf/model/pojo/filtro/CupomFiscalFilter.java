/*
 * Filter of fiscal coupons: for the coupon report (branch, COO, DAV, pre-sale and printer) and for
 * the check that an imported coupon already exists (cancelled flag, CCF, COO, date-time, branch).
 */
package com.ats.ecf.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Date;

/**
 * Holds values only: every getter returns its field as stored and every setter replaces it with no
 * check or conversion, so a new filter starts with all eight fields null.
 */
public class CupomFiscalFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

	private Long filialId;
	private Integer coo;
	/**
	 * The DAV and pre-sale numbers are kept as text, unlike the integer COO and CCF.
	 */
	private String numeroDAV;
	private String numeroPreVenda;
	private Long impressoraId;
	/**
	 * A Boolean rather than a boolean, so the filter can hold null as well as true and false.
	 */
	private Boolean cancelado;
	private Integer ccf;
	/**
	 * One java.util.Date carries both the day and the time of the coupon.
	 */
	private Date dataHoraCupom;

	public Long getFilialId() {
		return filialId;
	}

	public void setFilialId(Long filialId) {
		this.filialId = filialId;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public Long getImpressoraId() {
		return impressoraId;
	}

	public void setImpressoraId(Long impressoraId) {
		this.impressoraId = impressoraId;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	public Integer getCcf() {
		return ccf;
	}

	public void setCcf(Integer ccf) {
		this.ccf = ccf;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so changing the returned object changes
	 * the filter too.
	 */
	public Date getDataHoraCupom() {
		return dataHoraCupom;
	}

	/**
	 * Keeps the caller's Date instance, so later changes the caller makes to it show up in the
	 * filter.
	 */
	public void setDataHoraCupom(Date dataHoraCupom) {
		this.dataHoraCupom = dataHoraCupom;
	}
}
