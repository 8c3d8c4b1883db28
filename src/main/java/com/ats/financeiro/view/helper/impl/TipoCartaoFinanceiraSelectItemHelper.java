/*
 * Maps a select item's string key back to a TipoCartaoFinanceira constant, giving null for an
 * empty key and logging each call at debug level.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class TipoCartaoFinanceiraSelectItemHelper extends ResourceSelectItemHelper<TipoCartaoFinanceira> {

	private static final Logger logger = Logger.getLogger(TipoCartaoFinanceiraSelectItemHelper.class);

	@Override
	protected TipoCartaoFinanceira converteChave(final String chave) {
		logger.debug("Entrando em converteChave(" + chave + ")");
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		// valueOf throws IllegalArgumentException when the key is not an exact constant name.
		return TipoCartaoFinanceira.valueOf(chave);
	}

}
