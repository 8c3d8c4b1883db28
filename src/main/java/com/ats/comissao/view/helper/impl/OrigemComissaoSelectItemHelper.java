/*
 * Binds the generic enum select-item helper to OrigemComissao by returning that class from
 * getEnum.
 */
package com.ats.comissao.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.OrigemComissao;

public class OrigemComissaoSelectItemHelper extends EnumerationSelectItemHelper<OrigemComissao> {

	@Override
	public Class<OrigemComissao> getEnum() {
		return OrigemComissao.class;
	}

}
