/*
 * Licence of use of a branch, as the licence service validates it: the customer code, the company
 * name and CPF/CNPJ, and the systems (modules) it frees, keyed by their sigla. Only the licence
 * service creates it; this build's licence service refuses every licence.
 */
package com.ats.senha.pojo.auxiliar;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SenhaSistema implements Serializable {

	private static final long serialVersionUID = -7416553613740313286L;

	private final String codigoCliente;

	private final String empresa;

	private final String cpfCnpj;

	/** Sistemas liberados: sigla e nome */
	private final Map<String, String> sistemas;

	public SenhaSistema(String codigoCliente, String empresa, String cpfCnpj, Map<String, String> sistemas) {
		this.codigoCliente = codigoCliente;
		this.empresa = empresa;
		this.cpfCnpj = cpfCnpj;
		this.sistemas = Collections.unmodifiableMap(new LinkedHashMap<String, String>(sistemas));
	}

	public String getCodigoCliente() {
		return codigoCliente;
	}

	public String getEmpresa() {
		return empresa;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public Map<String, String> getSistemas() {
		return sistemas;
	}

}
