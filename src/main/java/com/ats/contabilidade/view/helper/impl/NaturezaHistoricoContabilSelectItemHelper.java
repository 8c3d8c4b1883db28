/*
 * Turns a stored key into a NaturezaHistoricoContabil constant for the select items that
 * ResourceSelectItemHelper builds.
 */
package com.ats.contabilidade.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.NaturezaHistoricoContabil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class NaturezaHistoricoContabilSelectItemHelper
		extends ResourceSelectItemHelper<NaturezaHistoricoContabil> {
	private static final long serialVersionUID = 4070359872284570490L;

	private static final Logger logger = Logger.getLogger(NaturezaHistoricoContabilSelectItemHelper.class);

	@Override
	protected NaturezaHistoricoContabil converteChave(String chave) {
		logger.debug(new StringBuilder().append("Entrando em converteChave(").append(chave).append(")").toString());
		// Keys that NullUtil treats as empty yield null instead of reaching valueOf.
		if (NullUtil.isEmpty(chave)) {
			return null;
		}

		// valueOf needs the exact constant name, such as "CREDITO"; any other text throws
		// IllegalArgumentException.
		return NaturezaHistoricoContabil.valueOf(chave);
	}
}
