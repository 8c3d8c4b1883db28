/*
 * Business object for delivery routes.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.model.bo.BO;

public interface RotaBO<Pojo extends Rota> extends BO<Pojo> {

}
