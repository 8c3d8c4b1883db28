/*
 * Checks a cause of a defect, or a solution of a cause, against the rows already in the grid.
 */
package com.ats.ordemservico.service;

import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;

import java.util.Collection;

public interface DefeitoCausaValidationService <Pojo extends CausaSolucaoBase> extends CollectionValidationService<Pojo> {

	void setItens(Collection<? extends Pojo> itens);

}
