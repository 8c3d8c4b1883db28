/*
 * An installment (duplicata) of the charge group of an NF-e: its number, due date and value.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Dup implements Serializable {

	private static final long serialVersionUID = 3349520006839327367L;

	private String nDup;
	private Date dVenc;
	private BigDecimal vDup;

	public Dup(String nDup, Date dVenc, BigDecimal vDup) {
		this.nDup = nDup;
		this.dVenc = dVenc;
		this.vDup = vDup;
	}

	public String getNDup() {
		return nDup;
	}

	public Date getDVenc() {
		return dVenc;
	}

	public BigDecimal getVDup() {
		return vDup;
	}
}
