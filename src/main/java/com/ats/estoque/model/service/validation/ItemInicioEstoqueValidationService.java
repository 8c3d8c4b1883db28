/*
 * Validation of a stock start line typed in the grid.
 */
package com.ats.estoque.model.service.validation;

import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.framework.service.validation.ValidationService;

import java.util.Collection;

public interface ItemInicioEstoqueValidationService<Pojo extends ItemInicioEstoque> extends ValidationService<Pojo> {

	/**
	 * Checks the item of the line against the other lines of the grid (the same item and grade
	 * may not be typed twice) and throws a ValidationException with the problems found.
	 */
	void validaItem(Pojo pojo, Collection<Pojo> colecao);

}
