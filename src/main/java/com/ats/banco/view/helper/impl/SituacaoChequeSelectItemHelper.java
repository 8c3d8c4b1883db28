/*
 * Select-item helper for SituacaoCheque. converteChave resolves a key by exact constant name; an
 * empty key gives null and an unknown name throws IllegalArgumentException.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

public class SituacaoChequeSelectItemHelper extends ResourceSelectItemHelper<SituacaoCheque> {

	private static final long serialVersionUID = 5184981173161459174L;

	@Override
	protected SituacaoCheque converteChave(String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		return SituacaoCheque.valueOf(chave);
	}

}
