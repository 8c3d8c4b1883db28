/*
 * Response wrapper of the SETCP operation of the Protheus integration service: the text it returns
 * ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setcpRESULT" })
@XmlRootElement(name = "SETCPRESPONSE")
public class SETCPRESPONSE {

	@XmlElement(name = "SETCPRESULT")
	protected String setcpRESULT;

	public String getSETCPRESULT() {
		return setcpRESULT;
	}

	public void setSETCPRESULT(String value) {
		this.setcpRESULT = value;
	}

}
