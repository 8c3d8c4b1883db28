/*
 * Maps a select item's string key back to a TipoDebCred constant, returning null for an empty key
 * and logging each call.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class TipoDebCredSelectItemHelper extends ResourceSelectItemHelper<TipoDebCred> {

	private static final Logger logger = Logger.getLogger(TipoDebCredSelectItemHelper.class);

	@Override
	protected TipoDebCred converteChave(final String chave) {
		logger.debug("Entrando em converteChave(" + chave + ")");
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		// Any key that is not an exact constant name makes valueOf throw IllegalArgumentException.
		return TipoDebCred.valueOf(chave);
	}
}
