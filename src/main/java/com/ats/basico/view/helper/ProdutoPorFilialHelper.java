/*
 * Keeps the per-branch data (complements) of a product on the product registration form.
 */
package com.ats.basico.view.helper;

import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;

public interface ProdutoPorFilialHelper {

	/** Liga este helper ao formulário do produto. */
	void injetaHelper(ProdutoFormHelper formHelper);

	void salvaComplementos();

}
