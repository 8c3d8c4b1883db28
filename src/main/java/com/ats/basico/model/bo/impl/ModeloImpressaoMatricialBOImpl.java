/*
 * Business object for dot-matrix print models; the generic operations of GenericBO serve it.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ModeloImpressaoMatricialBO;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.framework.model.bo.impl.GenericBO;

public class ModeloImpressaoMatricialBOImpl<Pojo extends ModeloImpressaoMatricial> extends GenericBO<Pojo, Long> implements ModeloImpressaoMatricialBO<Pojo> {

	private static final long serialVersionUID = 7451049088746459383L;

	public ModeloImpressaoMatricialBOImpl() {
		setCampoLookupValor("modelo");
	}

}
