/*
 * Reception checklist items: the active ones.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.CheckList;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CheckListBO <Pojo extends CheckList> extends BO<Pojo> {

	/**
	 * Returns a List, where the category and checkout lists return a Collection; CheckListBOImpl
	 * asks the DAO for the active records with "nome" as the last argument.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> listaCheckListsAtivos();

}
