/*
 * CPF or CNPJ of a person of the service note; only one of them is filled.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcCpfCnpj", propOrder = { "cpf", "cnpj" })
public class TcCpfCnpj implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Cpf")
	protected String cpf;
	@XmlElement(name = "Cnpj")
	protected String cnpj;

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String valor) {
		this.cpf = valor;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String valor) {
		this.cnpj = valor;
	}
}
