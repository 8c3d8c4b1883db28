/*
 * Extends the PedidoRepresentacao entity with two enum values, situacao and faturamento. Neither
 * has a mapping annotation and this class has no @Entity, so both exist only on the in-memory
 * object. Every inherited field and getter stays reachable through this class.
 */
package com.ats.representacao.model.pojo.auxiliar;

import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.enumeration.FaturamentoLancamentoPedido;
import com.ats.representacao.model.pojo.enumeration.SituacaoLancamentoPedido;

public class PedidoRepresentacaoAux extends PedidoRepresentacao {

	private static final long serialVersionUID = 1L;
	
	private SituacaoLancamentoPedido situacao;
	private FaturamentoLancamentoPedido faturamento;
	
	/**
	 * @return the situacao
	 */
	public SituacaoLancamentoPedido getSituacao() {
		return situacao;
	}
	/**
	 * @param situacao the situacao to set
	 */
	public void setSituacao(SituacaoLancamentoPedido situacao) {
		this.situacao = situacao;
	}
	/**
	 * @return the faturamento
	 */
	public FaturamentoLancamentoPedido getFaturamento() {
		return faturamento;
	}
	/**
	 * @param faturamento the faturamento to set
	 */
	public void setFaturamento(FaturamentoLancamentoPedido faturamento) {
		this.faturamento = faturamento;
	}
	
}
