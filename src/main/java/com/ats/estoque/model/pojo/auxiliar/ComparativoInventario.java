/*
 * One line of the comparison between the quantity counted and the stock on the inventory date.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;

import java.io.Serializable;

/**
 * A plain serializable holder, not an entity. It does no calculation of its own.
 */
public class ComparativoInventario implements Serializable {

	private static final long serialVersionUID = 908023241943355453L;

	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * The unit is a UnidadeItem, not the Unidade type used by request and transfer lines.
	 */
	private UnidadeItem unidade;
	private String localizacao;
	/**
	 * The quantities are Double wrappers and start as null. Arithmetic on a null one unboxes it
	 * and throws NullPointerException.
	 */
	private Double quantDigitada;
	private Double estoque;
	/**
	 * Nothing in the class derives diferenca or diferencaP from quantDigitada and estoque, or
	 * fixes their sign. The code that fills the row must keep the values consistent.
	 */
	private Double diferenca;
	private Double diferencaP;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public UnidadeItem getUnidade() {
		return unidade;
	}

	public void setUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	public String getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}

	public Double getQuantDigitada() {
		return quantDigitada;
	}

	public void setQuantDigitada(Double quantDigitada) {
		this.quantDigitada = quantDigitada;
	}

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getDiferenca() {
		return diferenca;
	}

	public void setDiferenca(Double diferenca) {
		this.diferenca = diferenca;
	}

	public Double getDiferencaP() {
		return diferencaP;
	}

	public void setDiferencaP(Double diferencaP) {
		this.diferencaP = diferencaP;
	}

}
