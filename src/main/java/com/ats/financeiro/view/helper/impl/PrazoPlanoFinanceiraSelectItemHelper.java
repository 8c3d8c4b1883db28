/*
 * Select-item helper with integer keys: converteChave turns the text key into an Integer, and an
 * empty key means no value.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class PrazoPlanoFinanceiraSelectItemHelper extends ResourceSelectItemHelper<Integer> {

	private static final Logger logger = Logger.getLogger(PrazoPlanoFinanceiraSelectItemHelper.class);

	@Override
	protected Integer converteChave(String aChave) {

		logger.debug(new StringBuilder().append("Entrando em converteChave(").append(aChave).append(")").toString());

		if (NullUtil.isEmpty(aChave)) {

			return null;

		}

		else {

			// Non-numeric text makes Integer.parseInt throw NumberFormatException.
			return Integer.parseInt(aChave);
		}

	}

}
