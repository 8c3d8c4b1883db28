/*
 * Search filter of branches by company.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Empresa;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Holds a single criterion, the Empresa that the branches belong to. The setter stores the
 * reference as given, and a new filter starts with null.
 */
public class FilialFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1914880374954537915L;

	private Empresa empresa;

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
}
