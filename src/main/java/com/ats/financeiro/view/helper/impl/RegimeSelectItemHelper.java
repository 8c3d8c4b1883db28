/*
 * Converts the string key of a select item back into a Regime constant for
 * ResourceSelectItemHelper, returning null for an empty key.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class RegimeSelectItemHelper extends ResourceSelectItemHelper<Regime> {

	private static final long serialVersionUID = 8458933012374997148L;

	private static final Logger logger = Logger.getLogger(RegimeSelectItemHelper.class);

	@Override
	protected Regime converteChave(final String chave) {
		logger.debug("Entrando em converteChave(" + chave + ")");
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		// Enum.valueOf needs the exact constant name and throws IllegalArgumentException for any
		// other text.
		return Regime.valueOf(chave);
	}
}
