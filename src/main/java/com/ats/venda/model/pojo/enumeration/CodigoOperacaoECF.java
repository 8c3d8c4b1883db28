/*
 * ECF operations that a user may be allowed to run at the point of sale. The code of each
 * constant is the codigoOperacao stored in OperacaoECF.
 */
package com.ats.venda.model.pojo.enumeration;

public enum CodigoOperacaoECF {

	SANGRIA_SUPRIMENTO(1),
	CANCELA_ITEM_ANT(2),
	CANCELA_VENDA_ANT(3),
	REDUCAO_Z(4),
	ABERTURA_GAVETA(5),
	CANCELAMENTO_CP_ATUAL(6),
	LIQUIDACAO_DOCUMENTO(7);

	private final Integer codigoOperacao;

	private CodigoOperacaoECF(Integer codigoOperacao) {
		this.codigoOperacao = codigoOperacao;
	}

	public Integer getCodigoOperacao() {
		return codigoOperacao;
	}
}
