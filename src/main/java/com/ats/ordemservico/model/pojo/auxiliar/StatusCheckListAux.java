/*
 * Row of the grids of situations (of a checklist item) and of kinds of damage (of an inspection
 * sheet); the grids work on persistent rows, so it wraps the StatusCheckList.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.ordemservico.model.pojo.StatusCheckList;

public class StatusCheckListAux extends PersistentImpl {

	private static final long serialVersionUID = 671786223653562957L;

	private StatusCheckList status;

	public StatusCheckList getStatus() {
		return status;
	}

	public void setStatus(StatusCheckList status) {
		this.status = status;
	}

}
