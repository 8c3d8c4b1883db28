/*
 * Item of a purchase order: product, grade and unit, quantity, price, discount and delivery date.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class ItemOrdemCompra extends PersistentImpl {

	private static final long serialVersionUID = -401659637096721272L;

	/**
	 * Lazy owning link to the purchase order; this row holds its foreign key.
	 */
	private OrdemCompra ordemCompra;
	private Item item;
	private RelacionamentoGrade grade;
	/**
	 * Points at the general Unidade, not the UnidadeItem that ItemNota uses, so the two unit
	 * fields are not interchangeable when values are copied between order and note items.
	 */
	private Unidade unidade;
	/**
	 * Double, mapped with no precision or scale, so the column follows the database dialect's
	 * floating type instead of the fixed decimals used for quantities on note items.
	 */
	private Double quantidade;
	private BigDecimal preco;
	/**
	 * Percentage discount keeps four decimals (precision 7, scale 4), up to 999.9999, while the
	 * value discount keeps two; both are stored side by side and nothing here derives one from the
	 * other.
	 */
	private BigDecimal descontoPerc;
	private BigDecimal descontoValor;
	private Date dataEntrega;

	@ManyToOne(fetch = FetchType.LAZY)
	public OrdemCompra getOrdemCompra() {
		return ordemCompra;
	}

	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Same seven-decimal scale as ItemNota.preco, so a price copied between them keeps all its
	 * digits.
	 */
	@Column(precision = 17, scale = 7)
	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	@Column(precision = 7, scale = 4)
	public BigDecimal getDescontoPerc() {
		return descontoPerc;
	}

	public void setDescontoPerc(BigDecimal descontoPerc) {
		this.descontoPerc = descontoPerc;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(BigDecimal descontoValor) {
		this.descontoValor = descontoValor;
	}

	/**
	 * DATE temporal type: only the day is stored, so a value read back has its time of day at
	 * midnight.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}
}
