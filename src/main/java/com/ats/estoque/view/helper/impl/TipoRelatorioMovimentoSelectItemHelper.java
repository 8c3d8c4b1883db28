/*
 * Supplies select options from TipoRelatorioMovimento. Item creation, key conversion and ordering
 * are all left to the inherited EnumerationSelectItemHelper, because getEnum is the only override.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.enumeration.TipoRelatorioMovimento;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

import org.apache.log4j.Logger;

public class TipoRelatorioMovimentoSelectItemHelper extends EnumerationSelectItemHelper<TipoRelatorioMovimento> {
	
	private static final long serialVersionUID = -8509997188266186184L;
	private static final Logger logger = Logger.getLogger(TipoRelatorioMovimentoSelectItemHelper.class);

	@Override
	public Class<TipoRelatorioMovimento> getEnum() {
		return TipoRelatorioMovimento.class;
	}
}
