/*
 * Filter of the electronic coupon report: the id of the CF-e to print.
 */
package com.ats.ecf.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class CupomFiscalEletronicoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

	private Long idCfe;

	public Long getIdCfe() {
		return idCfe;
	}

	public void setIdCfe(Long idCfe) {
		this.idCfe = idCfe;
	}
}
