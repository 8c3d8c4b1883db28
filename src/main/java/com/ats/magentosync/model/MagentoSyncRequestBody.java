/*
 * Generic serializable envelope that pairs an integer company code with a list of items of any
 * type, so one body type can carry a batch of any of the sync records.
 */
package com.ats.magentosync.model;

import java.io.Serializable;
import java.util.List;

public class MagentoSyncRequestBody<T> implements Serializable {

	private static final long serialVersionUID = -5333268420221775215L;

	private int codigoEmpresa;

	private List<T> data;

	public MagentoSyncRequestBody(int codigoEmpresa, List<T> data) {
		this.codigoEmpresa = codigoEmpresa;
		// The caller's list reference is stored as passed, so later changes to that list show
		// through getData.
		this.data = data;
	}

	public MagentoSyncRequestBody() {
	}

	public int getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public void setCodigoEmpresa(int codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> dado) {
		this.data = dado;
	}

}
