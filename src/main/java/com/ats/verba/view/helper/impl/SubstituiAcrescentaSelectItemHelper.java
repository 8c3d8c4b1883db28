/*
 * Binds EnumerationSelectItemHelper to the SubstituiAcrescenta enum by returning its class from
 * getEnum; nothing else is added.
 */
package com.ats.verba.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;

public class SubstituiAcrescentaSelectItemHelper extends EnumerationSelectItemHelper<SubstituiAcrescenta> {
	
	public Class<SubstituiAcrescenta> getEnum() {
		return SubstituiAcrescenta.class;
	}
}
