/*
 * Response wrapper of the SETVENDEDOR operation of the Protheus integration service: the text it
 * returns ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setvendedorRESULT" })
@XmlRootElement(name = "SETVENDEDORRESPONSE")
public class SETVENDEDORRESPONSE {

	@XmlElement(name = "SETVENDEDORRESULT")
	protected String setvendedorRESULT;

	public String getSETVENDEDORRESULT() {
		return setvendedorRESULT;
	}

	public void setSETVENDEDORRESULT(String value) {
		this.setvendedorRESULT = value;
	}

}
