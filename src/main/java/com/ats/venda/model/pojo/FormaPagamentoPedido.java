/*
 * One payment form of a closing: its position, the value applied to the document and the gross
 * value received. Each kind of payment (cash, cheque, card, agreement, credit, deposit, financing,
 * receivable, exchange) is a subclass with its own table (JOINED inheritance).
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class FormaPagamentoPedido extends PersistentImpl {

	private static final long serialVersionUID = 347655500680699514L;

	private Encerramento encerramento;
	private FormaPagamento formaPagamento;
	private Integer sequencia;
	private Double valor;
	private Double valorBruto;

	@ManyToOne
	@JoinColumn(name = "encerramentoPedido_id")
	public Encerramento getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(Encerramento encerramento) {
		this.encerramento = encerramento;
	}

	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(Double valorBruto) {
		this.valorBruto = valorBruto;
	}
}
