/*
 * Maps a select item's string key back to a TipoIntermediador constant, returning null for an
 * empty key and logging each call.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class TipoIntermediadorSelectItemHelper extends ResourceSelectItemHelper<TipoIntermediador> {

	private static final Logger logger = Logger.getLogger(TipoIntermediadorSelectItemHelper.class);

	@Override
	protected TipoIntermediador converteChave(final String chave) {
		logger.debug("Entrando em converteChave(" + chave + ")");
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		// valueOf throws IllegalArgumentException for a key that is not an exact constant name.
		return TipoIntermediador.valueOf(chave);
	}

}
