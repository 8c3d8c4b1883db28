/*
 * Builds select items for TipoLiquidacaoDocumentoFiscal by turning each string key back into its
 * enum constant.
 */
package com.ats.documentofiscal.view.helper.converter;

import com.ats.documentofiscal.model.pojo.TipoLiquidacaoDocumentoFiscal;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

public class TipoLiquidacaoDocumentoFiscalSelectItemHelper extends ResourceSelectItemHelper<TipoLiquidacaoDocumentoFiscal> {

	@Override
	protected TipoLiquidacaoDocumentoFiscal converteChave(final String chave) {

		// NullUtil.isEmpty handles null and empty keys before valueOf, which would otherwise
		// throw.
		if (NullUtil.isEmpty(chave)) {
			return null;
		}

		// An unknown key throws IllegalArgumentException to the caller; unlike the converters,
		// nothing here catches it.
		return TipoLiquidacaoDocumentoFiscal.valueOf(chave);

	}

}
