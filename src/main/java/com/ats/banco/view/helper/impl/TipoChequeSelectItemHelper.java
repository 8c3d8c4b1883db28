/*
 * Select-item helper for TipoCheque. converteChave resolves a key by exact constant name; an empty
 * key gives null and an unknown name throws IllegalArgumentException.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.enumeration.TipoCheque;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

public class TipoChequeSelectItemHelper extends ResourceSelectItemHelper<TipoCheque> {

	private static final long serialVersionUID = -8007504004167111937L;

	@Override
	protected TipoCheque converteChave(String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		return TipoCheque.valueOf(chave);
	}

}
