/*
 * Business object for the per-branch settings of the credit bureau integration: tells whether a
 * branch uses it (a branch without settings does not).
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ParametroPorFilialSPCSerasaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.collection.CollectionUtil;

public class ParametroPorFilialSPCSerasaBOImpl<Pojo extends ParametroPorFilialSPCSerasa> extends GenericBO<Pojo, Long>
		implements ParametroPorFilialSPCSerasaBO<Pojo> {

	private static final long serialVersionUID = -1398452079261355474L;

	@Override
	public Boolean utilizaIntegracao(Filial filial) {
		Pojo parametro = filial == null ? null : CollectionUtil.primeiro(buscaPorCampo("filial", filial));
		return parametro != null && Boolean.TRUE.equals(parametro.getUtilizaIntegracao());
	}

}
