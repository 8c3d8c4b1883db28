/*
 * Binds the generic enum select-item helper to OrdemComissao by returning that class from getEnum.
 */
package com.ats.comissao.view.helper.impl;

import com.ats.comissao.model.pojo.filtro.enumeration.OrdemComissao;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class OrdemComissaoSelectItemHelper extends EnumerationSelectItemHelper<OrdemComissao>{

	@Override
	public Class<OrdemComissao> getEnum() {
		return OrdemComissao.class;
	}

}
