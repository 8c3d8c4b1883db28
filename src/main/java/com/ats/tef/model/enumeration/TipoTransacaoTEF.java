package com.ats.tef.model.enumeration;

import com.ats.framework.model.pojo.Descritivel;

/**
 * Tipo de transação enviada ao gerenciador de TEF; o código é o comando do arquivo de troca.
 */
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
