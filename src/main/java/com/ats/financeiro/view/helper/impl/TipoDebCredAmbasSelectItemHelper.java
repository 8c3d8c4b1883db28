/*
 * Maps a select item's string key back to a TipoDebCredAmbas constant for
 * ResourceSelectItemHelper, returning null for an empty key and logging each call.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class TipoDebCredAmbasSelectItemHelper extends ResourceSelectItemHelper<TipoDebCredAmbas> {

	private static final long serialVersionUID = -4811097899983440122L;

	private static final Logger logger = Logger.getLogger(TipoDebCredAmbasSelectItemHelper.class);

	@Override
	protected TipoDebCredAmbas converteChave(final String chave) {
		logger.debug("Entrando em converteChave(" + chave + ")");
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		// valueOf accepts only an exact constant name and throws IllegalArgumentException
		// otherwise.
		return TipoDebCredAmbas.valueOf(chave);
	}
}
