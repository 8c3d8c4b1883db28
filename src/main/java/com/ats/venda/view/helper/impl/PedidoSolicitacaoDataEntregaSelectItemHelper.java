/*
 * Select-item helper for PedidoSolicitacaoDataEntrega whose converteChave turns a key into the
 * enum constant of exactly that name, so an unknown key throws IllegalArgumentException.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;

public class PedidoSolicitacaoDataEntregaSelectItemHelper extends
		ResourceSelectItemHelper<PedidoSolicitacaoDataEntrega> {

	@Override
	protected PedidoSolicitacaoDataEntrega converteChave(String chave) {
		return PedidoSolicitacaoDataEntrega.valueOf(chave);
	}

}
