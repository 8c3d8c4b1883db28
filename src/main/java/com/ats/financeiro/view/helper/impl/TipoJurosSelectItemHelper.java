/*
 * Maps a select item's string key back to a TipoJuros constant, returning null for an empty key
 * and logging each call.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.util.enumeration.TipoJuros;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class TipoJurosSelectItemHelper extends ResourceSelectItemHelper<TipoJuros> {

	/** The Constant logger. */
	private static final Logger logger = Logger.getLogger(TipoJurosSelectItemHelper.class);

	@Override
	protected TipoJuros converteChave(final String chave) {
		logger.debug("Entrando em converteChave(" + chave + ")");
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		// Unknown names make valueOf throw IllegalArgumentException.
		return TipoJuros.valueOf(chave);
	}

}
