/*
 * Business object for dot-matrix print models.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.framework.model.bo.BO;

public interface ModeloImpressaoMatricialBO<Pojo extends ModeloImpressaoMatricial> extends BO<Pojo> {

}
