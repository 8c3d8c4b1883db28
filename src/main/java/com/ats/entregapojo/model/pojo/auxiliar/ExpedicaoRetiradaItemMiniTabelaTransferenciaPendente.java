/*
 * Holds one row for the @MiniTabela named expedicaoRetiradaItemMiniTabelaTransferenciaPendente: an
 * order code, a solicitacao number, a transferencia id and its StatusTransferencia. Unlike its
 * sibling classes, it is not Serializable and relies on the implicit no-arg constructor, so every
 * field starts null.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.service.validation.annotations.MiniTabela;

@MiniTabela(value = "expedicaoRetiradaItemMiniTabelaTransferenciaPendente")
public class ExpedicaoRetiradaItemMiniTabelaTransferenciaPendente {
	
	private Integer codigoPedido;
	private Integer solicitacao;
	/**
	 * transferencia is a Long id while solicitacao is an Integer; the two are set independently
	 * and neither is checked here.
	 */
	private Long transferencia;
	private StatusTransferencia statusTransferencia;
	
	public Integer getCodigoPedido() {
		return codigoPedido;
	}
	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	
	public Integer getSolicitacao() {
		return solicitacao;
	}
	public void setSolicitacao(Integer solicitacao) {
		this.solicitacao = solicitacao;
	}

	public Long getTransferencia() {
		return transferencia;
	}
	public void setTransferencia(Long transferencia) {
		this.transferencia = transferencia;
	}
	
	public StatusTransferencia getStatusTransferencia() {
		return statusTransferencia;
	}
	public void setStatusTransferencia(StatusTransferencia statusTransferencia) {
		this.statusTransferencia = statusTransferencia;
	}
}
