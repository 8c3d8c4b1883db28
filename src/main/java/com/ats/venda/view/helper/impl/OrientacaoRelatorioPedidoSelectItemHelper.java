/*
 * Turns a stored key back into an OrientacaoRelatorioPedido constant for a resource-backed select
 * item.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;
import com.ats.venda.model.pojo.enumeration.OrientacaoRelatorioPedido;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class OrientacaoRelatorioPedidoSelectItemHelper extends ResourceSelectItemHelper<OrientacaoRelatorioPedido> {

	private static final long serialVersionUID = 3132266259980659326L;

	private final static Logger logger = Logger.getLogger(OrientacaoRelatorioPedidoSelectItemHelper.class);

	@Override
	protected OrientacaoRelatorioPedido converteChave(String chave) {
		logger.debug("Entrando em converteChave(" + chave + ")");
		// A null or empty key gives null; any other key must match a constant name exactly,
		// because Enum.valueOf throws IllegalArgumentException otherwise.
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		return OrientacaoRelatorioPedido.valueOf(chave);
	}

}
