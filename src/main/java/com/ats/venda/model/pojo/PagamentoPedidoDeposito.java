/*
 * Payment by bank deposit: the account, the document number and history, and the bank movement
 * that it generated.
 */
package com.ats.venda.model.pojo;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.ContaBancaria;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Deposit payment: the account, document number and history are typed in, and
 * movimentoBancarioGerado holds the bank movement produced from them.
 */
@Audited
@Entity
public class PagamentoPedidoDeposito extends FormaPagamentoPedido {

	private static final long serialVersionUID = 166702929818546803L;

	private ContaBancaria contaBancaria;
	private String numeroDocumento;
	private String historico;
	private MovimentoBancario movimentoBancarioGerado;

	@ManyToOne
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * No cascade, so the MovimentoBancario must already be persisted when this payment is saved.
	 * NotAudited keeps changes to this link out of the revision tables, so audit history does not
	 * show which movement was generated.
	 */
	@ManyToOne
	@NotAudited
	public MovimentoBancario getMovimentoBancarioGerado() {
		return movimentoBancarioGerado;
	}

	public void setMovimentoBancarioGerado(MovimentoBancario movimentoBancarioGerado) {
		this.movimentoBancarioGerado = movimentoBancarioGerado;
	}
}
