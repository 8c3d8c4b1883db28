/*
 * Converts a select item key to a TipoCobrancaCarenciaUltrapassada constant; an empty key yields
 * null.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoCobrancaCarenciaUltrapassada;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

public class TipoCobrancaCarenciaUltrapassadaSelectItemHelper extends ResourceSelectItemHelper<TipoCobrancaCarenciaUltrapassada> {

	@Override
	public TipoCobrancaCarenciaUltrapassada converteChave(final String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		// An unknown name makes valueOf throw IllegalArgumentException.
		return TipoCobrancaCarenciaUltrapassada.valueOf(chave);
	}

}
