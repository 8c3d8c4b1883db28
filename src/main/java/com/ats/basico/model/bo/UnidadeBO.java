/*
 * Business object for units of measure.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.bo.BO;

public interface UnidadeBO<Pojo extends Unidade> extends BO<Pojo> {

}
