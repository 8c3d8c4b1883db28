/*
 * Select-item helper for EmitidoRecebido. converteChave maps a key back to a constant by exact
 * name through Enum.valueOf; an empty key returns null and an unknown name throws
 * IllegalArgumentException.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.enumeration.EmitidoRecebido;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

public class RecebidoEmitidoHelperImpl extends ResourceSelectItemHelper<EmitidoRecebido> {

	private static final long serialVersionUID = -8007504004167111937L;

	@Override
	protected EmitidoRecebido converteChave(String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		return EmitidoRecebido.valueOf(chave);
	}

}
