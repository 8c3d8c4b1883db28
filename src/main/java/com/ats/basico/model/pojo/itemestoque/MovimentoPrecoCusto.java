/*
 * Log of a change of the cost price of an item (and grade) in a branch: when, by whom, the new
 * cost and the kind of change.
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
public class MovimentoPrecoCusto extends PersistentImpl {

	private static final long serialVersionUID = -3081373707914139328L;

	private Date dataHoraMovimento;
	private Usuario usuario;
	private Filial filial;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private Double precoCusto;
	private String tipoMovPreco;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so two changes on the same day stay in
	 * order.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraMovimento() {
		return dataHoraMovimento;
	}

	public void setDataHoraMovimento(Date dataHoraMovimento) {
		this.dataHoraMovimento = dataHoraMovimento;
	}

	/**
	 * Each relation here is a lazy many-to-one with no optional=false, so a row may leave the
	 * user, branch, item or grade null. Read them inside an open session.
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

	/**
	 * Nullable like the other relations; a null value leaves the row tied to no grade combination.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	/**
	 * Double rather than BigDecimal, so the value carries binary rounding; for example 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	/**
	 * Free text of up to 30 characters; no enum limits which kinds of change can be stored.
	 */
	@Column(length = 30)
	public String getTipoMovPreco() {
		return tipoMovPreco;
	}

	public void setTipoMovPreco(String tipoMovPreco) {
		this.tipoMovPreco = tipoMovPreco;
	}
}
