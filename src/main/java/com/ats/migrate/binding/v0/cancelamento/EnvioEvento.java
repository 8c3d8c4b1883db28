/*
 * Binds the top-level EnvioEvento element of a cancellation: document model name, version and the
 * event.
 */
package com.ats.migrate.binding.v0.cancelamento;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the three fields directly, and propOrder writes ModeloDocumento, Versao and
 * Evento in that order. The empty type name keeps the type anonymous, used only as the EnvioEvento
 * root. Any new field must also be added to propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "modeloDocumento", "versao", "evento" })
@XmlRootElement(name = "EnvioEvento")
public class EnvioEvento {

	@XmlElement(name = "ModeloDocumento")
	protected String modeloDocumento;
	// BigDecimal keeps the scale given: a version of 1.00 is written as 1.00, where a double would
	// give 1.0.
	@XmlElement(name = "Versao")
	protected BigDecimal versao;
	// A null evento leaves the Evento element out, since this @XmlElement is not nillable.
	@XmlElement(name = "Evento")
	protected Evento evento;

	public String getModeloDocumento() {
		return modeloDocumento;
	}

	public void setModeloDocumento(String value) {
		this.modeloDocumento = value;
	}

	public BigDecimal getVersao() {
		return versao;
	}

	public void setVersao(BigDecimal value) {
		this.versao = value;
	}

	public Evento getEvento() {
		return evento;
	}

	public void setEvento(Evento value) {
		this.evento = value;
	}

}
