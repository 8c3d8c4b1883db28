/*
 * Guava Function that loads the receber linked to an adjustment's resultado, and its
 * tipoDocumento, through PersistentUtil.inicializa, then returns the same input object.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.framework.model.util.PersistentUtil;
import com.google.common.base.Function;

public class AjusteConciliacaoCartaoInitializer implements Function<AjusteConciliacaoAux,AjusteConciliacaoAux> {

	/**
	 * @see com.google.common.base.Function#apply(java.lang.Object)
	 */
	@Override
	public AjusteConciliacaoAux apply(AjusteConciliacaoAux input) {
		// Skipped when there is no receber; input and its resultado must not be null.
		if (input.getResultado().getReceber() != null) {
			PersistentUtil.inicializa(input.getResultado().getReceber());
			PersistentUtil.inicializa(input.getResultado().getReceber().getTipoDocumento());
		}
		return input;
	}


}
