/*
 * Search filter of CSTs: code, DAPI code, active flag and a CFOP allowed for the CST.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class CSTFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1191336627377970666L;

	private Boolean ativo;
	private CFOP cfop;
	private String cst;
	private String dapi;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public CFOP getCfop() {
		return cfop;
	}

	public void setCfop(CFOP cfop) {
		this.cfop = cfop;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getDapi() {
		return dapi;
	}

	public void setDapi(String dapi) {
		this.dapi = dapi;
	}
}
