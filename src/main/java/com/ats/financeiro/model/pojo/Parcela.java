/*
 * Entity of one installment of a payment: the bill number, due date, value and discount.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Owning side of Pagamento.parcelas: the pagamento reference here holds the join column, so it
 * must be set for the installment to belong to a payment.
 */
@Entity
public class Parcela extends PersistentImpl {

	private static final long serialVersionUID = -5359803179424593593L;

	private Pagamento pagamento;
	private String documento;
	private Date dataVencimento;
	private Double valorParcela;
	private Double descontoValor;

	/**
	 * Lazy; this foreign key is what the mappedBy collection in Pagamento reads.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	/**
	 * Number of the bill (duplicata) of this installment.
	 */
	@Length(max = 30)
	@Column(length = 30)
	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	/**
	 * Required by both the validator and a NOT NULL column; it is also the sort key of
	 * Pagamento.getParcelas().
	 */
	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * Required. Because it is a Double, the amount is a binary floating-point value, not an exact
	 * decimal.
	 */
	@NotNull
	@Column(nullable = false)
	public Double getValorParcela() {
		return valorParcela;
	}

	public void setValorParcela(Double valorParcela) {
		this.valorParcela = valorParcela;
	}

	/**
	 * Optional discount that may be null; nothing in this class relates it to valorParcela.
	 */
	@Column
	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}
}
