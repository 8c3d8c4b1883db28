/*
 * Response wrapper of the SETCLIENTE operation of the Protheus integration service: the text it
 * returns ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setclienteRESULT" })
@XmlRootElement(name = "SETCLIENTERESPONSE")
public class SETCLIENTERESPONSE {

	@XmlElement(name = "SETCLIENTERESULT")
	protected String setclienteRESULT;

	public String getSETCLIENTERESULT() {
		return setclienteRESULT;
	}

	public void setSETCLIENTERESULT(String value) {
		this.setclienteRESULT = value;
	}

}
