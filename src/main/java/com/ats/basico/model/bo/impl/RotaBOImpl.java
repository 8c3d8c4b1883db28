/*
 * Business object for delivery routes; the generic operations of GenericBO serve it.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.RotaBO;
import com.ats.basico.model.pojo.Rota;
import com.ats.framework.model.bo.impl.GenericBO;

public class RotaBOImpl<Pojo extends Rota> extends GenericBO<Pojo, Long> implements RotaBO<Pojo> {

	private static final long serialVersionUID = 7216401286734460722L;

}
