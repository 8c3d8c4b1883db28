/*
 * A price of a telephony promotion for an item, plan, data package and kind of table, in force in
 * its period.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ItensPromocaoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 3807221851338279154L;

	private PromocaoTelefonia promocaoTelefonia;
	private Item item;
	private PlanoTelefonia planoTelefonia;
	private Servico pacoteDados;
	private TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia;
	private Periodo periodo;
	private BigDecimal preco;

	/**
	 * Each item added to the promotion's list must have this set as well. The list side is
	 * mappedBy, so an item left null here is saved with no link to its promotion.
	 */
	@ManyToOne
	public PromocaoTelefonia getPromocaoTelefonia() {
		return promocaoTelefonia;
	}

	public void setPromocaoTelefonia(PromocaoTelefonia promocaoTelefonia) {
		this.promocaoTelefonia = promocaoTelefonia;
	}

	@ManyToOne
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	@ManyToOne
	public Servico getPacoteDados() {
		return pacoteDados;
	}

	public void setPacoteDados(Servico pacoteDados) {
		this.pacoteDados = pacoteDados;
	}

	@ManyToOne
	public TipoTabelaPrecoTelefonia getTipoTabelaPrecoTelefonia() {
		return tipoTabelaPrecoTelefonia;
	}

	public void setTipoTabelaPrecoTelefonia(TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) {
		this.tipoTabelaPrecoTelefonia = tipoTabelaPrecoTelefonia;
	}

	/**
	 * Periodo's columns are stored in this table rather than in one of their own.
	 */
	@Embedded
	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	/**
	 * Precision 15 and scale 2 allow 13 digits before the point and 2 after, so the largest value
	 * the column holds is 9999999999999.99.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}
}
