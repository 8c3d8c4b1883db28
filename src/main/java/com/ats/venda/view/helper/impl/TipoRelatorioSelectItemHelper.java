/*
 * Turns the string keys of a resource-backed select list into TipoRelatorio constants by
 * overriding converteChave.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;
import com.ats.venda.model.pojo.enumeration.TipoRelatorio;

import org.apache.log4j.Logger;

public class TipoRelatorioSelectItemHelper extends ResourceSelectItemHelper<TipoRelatorio> {
	private static final Logger			logger				= Logger.getLogger(TipoRelatorioSelectItemHelper.class);
	private static final long	serialVersionUID	= -31831036611208310L;

	@Override
	protected TipoRelatorio converteChave(String chave) {
		logger.debug("Entrando em converteChave("+chave+")");
		// Keys that NullUtil treats as empty yield null without reaching valueOf; a non-empty key
		// matching no constant makes valueOf throw IllegalArgumentException.
		if( NullUtil.isEmpty(chave) ) {
			return null;
		}
		return TipoRelatorio.valueOf(chave);
	}

}
