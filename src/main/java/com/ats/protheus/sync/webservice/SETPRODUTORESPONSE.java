/*
 * Response wrapper of the SETPRODUTO operation of the Protheus integration service: the text it
 * returns ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setprodutoRESULT" })
@XmlRootElement(name = "SETPRODUTORESPONSE")
public class SETPRODUTORESPONSE {

	@XmlElement(name = "SETPRODUTORESULT")
	protected String setprodutoRESULT;

	public String getSETPRODUTORESULT() {
		return setprodutoRESULT;
	}

	public void setSETPRODUTORESULT(String value) {
		this.setprodutoRESULT = value;
	}

}
