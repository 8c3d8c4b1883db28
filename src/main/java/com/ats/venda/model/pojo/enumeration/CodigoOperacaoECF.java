/*
 * ECF operations that a user may be allowed to run at the point of sale; the user's synchronisation
 * to the PDV turns each permitted operation into its flag. Nothing in the system fixes a numeric
 * code for them, so the code stored in OperacaoECF.codigoOperacao is the constant's position in
 * this declaration, counted from 1 (SANGRIA_SUPRIMENTO is 1, LIQUIDACAO_DOCUMENTO is 7): new
 * constants go at the end and the existing ones keep their order.
 */
package com.ats.venda.model.pojo.enumeration;

public enum CodigoOperacaoECF {

	SANGRIA_SUPRIMENTO,
	CANCELA_ITEM_ANT,
	CANCELA_VENDA_ANT,
	REDUCAO_Z,
	ABERTURA_GAVETA,
	CANCELAMENTO_CP_ATUAL,
	LIQUIDACAO_DOCUMENTO;

	/**
	 * @return o código gravado em OperacaoECF para a operação: a sua posição, a partir de 1
	 */
	public Integer getCodigoOperacao() {
		return ordinal() + 1;
	}
}
