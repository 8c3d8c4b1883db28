/*
 * Business object for banks; the screens list every bank through the generic operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.bo.BO;

public interface BancoBO<Pojo extends Banco> extends BO<Pojo> {

}
