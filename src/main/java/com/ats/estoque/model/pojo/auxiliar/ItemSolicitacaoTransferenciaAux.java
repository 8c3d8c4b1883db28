/*
 * An approved request line of an order, with its transfer line, filled by column alias.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Pairs a request line id with an optional transfer line id and the item, grade, branch and
 * quantity of that line.
 */
public class ItemSolicitacaoTransferenciaAux implements Serializable {

	private static final long serialVersionUID = 132058417515161914L;

	/**
	 * Wrapper Long, so a missing id is held as null rather than zero.
	 */
	private Long solicitacaoRemessaItemId;
	private Item item;
	/**
	 * Named grade but typed as RelacionamentoGrade, the same type other classes here hold in
	 * fields named relacionamentoGrade.
	 */
	private RelacionamentoGrade grade;
	private Filial filial;
	/**
	 * Stored as given; no rounding or sign check.
	 */
	private BigDecimal quantidade;
	/**
	 * Independent of solicitacaoRemessaItemId; nothing ties the two ids together here, and either
	 * may be null.
	 */
	private Long transferenciaEstoqueItemId;

	public Long getSolicitacaoRemessaItemId() {
		return solicitacaoRemessaItemId;
	}

	public void setSolicitacaoRemessaItemId(Long solicitacaoRemessaItemId) {
		this.solicitacaoRemessaItemId = solicitacaoRemessaItemId;
	}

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

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Long getTransferenciaEstoqueItemId() {
		return transferenciaEstoqueItemId;
	}

	public void setTransferenciaEstoqueItemId(Long transferenciaEstoqueItemId) {
		this.transferenciaEstoqueItemId = transferenciaEstoqueItemId;
	}

}
