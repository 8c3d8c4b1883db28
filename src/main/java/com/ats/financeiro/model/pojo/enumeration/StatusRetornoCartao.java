/*
 * Processing status of a card return record (confirmation or prepayment). Each status says whether
 * the record is finished, whether a confirmation in it may be prepaid, and whether it is only an
 * alert that still lets a prepayment batch go on.
 */
package com.ats.financeiro.model.pojo.enumeration;

import java.util.ArrayList;
import java.util.List;

public enum StatusRetornoCartao {
	PENDENTE(false, false, false),
	AGUARDANDO_VENCIMENTO(true, true, false),
	PRONTO_PARA_ANTECIPAR(false, true, false),
	FINALIZADO_ANTECIPADO(true, false, true),
	ERRO_PROCESSAMENTO(false, false, false),
	CONTA_BANCARIA_NAO_CADASTRADA(false, false, false),
	CONTRATO_NAO_CADASTRADO(false, false, false),
	CONFIRMACAO_NAO_ENCONTRADA(false, false, false),
	COD_AUTORIZACAO_REPETIDO(false, false, false),
	OPERADORA_DIFERE(false, false, false),
	QTD_PARCELAS_DIVERGE(false, false, false),
	DATA_VENCIMENTO_DIVERGE(false, false, false),
	VALOR_SUPERIOR(false, false, false),
	VALOR_INFERIOR(false, false, false),
	TOTAL_DIVERGE(false, false, false),
	RECEBER_NAO_ENCONTRADO(false, false, false),
	RECEBER_NAO_ABERTO(false, false, false),
	RECEBER_LIQUIDADO(false, false, true),
	RECEBER_LIQ_PARCIAL(false, false, false),
	RECEBER_PROTESTADO(false, false, false);

	private final boolean finalizado;
	private final boolean antecipavel;
	private final boolean alertaAntecipavel;

	private StatusRetornoCartao(boolean finalizado, boolean antecipavel, boolean alertaAntecipavel) {
		this.finalizado = finalizado;
		this.antecipavel = antecipavel;
		this.alertaAntecipavel = alertaAntecipavel;
	}

	/**
	 * Nothing is left to do for a record in this status.
	 */
	public boolean isFinalizado() {
		return finalizado;
	}

	/**
	 * A confirmation in this status may have its receivable prepaid.
	 */
	public boolean isAntecipavel() {
		return antecipavel;
	}

	/**
	 * The status is reported to the user but does not hold back the other prepayments.
	 */
	public boolean isAlertaAntecipavel() {
		return alertaAntecipavel;
	}

	/**
	 * The statuses that count as finished, in declaration order.
	 */
	public static List<StatusRetornoCartao> statusFinalizados() {
		List<StatusRetornoCartao> lista = new ArrayList<StatusRetornoCartao>();
		for (StatusRetornoCartao status : values()) {
			if (status.isFinalizado()) {
				lista.add(status);
			}
		}
		return lista;
	}
}
