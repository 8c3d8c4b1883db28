/*
 * Offers check lists and statuses as JSF SelectItem lists, and takes the current CheckList through
 * setCheckList.
 */
package com.ats.ordemservico.view.helper;

import com.ats.ordemservico.model.pojo.CheckList;

import java.util.List;

public abstract interface CheckListSelectItemHelper<Pojo extends CheckList> {

	public abstract List<javax.faces.model.SelectItem> getCheckLists();

	public abstract List<javax.faces.model.SelectItem> getStatus();

	public abstract void setCheckList(CheckList checkList);
}
