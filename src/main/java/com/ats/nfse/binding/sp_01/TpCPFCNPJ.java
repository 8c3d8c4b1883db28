/*
 * CPF or CNPJ of a person; only one of them is filled.
 * Part of the binding of the São Paulo NFS-e layout, version 1; the elements inside a message
 * are not qualified by a namespace.
 */
package com.ats.nfse.binding.sp_01;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpCPFCNPJ", propOrder = { "cpf", "cnpj" })
public class TpCPFCNPJ implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "CPF")
	protected String cpf;
	@XmlElement(name = "CNPJ")
	protected String cnpj;

	public String getCPF() {
		return cpf;
	}

	public void setCPF(String valor) {
		this.cpf = valor;
	}

	public String getCNPJ() {
		return cnpj;
	}

	public void setCNPJ(String valor) {
		this.cnpj = valor;
	}
}
