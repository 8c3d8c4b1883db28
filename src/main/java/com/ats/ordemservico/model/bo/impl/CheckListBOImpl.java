/*
 * Reception checklist items: the active ones by name; an item filled in on a service order is not
 * deleted.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.ordemservico.model.bo.CheckListBO;
import com.ats.ordemservico.model.pojo.CheckList;
import com.ats.ordemservico.model.pojo.OsCheckList;

import java.util.List;

/**
 * BO de itens de checklist.
 *
 * @param <Pojo> Item de checklist.
 */
public class CheckListBOImpl<Pojo extends CheckList> extends CadastroOrdemServicoBOImpl<Pojo> implements CheckListBO<Pojo> {

	private static final long serialVersionUID = 4069181218766017417L;

	@Override
	public List<Pojo> listaCheckListsAtivos() {
		return getCadastroDAO().listaAtivos(null, null, "nome");
	}

	@Override
	protected boolean usoRegistro(Pojo checkList) {
		return getCadastroDAO().referenciado(checkList, OsCheckList.class, "checkList");
	}

	@Override
	protected String mensagemRegistroUtilizado(Pojo checkList) {
		return "O item de checklist " + checkList.getNome() + " está sendo utilizado e não pode ser excluído.";
	}

}
