/*
 * Item (and grade, in a unit) of a promotional price table: the reference prices it had, the
 * discount given, the promotional prices and the quantity it is limited to.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class ItemPromocaoTabelaPreco extends PersistentImpl {

	private static final long serialVersionUID = 2557600480213254935L;

	private TabelaPreco tabelaPreco;
	private Item item;
	private RelacionamentoGrade grade;
	private Unidade unidade;
	private BigDecimal precoTabelaReferencia;
	private BigDecimal precoReferenciaGrade;
	private BigDecimal percentualDesconto;
	private BigDecimal precoPromocional;
	private BigDecimal precoPromocionalGrade;
	private BigDecimal quantidade;

	/**
	 * The only link here without NOT_AUDITED, so Envers handles the price table as an audited
	 * target. Lazy, so read it in the session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	/**
	 * NOT_AUDITED and lazy. Revisions keep the item id only.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Optional grade of the item, mapped like the item link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	/**
	 * The unit the prices refer to, mapped like the item link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * Precision 15, scale 2: thirteen integer digits and two decimals, so 1234.5 is stored as
	 * 1234.50.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getPrecoTabelaReferencia() {
		return precoTabelaReferencia;
	}

	public void setPrecoTabelaReferencia(BigDecimal precoTabelaReferencia) {
		this.precoTabelaReferencia = precoTabelaReferencia;
	}

	/**
	 * Same precision as the table price, applied to the grade.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getPrecoReferenciaGrade() {
		return precoReferenciaGrade;
	}

	public void setPrecoReferenciaGrade(BigDecimal precoReferenciaGrade) {
		this.precoReferenciaGrade = precoReferenciaGrade;
	}

	/**
	 * Precision 7, scale 4: a value of 12.5 is stored as 12.5000, and the largest value is
	 * 999.9999.
	 */
	@Column(precision = 7, scale = 4)
	public BigDecimal getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(BigDecimal percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	/**
	 * Same precision as the reference prices.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getPrecoPromocional() {
		return precoPromocional;
	}

	public void setPrecoPromocional(BigDecimal precoPromocional) {
		this.precoPromocional = precoPromocional;
	}

	/**
	 * Same precision as the reference prices, applied to the grade.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getPrecoPromocionalGrade() {
		return precoPromocionalGrade;
	}

	public void setPrecoPromocionalGrade(BigDecimal precoPromocionalGrade) {
		this.precoPromocionalGrade = precoPromocionalGrade;
	}

	/**
	 * Scale 4, so fractional quantities such as 2.5000 are accepted, with up to eleven integer
	 * digits.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
}
