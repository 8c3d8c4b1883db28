/*
 * Business object for customer segments; the generic operations of GenericBO serve it.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.model.bo.impl.GenericBO;

public class SegmentoBOImpl<Pojo extends Segmento> extends GenericBO<Pojo, Long> implements SegmentoBO<Pojo> {

	private static final long serialVersionUID = 3881644906836102034L;

	public SegmentoBOImpl() {
		setCampoLookupValor("nome");
	}

}
