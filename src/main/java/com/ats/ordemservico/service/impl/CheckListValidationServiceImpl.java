/*
 * Checks the situation chosen for the grid of a checklist item or of an inspection sheet: it is
 * required.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.pojo.StatusCheckList;
import com.ats.ordemservico.service.CheckListValidationService;

/**
 * Validação das situações de um item de checklist.
 *
 * @param <Pojo> Situação.
 */
public class CheckListValidationServiceImpl<Pojo extends StatusCheckList> extends AbstractValidationService<Pojo>
		implements CheckListValidationService<Pojo> {

	private static final long serialVersionUID = -6316079412209834161L;

	@Override
	public boolean valida(Pojo status, String descricao, ListaMensagens msg) {
		return new ValidationDSL(msg)
				.verdadeiro("O preenchimento do campo \"" + (descricao != null ? descricao : "Situação") + "\" é obrigatório.",
						!PersistentUtil.isNull(status))
				.isValid();
	}

}
