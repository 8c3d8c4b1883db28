/*
 * A telephony contract: its number, current status, the lines enabled under it and the history of
 * its status changes.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.StatusContrato;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.envers.Audited;

/**
 * An audited entity; its lines and history are child rows that point back to it.
 */
@Audited
@Entity
public class ContratoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 975538833714954846L;

	/**
	 * Text contract number; PedidoItemTelefonia also keeps its contract as text, not as a link to
	 * this entity.
	 */
	private String contrato;
	/**
	 * Stored by name; setting it does not add a HistoricoContrato, which has to be created
	 * separately.
	 */
	private StatusContrato statusContrato;
	private Collection<TelefoneHabilitado> telefonesHabilitados;
	private Collection<HistoricoContrato> historicos;

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	@Enumerated(EnumType.STRING)
	public StatusContrato getStatusContrato() {
		return statusContrato;
	}

	public void setStatusContrato(StatusContrato statusContrato) {
		this.statusContrato = statusContrato;
	}

	/**
	 * The key is held by the contrato property of TelefoneHabilitado (mappedBy), and cascade ALL
	 * saves and removes those lines with the contract.
	 */
	@OneToMany(mappedBy = "contrato", cascade = CascadeType.ALL)
	public Collection<TelefoneHabilitado> getTelefonesHabilitados() {
		return telefonesHabilitados;
	}

	public void setTelefonesHabilitados(Collection<TelefoneHabilitado> telefonesHabilitados) {
		this.telefonesHabilitados = telefonesHabilitados;
	}

	@OneToMany(mappedBy = "contrato", cascade = CascadeType.ALL)
	@OrderBy("dataHistorico desc")
	public Collection<HistoricoContrato> getHistoricos() {
		return historicos;
	}

	public void setHistoricos(Collection<HistoricoContrato> historicos) {
		this.historicos = historicos;
	}
}
