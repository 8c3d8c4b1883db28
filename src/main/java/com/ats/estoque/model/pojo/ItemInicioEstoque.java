/*
 * One line of a stock start: item, grade, unit, opening quantity, cost and average price, the
 * serials typed and the serial records created, and the stock relation of its movement.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.validator.NotNull;

/**
 * Entity row of a stock start line. It owns its typed serials through cascade with orphan removal,
 * while the Serial records and the movement link are only referenced.
 */
@Entity
public class ItemInicioEstoque extends PersistentImpl {

	private static final long serialVersionUID = 204413939237851916L;

	private InicioEstoque inicioEstoque;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private Unidade unidadeSaida;
	private BigDecimal quantidade;
	private BigDecimal precoCusto;
	private BigDecimal precoMedio;
	private List<SerialDigitadoInicioEstoque> seriesDigitadas;
	private List<Serial> seriais;
	private InicioEstoqueMovimento inicioEstoqueMovimento;

	/**
	 * Owning side of the link to InicioEstoque, stored in column inicioestoque_id; this is the
	 * field that ties the line to its stock start.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "inicioestoque_id")
	public InicioEstoque getInicioEstoque() {
		return inicioEstoque;
	}

	public void setInicioEstoque(InicioEstoque inicioEstoque) {
		this.inicioEstoque = inicioEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Unidade getUnidadeSaida() {
		return unidadeSaida;
	}

	public void setUnidadeSaida(Unidade unidadeSaida) {
		this.unidadeSaida = unidadeSaida;
	}

	/**
	 * precision 15 with scale 3 allows up to 12 integer digits and 3 decimals, for example
	 * 123456789012.345.
	 */
	@Column(precision = 15, scale = 3)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Prices use scale 4, which leaves 11 integer digits, for example 12345678901.2345; precoMedio
	 * below has the same limits.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(BigDecimal precoCusto) {
		this.precoCusto = precoCusto;
	}

	@Column(precision = 15, scale = 4)
	public BigDecimal getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(BigDecimal precoMedio) {
		this.precoMedio = precoMedio;
	}

	/**
	 * Because of mappedBy, each SerialDigitadoInicioEstoque needs setItemInicioEstoque called with
	 * this line; adding it to the list alone does not write the foreign key. Removing one from the
	 * list deletes it.
	 */
	@OneToMany(mappedBy = "itemInicioEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<SerialDigitadoInicioEstoque> getSeriesDigitadas() {
		return seriesDigitadas;
	}

	public void setSeriesDigitadas(List<SerialDigitadoInicioEstoque> seriesDigitadas) {
		this.seriesDigitadas = seriesDigitadas;
	}

	/**
	 * No cascade, so the Serial rows are saved separately. The join table ItemInicioEstoque_Serial
	 * only links them, and removing an entry deletes the link, not the Serial.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "ItemInicioEstoque_Serial")
	public List<Serial> getSeriais() {
		return seriais;
	}

	public void setSeriais(List<Serial> seriais) {
		this.seriais = seriais;
	}

	/**
	 * Inverse side: the foreign key lives on InicioEstoqueMovimento, so the link is written by
	 * setting that side.
	 */
	@OneToOne(mappedBy = "itemInicioEstoque", fetch = FetchType.LAZY)
	public InicioEstoqueMovimento getInicioEstoqueMovimento() {
		return inicioEstoqueMovimento;
	}

	public void setInicioEstoqueMovimento(InicioEstoqueMovimento inicioEstoqueMovimento) {
		this.inicioEstoqueMovimento = inicioEstoqueMovimento;
	}

}
