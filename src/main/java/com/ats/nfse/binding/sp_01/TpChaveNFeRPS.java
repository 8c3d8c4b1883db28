/*
 * The NFS-e the city hall issued for an RPS.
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
@XmlType(name = "tpChaveNFeRPS", propOrder = { "chaveNFe", "chaveRPS" })
public class TpChaveNFeRPS implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "ChaveNFe")
	protected TpChaveNFe chaveNFe;
	@XmlElement(name = "ChaveRPS")
	protected TpChaveRPS chaveRPS;

	public TpChaveNFe getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(TpChaveNFe valor) {
		this.chaveNFe = valor;
	}

	public TpChaveRPS getChaveRPS() {
		return chaveRPS;
	}

	public void setChaveRPS(TpChaveRPS valor) {
		this.chaveRPS = valor;
	}
}
