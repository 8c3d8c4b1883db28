/*
 * Complement of a service line of a service order: the progress of the service, whether third parties
 * did it and when, and the reason and moment of a stoppage.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.ordemservico.model.pojo.enumeration.StatusItemOs;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Inherits the description, seller, mechanic, commission and requisition data of ComplementoItemOs
 * and adds the progress and stoppage properties below, all audited.
 */
@Audited
@Entity
public class ComplementoServicoOs extends ComplementoItemOs {

	private static final long serialVersionUID = 600355980867141861L;

	private StatusItemOs statusServico;
	private Boolean realizadoPorTerceiros;
	private Date dataInicio;
	private Date dataTermino;
	private Intervencao motivoParalisacao;
	private Date horaParalisacao;

	/**
	 * Stored as the constant's name, so renaming a StatusItemOs constant breaks rows already
	 * saved, while reordering the constants changes nothing.
	 */
	@Enumerated(EnumType.STRING)
	public StatusItemOs getStatusServico() {
		return statusServico;
	}

	public void setStatusServico(StatusItemOs statusServico) {
		this.statusServico = statusServico;
	}

	public Boolean getRealizadoPorTerceiros() {
		return realizadoPorTerceiros;
	}

	public void setRealizadoPorTerceiros(Boolean realizadoPorTerceiros) {
		this.realizadoPorTerceiros = realizadoPorTerceiros;
	}

	/**
	 * DATE keeps only the day: a start set at 14:30 comes back at midnight of the same day, and
	 * the end date below behaves the same.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataTermino() {
		return dataTermino;
	}

	public void setDataTermino(Date dataTermino) {
		this.dataTermino = dataTermino;
	}

	/**
	 * Lazy link to an Intervencao; nothing here requires its tipo to be the stoppage kind or
	 * requires it to be set together with horaParalisacao.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Intervencao getMotivoParalisacao() {
		return motivoParalisacao;
	}

	public void setMotivoParalisacao(Intervencao motivoParalisacao) {
		this.motivoParalisacao = motivoParalisacao;
	}

	/**
	 * Unlike the start and end dates, this TIMESTAMP keeps both the day and the time of the
	 * stoppage.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getHoraParalisacao() {
		return horaParalisacao;
	}

	public void setHoraParalisacao(Date horaParalisacao) {
		this.horaParalisacao = horaParalisacao;
	}

}
