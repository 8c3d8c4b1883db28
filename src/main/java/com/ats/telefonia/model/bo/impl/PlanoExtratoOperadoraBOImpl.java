/*
 * Business object of the plans as the carrier's statements name them; persistence through the generic DAO.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.PlanoExtratoOperadoraBO;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;

public class PlanoExtratoOperadoraBOImpl<Pojo extends PlanoExtratoOperadora> extends GenericBO<Pojo, Long> implements PlanoExtratoOperadoraBO<Pojo> {

	private static final long serialVersionUID = 1L;

}
