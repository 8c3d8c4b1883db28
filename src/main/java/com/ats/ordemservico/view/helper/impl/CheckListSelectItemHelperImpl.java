/*
 * Builds JSF SelectItem lists for the checklist screens: the active checklists, and the statuses
 * of the currently selected checklist. The selected checklist is set from outside, and getStatus
 * reloads it by id through the injected CheckListBO, so the options come from the stored record.
 * Both lists use the id as a string for the value and the name for the label, and are passed
 * through SelectItemUtil.normalizaOrdemDescricao before being returned.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.SelectItemUtil;
import com.ats.ordemservico.model.bo.CheckListBO;
import com.ats.ordemservico.model.pojo.CheckList;
import com.ats.ordemservico.model.pojo.StatusCheckList;
import com.ats.ordemservico.view.helper.CheckListSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CheckListSelectItemHelperImpl<Pojo extends CheckList>
		implements CheckListSelectItemHelper<Pojo> {

	/**
	 * Selected checklist. While it is null, getStatus yields an empty list.
	 */
	private CheckList checkList;
	private ArrayList<SelectItem> status;
	private ArrayList<SelectItem> checkLists;
	private CheckListBO<CheckList> checkListBO;

	public CheckList getCheckList() {
		return checkList;
	}

	@Override
	public void setCheckList(CheckList checkList) {
		this.checkList = checkList;
	}

	@Override
	public ArrayList<SelectItem> getStatus() {
		if (getCheckList() != null) {
			ItemStatus();
			// Replaces the field with the copy loaded by id, so every call queries the BO and only
			// the id of the checklist that was set matters.
			setCheckList(getCheckListBO().buscaPeloId(checkList.getId()));
			setStatus((ArrayList<SelectItem>) listSelectItemStatus(getCheckList().getStatus()));
		} else {
			ItemStatus();
		}

		return status;
	}

	public void setStatus(ArrayList<SelectItem> status) {
		this.status = status;
	}

	@Override
	public ArrayList<SelectItem> getCheckLists() {
		// Queries the BO for active checklists on every call and returns a newly built list.
		ItemCheckList();
		List<CheckList> checkLists = getCheckListBO().listaCheckListsAtivos();
		return (ArrayList<SelectItem>) listSelectItemCheckList(checkLists);
	}

	public void setCheckLists(ArrayList<SelectItem> checkLists) {
		this.checkLists = checkLists;
	}

	//@formatter:off status do check-list
	private List<SelectItem> listSelectItemStatus(Collection<StatusCheckList> lista) {
		List<SelectItem> retorno = new ArrayList<>();

		for (StatusCheckList modelo : lista) {
			// The value is the id as a string, so a component bound to this list receives string
			// ids.
			retorno.add(new SelectItem(modelo.getId().toString(), modelo.getNome()));
		}
		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}

	private void ItemStatus() {
		if (status == null) {
			status = new ArrayList<SelectItem>();
		}
		// The reused list is emptied so that options from a previously selected checklist do not
		// linger.
		status.clear();
	}

	//@formatter:off check-list
	private void ItemCheckList() {
		if(checkLists == null) {
			checkLists = new ArrayList<SelectItem>();
		}
		checkLists.clear();
	}

	private List<SelectItem> listSelectItemCheckList(Collection<CheckList> lista) {
		List<SelectItem> retorno = new ArrayList<>();
		for(CheckList modelo : lista) {
			retorno.add(new SelectItem(modelo.getId().toString(), modelo.getNome()));
		}
		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}

	public CheckListBO<CheckList> getCheckListBO() {
		if (checkListBO == null) {
			// Fails fast with ConfigurationException when the BO has not been injected.
			throw new ConfigurationException("BO de checkList não configurado corretamente.");
		}
		return checkListBO;
	}

	public void setCheckListBO(CheckListBO<CheckList> checkListBO) {
		this.checkListBO = checkListBO;
	}
}
