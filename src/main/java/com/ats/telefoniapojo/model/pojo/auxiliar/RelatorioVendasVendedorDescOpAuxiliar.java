/*
 * Total of an order of a seller with an operator discount or protocol.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Holds one order's code and protocol with a running amount.
 */
public class RelatorioVendasVendedorDescOpAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String protocolo;
	/**
	 * Starts at 0 rather than null, so adding each order amount works from the first one;
	 * setTotal(null) would bring a null back.
	 */
	private Double total = 0d;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}
}
