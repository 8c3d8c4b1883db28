/*
 * Key of a coupon being imported from the point of sale: COO, CCF, PDV number and branch.
 */
package com.ats.ecf.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;

import java.io.Serializable;

public class CupomFiscalImportacaoFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer coo;
	private Integer ccf;
	private Integer numPdv;
	private Filial filial;

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public Integer getCcf() {
		return ccf;
	}

	public void setCcf(Integer ccf) {
		this.ccf = ccf;
	}

	public Integer getNumPdv() {
		return numPdv;
	}

	public void setNumPdv(Integer numPdv) {
		this.numPdv = numPdv;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
