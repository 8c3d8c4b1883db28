/*
 * Log of a change of the sale price of an item (and grade) in a price table: when, by whom, in
 * which branch, the new price and the kind of change.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class MovimentoPrecoVenda extends PersistentImpl {

	private static final long serialVersionUID = -8906717352208891350L;

	private Date dataHoraMovimento;
	private Usuario usuario;
	private Filial filial;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private TabelaPrecoItem tabelaPrecoItem;
	private Double precoVenda;
	private String tipoMovPreco;

	/**
	 * TIMESTAMP keeps the time of day, so two changes on the same day stay in order.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraMovimento() {
		return dataHoraMovimento;
	}

	public void setDataHoraMovimento(Date dataHoraMovimento) {
		this.dataHoraMovimento = dataHoraMovimento;
	}

	/**
	 * Lazy many-to-one with no optional=false; the user, branch, item and grade may each be null
	 * and must be read inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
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

	/**
	 * Points to the item's row in one price table. The item and grade are also stored on this row
	 * directly, and nothing here checks that they match the ones of that price row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public TabelaPrecoItem getTabelaPrecoItem() {
		return tabelaPrecoItem;
	}

	public void setTabelaPrecoItem(TabelaPrecoItem tabelaPrecoItem) {
		this.tabelaPrecoItem = tabelaPrecoItem;
	}

	/**
	 * Double rather than BigDecimal, so the new price carries binary rounding; 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	public Double getPrecoVenda() {
		return precoVenda;
	}

	public void setPrecoVenda(Double precoVenda) {
		this.precoVenda = precoVenda;
	}

	/**
	 * Free text of up to 30 characters; no enum limits which kinds of change are stored.
	 */
	@Column(length = 30)
	public String getTipoMovPreco() {
		return tipoMovPreco;
	}

	public void setTipoMovPreco(String tipoMovPreco) {
		this.tipoMovPreco = tipoMovPreco;
	}
}
