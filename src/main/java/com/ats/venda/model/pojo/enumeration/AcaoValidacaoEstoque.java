/*
 * What an order does when an item has not enough stock. Each action carries the older
 * PermiteBloqueiaAvisaPedeSenha value that the deprecated parameter still reports.
 */
package com.ats.venda.model.pojo.enumeration;

import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;

public enum AcaoValidacaoEstoque {

	PERMITE(PermiteBloqueiaAvisaPedeSenha.PERMITE),
	BLOQUEIA(PermiteBloqueiaAvisaPedeSenha.BLOQUEIA),
	AVISA(PermiteBloqueiaAvisaPedeSenha.AVISA),
	PEDE_SENHA(PermiteBloqueiaAvisaPedeSenha.PEDE_SENHA);

	private final PermiteBloqueiaAvisaPedeSenha permiteBloqueiaAvisaPedeSenha;

	private AcaoValidacaoEstoque(PermiteBloqueiaAvisaPedeSenha permiteBloqueiaAvisaPedeSenha) {
		this.permiteBloqueiaAvisaPedeSenha = permiteBloqueiaAvisaPedeSenha;
	}

	public PermiteBloqueiaAvisaPedeSenha getPermiteBloqueiaAvisaPedeSenha() {
		return permiteBloqueiaAvisaPedeSenha;
	}
}
