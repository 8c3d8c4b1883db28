/*
 * Business object of the plans as the carrier's statements name them.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;

public interface PlanoExtratoOperadoraBO<Pojo extends PlanoExtratoOperadora> extends BO<Pojo> {

}
