/*
 * A carrier price of an item (and, for a data package, of the service) for a plan, kind of price,
 * kind of table and regional, in force from the start of its period.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

/**
 * Audited price row keyed by five references, a regional and an embedded period. Only item is
 * marked required, so rows with and without a service, plan, price kind or table kind can sit side
 * by side for the same item. Any lookup on these keys must therefore decide how a null column
 * matches.
 */
@Audited
@Entity
public class TabelaPrecoItemTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 3240611325041506626L;

	private Item item;
	private Servico servico;
	private PlanoTelefonia planoTelefonia;
	private TipoPreco tipoPreco;
	private TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia;
	private RegionalTelefonia regional;
	private Periodo periodo;
	private BigDecimal preco;

	/**
	 * An unset item fails validation before the row is written.
	 */
	@ManyToOne
	@NotNull
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne
	public Servico getServico() {
		return servico;
	}

	public void setServico(Servico servico) {
		this.servico = servico;
	}

	@ManyToOne
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	/**
	 * TipoPreco and TipoTabelaPrecoTelefonia are references to their own entities, so they must be
	 * saved before this row points at them.
	 */
	@ManyToOne
	public TipoPreco getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(TipoPreco tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	@ManyToOne
	public TipoTabelaPrecoTelefonia getTipoTabelaPrecoTelefonia() {
		return tipoTabelaPrecoTelefonia;
	}

	public void setTipoTabelaPrecoTelefonia(TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) {
		this.tipoTabelaPrecoTelefonia = tipoTabelaPrecoTelefonia;
	}

	/**
	 * Saved by constant name, so renaming a RegionalTelefonia constant breaks existing rows.
	 */
	@Enumerated(EnumType.STRING)
	public RegionalTelefonia getRegional() {
		return regional;
	}

	public void setRegional(RegionalTelefonia regional) {
		this.regional = regional;
	}

	/**
	 * Periodo's columns are stored in this row's table, next to the keys.
	 */
	@Embedded
	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	/**
	 * Two decimal places with up to 13 integer digits, so 1299.9 is kept as 1299.90.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}
}
