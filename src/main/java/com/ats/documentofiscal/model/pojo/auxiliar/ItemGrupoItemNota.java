/*
 * Grade line of a group of note items: the original item it stands for, its grade, quantity, price and
 * discount.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.faces.component.util.Identifiable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Declared Identifiable with Long, the same type as id. The id is only stored: it is neither
 * generated nor checked for duplicates here.
 */
public class ItemGrupoItemNota implements Serializable, Identifiable<Long> {

	private static final long serialVersionUID = -89949549569475542L;

	private Long id;
	/**
	 * A back reference to the group. setMestre does not add this line to the group's itensGrade
	 * list, and GrupoItemNota.setItensGrade does not set mestre, so the caller must keep both
	 * sides in step.
	 */
	private GrupoItemNota mestre;
	/**
	 * Points to the ItemNota this line stands for. The quantidade, preco and discounts below are
	 * separate fields, not read from original.
	 */
	private ItemNota original;
	private RelacionamentoGrade relacionamentoGrade;
	private BigDecimal quantidade;
	private BigDecimal preco;
	/**
	 * The two discounts are set independently. With preco 100 and descontoPercentual 10,
	 * descontoValor stays whatever was last set, not 10, so the caller must keep both in step.
	 */
	private BigDecimal descontoPercentual;
	private BigDecimal descontoValor;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public GrupoItemNota getMestre() {
		return mestre;
	}

	public void setMestre(GrupoItemNota mestre) {
		this.mestre = mestre;
	}

	public ItemNota getOriginal() {
		return original;
	}

	public void setOriginal(ItemNota original) {
		this.original = original;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	public BigDecimal getDescontoPercentual() {
		return descontoPercentual;
	}

	public void setDescontoPercentual(BigDecimal descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}

	public BigDecimal getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(BigDecimal descontoValor) {
		this.descontoValor = descontoValor;
	}
}
