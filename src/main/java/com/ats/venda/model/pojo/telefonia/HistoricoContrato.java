/*
 * One status change of a telephony contract and when it happened.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.StatusContrato;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * An audited entity; each row is one entry in ContratoTelefonia.historicos.
 */
@Audited
@Entity
public class HistoricoContrato extends PersistentImpl {

	private static final long serialVersionUID = 53370360645951069L;

	/**
	 * Owning side of ContratoTelefonia.historicos; without it the entry is not linked to any
	 * contract.
	 */
	private ContratoTelefonia contrato;
	/**
	 * Stored by StatusContrato constant name; the parent's statusContrato is not updated from it.
	 */
	private StatusContrato statusMovimento;
	/**
	 * TIMESTAMP keeps the time as well, and this is the sort key the contract uses for its
	 * history, newest first.
	 */
	private Date dataHistorico;

	@ManyToOne
	public ContratoTelefonia getContrato() {
		return contrato;
	}

	public void setContrato(ContratoTelefonia contrato) {
		this.contrato = contrato;
	}

	@Enumerated(EnumType.STRING)
	public StatusContrato getStatusMovimento() {
		return statusMovimento;
	}

	public void setStatusMovimento(StatusContrato statusMovimento) {
		this.statusMovimento = statusMovimento;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHistorico() {
		return dataHistorico;
	}

	public void setDataHistorico(Date dataHistorico) {
		this.dataHistorico = dataHistorico;
	}
}
