/*
 * Stock reserved at a branch for an item and grade by a document (an order, a goods request...):
 * ENTRADA reservations are goods expected in for the document, SAIDA ones hold stock for it. The
 * document is kept by its class name and id.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity row of a reservation. Branch, item and grade are foreign keys, but the source document is
 * held only as two plain values that the database does not check.
 */
@Entity
public class ReservaEstoque extends PersistentImpl {

	private static final long serialVersionUID = 638357356615517515L;

	private Filial filial;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private TipoReserva tipoReserva;
	private Double totalReservado;
	private Date dataReserva;
	private String classeOrigem;
	private Long idOrigem;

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
	 * Stored as the enum constant's name in a 10-character column, so renaming a TipoReserva
	 * constant breaks reading existing rows, and a name longer than 10 characters does not fit.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public TipoReserva getTipoReserva() {
		return tipoReserva;
	}

	public void setTipoReserva(TipoReserva tipoReserva) {
		this.tipoReserva = tipoReserva;
	}

	/**
	 * totalReservado is a Double, like the MovimentoEstoque quantities, not a BigDecimal.
	 */
	public Double getTotalReservado() {
		return totalReservado;
	}

	public void setTotalReservado(Double totalReservado) {
		this.totalReservado = totalReservado;
	}

	/**
	 * TIMESTAMP keeps the time of the reservation as well as its date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataReserva() {
		return dataReserva;
	}

	public void setDataReserva(Date dataReserva) {
		this.dataReserva = dataReserva;
	}

	/**
	 * Holds up to 200 characters. classeOrigem and idOrigem together name the source record; the
	 * id alone is not enough, since ids of different classes can repeat.
	 */
	@Column(length = 200)
	public String getClasseOrigem() {
		return classeOrigem;
	}

	public void setClasseOrigem(String classeOrigem) {
		this.classeOrigem = classeOrigem;
	}

	public Long getIdOrigem() {
		return idOrigem;
	}

	public void setIdOrigem(Long idOrigem) {
		this.idOrigem = idOrigem;
	}

}
