/*
 * Maintenance of the reception checklist items, with the generic operations.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.CheckListCadastroFacade;
import com.ats.ordemservico.model.pojo.CheckList;

/**
 * Fachada de cadastro de CheckList.
 *
 * @param <Pojo> CheckList.
 */
public class CheckListCadastroFacadeImpl<Pojo extends CheckList> extends GenericCadastroFacade<Pojo> implements CheckListCadastroFacade<Pojo> {

	private static final long serialVersionUID = 348593196810161149L;

}
