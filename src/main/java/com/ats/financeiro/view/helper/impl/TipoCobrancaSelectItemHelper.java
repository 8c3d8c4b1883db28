/*
 * Converts a select item key to a TipoCobranca constant: an empty key yields null, an unknown name
 * makes valueOf throw IllegalArgumentException.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoCobranca;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

public class TipoCobrancaSelectItemHelper extends ResourceSelectItemHelper<TipoCobranca> {

	@Override
	public TipoCobranca converteChave(final String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		return TipoCobranca.valueOf(chave);
	}

}
