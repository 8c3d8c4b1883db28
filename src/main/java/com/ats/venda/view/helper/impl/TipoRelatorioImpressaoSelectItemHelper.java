/*
 * Ties the inherited enumeration select-item helper to TipoRelatorioImpressao by returning that
 * enum's class from getEnum.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.TipoRelatorioImpressao;

public class TipoRelatorioImpressaoSelectItemHelper extends EnumerationSelectItemHelper<TipoRelatorioImpressao> {
	private static final long serialVersionUID = 222964878406234135L;

	public Class<TipoRelatorioImpressao> getEnum() {
		return TipoRelatorioImpressao.class;
	}
}
