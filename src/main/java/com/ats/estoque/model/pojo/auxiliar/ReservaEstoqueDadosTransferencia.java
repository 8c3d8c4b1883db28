/*
 * The transfer behind a reservation.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the transfer's id, date, status and both branches.
 */
public class ReservaEstoqueDadosTransferencia implements Serializable {

	private static final long serialVersionUID = 218710374655375260L;

	private Long id;
	/**
	 * The Date is stored and returned without copying.
	 */
	private Date dataTransferencia;
	/**
	 * Typed by the StatusTransferencia enum, unlike the text-only fields around it; null until
	 * set.
	 */
	private StatusTransferencia statusTransferencia;
	/**
	 * Origin and destination are plain text, and nothing here checks that they differ.
	 */
	private String filialOrigem;
	private String filialDestino;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDataTransferencia() {
		return dataTransferencia;
	}

	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	public StatusTransferencia getStatusTransferencia() {
		return statusTransferencia;
	}

	public void setStatusTransferencia(StatusTransferencia statusTransferencia) {
		this.statusTransferencia = statusTransferencia;
	}

	public String getFilialOrigem() {
		return filialOrigem;
	}

	public void setFilialOrigem(String filialOrigem) {
		this.filialOrigem = filialOrigem;
	}

	public String getFilialDestino() {
		return filialDestino;
	}

	public void setFilialDestino(String filialDestino) {
		this.filialDestino = filialDestino;
	}

}
