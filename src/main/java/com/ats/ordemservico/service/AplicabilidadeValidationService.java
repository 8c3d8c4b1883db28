/*
 * Checks a brand/model row of an item applicability against the rows already in the grid.
 */
package com.ats.ordemservico.service;

import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.ordemservico.model.pojo.ModeloAplicado;

import java.util.Collection;

public interface AplicabilidadeValidationService extends CollectionValidationService<ModeloAplicado> {

	void setItens(Collection<? extends ModeloAplicado> itens);

}
