/*
 * Select-item helper for SituacaoChequeEmitido. converteChave resolves a key by exact constant
 * name with Enum.valueOf; an empty key yields null and an unknown name throws
 * IllegalArgumentException.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.enumeration.SituacaoChequeEmitido;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

public class SituacaoChequeEmitidoHelperImpl extends ResourceSelectItemHelper<SituacaoChequeEmitido> {

	private static final long serialVersionUID = -8007504004167111937L;

	@Override
	protected SituacaoChequeEmitido converteChave(String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		return SituacaoChequeEmitido.valueOf(chave);
	}

}
