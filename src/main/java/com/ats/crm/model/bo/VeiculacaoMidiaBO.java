/*
 * Business-layer contract for media placements; it adds nothing to the generic BO operations.
 */
package com.ats.crm.model.bo;

import com.ats.crm.model.pojo.VeiculacaoMidia;
import com.ats.framework.model.bo.BO;

public interface VeiculacaoMidiaBO<Pojo extends VeiculacaoMidia> extends BO<Pojo> {

}
