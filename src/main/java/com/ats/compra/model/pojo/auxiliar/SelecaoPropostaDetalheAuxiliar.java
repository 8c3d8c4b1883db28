/*
 * A line won by a supplier in the proposal selection summary.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;

import java.io.Serializable;

public class SelecaoPropostaDetalheAuxiliar implements Serializable {

	private static final long serialVersionUID = 963997316737019657L;

	private Item item;
	private RelacionamentoGrade grade;
	private UnidadeItem unidadeItem;
	/**
	 * These are primitive doubles, so unset values read as 0 rather than null and enter the total
	 * as 0.
	 */
	private double quantidade;
	private double preco;
	private double ipi;
	private double desconto;
	/**
	 * This is free text carried along with the line. It plays no part in the total.
	 */
	private String observacao;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public UnidadeItem getUnidadeItem() {
		return unidadeItem;
	}

	public void setUnidadeItem(UnidadeItem unidadeItem) {
		this.unidadeItem = unidadeItem;
	}

	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}

	public double getPreco() {
		return preco;
	}

	public void setPreco(double preco) {
		this.preco = preco;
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

	/**
	 * Quantity times the price less the discount percentage, plus the IPI percentage on that.
	 */
	public double getTotal() {
		// The discount comes off the gross first. For example, quantity 10, price 5 and a 10%
		// discount give 50 * 0.9 = 45, and a discount of 100 makes the line zero.
		double liquido = quantidade * preco * (1 - desconto / 100d);
		// IPI is charged on the discounted amount. With 5% IPI, 45 + 45 * 5 / 100 = 47.25.
		return liquido + liquido * ipi / 100d;
	}

}
