/*
 * Select-item helper for SituacaoChequeRecebido that logs each key it converts at debug level.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.enumeration.SituacaoChequeRecebido;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class SituacaoChequeRecebidoSelectItemHelper extends ResourceSelectItemHelper<SituacaoChequeRecebido> {

	private static final long serialVersionUID = 2957006813861948247L;

	private final static Logger logger = Logger.getLogger(SituacaoChequeRecebidoSelectItemHelper.class);
	
	/**
	 * Resolves the key by exact constant name through Enum.valueOf. An empty key yields null, so
	 * an unselected option clears the value; an unknown name throws IllegalArgumentException.
	 */
	@Override
	protected SituacaoChequeRecebido converteChave(String chave) {
		logger.debug(new StringBuilder("Entrando em converteChave(").append(chave).append(")").toString());
		
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		return SituacaoChequeRecebido.valueOf(chave);
	}

}
