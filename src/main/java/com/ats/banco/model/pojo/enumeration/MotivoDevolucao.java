/*
 * Reason a deposited cheque comes back in a deposit reversal. A return by alínea needs the alínea
 * and leaves the cheque temporarily returned; a definitive return ends its cash flow; an
 * estorno only undoes the deposit and puts the cheque back in hand.
 */
package com.ats.banco.model.pojo.enumeration;

public enum MotivoDevolucao {
	DEVOLUCAO_POR_ALINEA(SituacaoCheque.DEVOLUCAO_TEMPORARIA),
	DEVOLUCAO_DEFINITIVA(SituacaoCheque.DEVOLUCAO_DEFINITIVA),
	ESTORNO_DEPOSITO(SituacaoCheque.ABERTO);

	private final SituacaoCheque situacao;

	private MotivoDevolucao(SituacaoCheque situacao) {
		this.situacao = situacao;
	}

	/**
	 * Situation the cheque takes when it is reversed for this reason.
	 */
	public SituacaoCheque getSituacao() {
		return situacao;
	}
}
