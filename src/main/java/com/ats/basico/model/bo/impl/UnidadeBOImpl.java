/*
 * Business object for units of measure; the generic operations of GenericBO serve it.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.bo.impl.GenericBO;

public class UnidadeBOImpl<Pojo extends Unidade> extends GenericBO<Pojo, Long> implements UnidadeBO<Pojo> {

	private static final long serialVersionUID = 7309354214267768725L;

}
