/*
 * Binds the generic enum select-item helper to InformacaoUtilizadaComissao; returning that enum
 * class from getEnum is all it supplies.
 */
package com.ats.comissao.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.InformacaoUtilizadaComissao;

public class InformacaoUtilizadaComissaoSelectItemHelper extends EnumerationSelectItemHelper<InformacaoUtilizadaComissao> {

	@Override
	public Class<InformacaoUtilizadaComissao> getEnum() {
		return InformacaoUtilizadaComissao.class;
	}

}
