/*
 * Maintenance of the reception checklist items.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.CheckList;

public interface CheckListCadastroFacade <Pojo extends CheckList> extends CadastroFacade<Pojo> {



}
