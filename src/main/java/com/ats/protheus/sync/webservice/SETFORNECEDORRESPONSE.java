/*
 * Response wrapper of the SETFORNECEDOR operation of the Protheus integration service: the text it
 * returns ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setfornecedorRESULT" })
@XmlRootElement(name = "SETFORNECEDORRESPONSE")
public class SETFORNECEDORRESPONSE {

	@XmlElement(name = "SETFORNECEDORRESULT")
	protected String setfornecedorRESULT;

	public String getSETFORNECEDORRESULT() {
		return setfornecedorRESULT;
	}

	public void setSETFORNECEDORRESULT(String value) {
		this.setfornecedorRESULT = value;
	}

}
