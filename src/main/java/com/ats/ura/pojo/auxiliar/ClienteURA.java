/*
 * The client identified by the phone attendant (URA), kept in the session and read to choose the
 * chat queue: whether it is being implanted, its responsible office, its status, whether it is a
 * VIP and its business segment.
 */
package com.ats.ura.pojo.auxiliar;

import java.io.Serializable;

public class ClienteURA implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean emImplantacao;

	private int codResponsavel;

	private int statusCliente;

	private boolean clienteVip;

	private String codSegmento;

	public boolean isEmImplantacao() {
		return emImplantacao;
	}

	public void setEmImplantacao(boolean emImplantacao) {
		this.emImplantacao = emImplantacao;
	}

	public int getCodResponsavel() {
		return codResponsavel;
	}

	public void setCodResponsavel(int codResponsavel) {
		this.codResponsavel = codResponsavel;
	}

	public int getStatusCliente() {
		return statusCliente;
	}

	public void setStatusCliente(int statusCliente) {
		this.statusCliente = statusCliente;
	}

	public boolean isClienteVip() {
		return clienteVip;
	}

	public void setClienteVip(boolean clienteVip) {
		this.clienteVip = clienteVip;
	}

	public String getCodSegmento() {
		return codSegmento;
	}

	public void setCodSegmento(String codSegmento) {
		this.codSegmento = codSegmento;
	}

}
