/*
 * Kind of transaction sent to the TEF manager; the code is the command of the exchange file.
 */
package com.ats.tef.model.enumeration;

import com.ats.framework.model.pojo.Descritivel;

public enum TipoTransacaoTEF implements Descritivel {
	CARTAO("CRT", "Cartão"),
	CHEQUE("CHQ", "Consulta de cheque"),
	ADMINISTRATIVA("ADM", "Administrativa"),
	CANCELAMENTO("CNC", "Cancelamento");

	private final String codigo;

	private final String descricao;

	private TipoTransacaoTEF(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	@Override
	public String getCodigo() {
		return codigo;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}
}
