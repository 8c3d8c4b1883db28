/*
 * Filter of the telephony contracts: branches, order, contract, phone number (final or provisional),
 * ICCID, IMEI and contract status.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.telefoniapojo.enumeration.StatusContrato;

/**
 * All criteria are independent fields with no defaults, and nothing here requires any of them to
 * be set.
 */
public class ContratosFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the sales-by-seller filter, this array starts null rather than empty, so code reading
	 * it must check for null before looping.
	 */
	private Filial[] filiais;
	/**
	 * The order code is a boxed Integer, so null means it was left unset rather than zero.
	 */
	private Integer codigoPedido;
	private String contrato;
	/**
	 * The final and the provisional number are separate fields, and setting one never fills the
	 * other.
	 */
	private String numeroTelefone;
	private String numeroTelefoneProvisorio;
	/**
	 * ICCID and IMEI are kept as text, as typed.
	 */
	private String iccid;
	private String imei;
	/**
	 * The contract status enum starts null when no status is chosen.
	 */
	private StatusContrato statusContrato;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public String getNumeroTelefone() {
		return numeroTelefone;
	}

	public void setNumeroTelefone(String numeroTelefone) {
		this.numeroTelefone = numeroTelefone;
	}

	public String getNumeroTelefoneProvisorio() {
		return numeroTelefoneProvisorio;
	}

	public void setNumeroTelefoneProvisorio(String numeroTelefoneProvisorio) {
		this.numeroTelefoneProvisorio = numeroTelefoneProvisorio;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public StatusContrato getStatusContrato() {
		return statusContrato;
	}

	public void setStatusContrato(StatusContrato statusContrato) {
		this.statusContrato = statusContrato;
	}
}
