/*
 * Business object for the per-branch settings of the credit bureau integration.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.framework.model.bo.BO;

public interface ParametroPorFilialSPCSerasaBO<Pojo extends ParametroPorFilialSPCSerasa> extends BO<Pojo> {

	Boolean utilizaIntegracao(Filial filial);

}
