/*
 * A supplier's offer for one quotation line: the quoted price and IPI, the values the buyer may
 * only lower, the discount, delivery date and whether this offer wins the line.
 */
package com.ats.compra.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class SelecaoPropostaValoresAuxiliar implements Serializable {

	private static final long serialVersionUID = 534131764258501876L;

	/**
	 * Quantity is a wrapper and may be null. The price, IPI and discount fields are primitives
	 * that default to 0.
	 */
	private Double quantidade;
	/**
	 * The quoted figures are kept beside the editable preco and ipi, so the offer as received
	 * stays available after the current values change. Nothing in this class compares the two.
	 */
	private double precoOriginal;
	private double preco;
	private double ipiOriginal;
	private double ipi;
	private double desconto;
	private String observacao;
	/**
	 * This is the delivery date of this supplier's offer for this one line.
	 */
	private Date dataEntrega;
	/**
	 * This is a Boolean wrapper, so null stays distinct from false and callers must handle all
	 * three states.
	 */
	private Boolean vencedor;

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public double getPrecoOriginal() {
		return precoOriginal;
	}

	public void setPrecoOriginal(double precoOriginal) {
		this.precoOriginal = precoOriginal;
	}

	public double getPreco() {
		return preco;
	}

	public void setPreco(double preco) {
		this.preco = preco;
	}

	public double getIpiOriginal() {
		return ipiOriginal;
	}

	public void setIpiOriginal(double ipiOriginal) {
		this.ipiOriginal = ipiOriginal;
	}

	public double getIpi() {
		return ipi;
	}

	public void setIpi(double ipi) {
		this.ipi = ipi;
	}

	public double getDesconto() {
		return desconto;
	}

	public void setDesconto(double desconto) {
		this.desconto = desconto;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	public Boolean getVencedor() {
		return vencedor;
	}

	public void setVencedor(Boolean vencedor) {
		this.vencedor = vencedor;
	}

}
