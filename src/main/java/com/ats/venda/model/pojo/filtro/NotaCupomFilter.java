/*
 * Criteria of the coupons that a typed invoice may refer to: the coupon code and the period.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

public class NotaCupomFilter implements Filter {

	private static final long serialVersionUID = 943284793328998512L;

	private Integer codigoCupom;
	private Periodo periodo;

	public Integer getCodigoCupom() {
		return codigoCupom;
	}

	public void setCodigoCupom(Integer codigoCupom) {
		this.codigoCupom = codigoCupom;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public NotaCupomFilter() {
		this.periodo = new Periodo();
	}
}
