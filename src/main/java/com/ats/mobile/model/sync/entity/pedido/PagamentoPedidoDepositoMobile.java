/*
 * Deposit payment of a synced order; the bank account goes by id.
 */
package com.ats.mobile.model.sync.entity.pedido;

/**
 * Inherits valor from PagamentoPedidoMobile, so a deposit carries the amount plus the account, the
 * history text and the document number.
 */
public class PagamentoPedidoDepositoMobile extends PagamentoPedidoMobile {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the account id, not a ContaBancariaMobile; null leaves the deposit without an account.
	 */
	private Long contaBancaria;
	private String historico;
	private String numeroDocumento;

	public Long getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(Long contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
}
