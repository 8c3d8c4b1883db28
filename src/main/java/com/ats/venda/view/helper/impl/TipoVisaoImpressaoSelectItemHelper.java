/*
 * Ties the inherited enumeration select-item helper to TipoVisaoImpressao by returning that enum's
 * class from getEnum.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.TipoVisaoImpressao;

public class TipoVisaoImpressaoSelectItemHelper extends EnumerationSelectItemHelper<TipoVisaoImpressao> {
	private static final long serialVersionUID = -8358493810689035588L;

	public Class<TipoVisaoImpressao> getEnum() {
		return TipoVisaoImpressao.class;
	}
}
