/*
 * Response wrapper of the SETCR operation of the Protheus integration service: the text it returns
 * ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setcrRESULT" })
@XmlRootElement(name = "SETCRRESPONSE")
public class SETCRRESPONSE {

	@XmlElement(name = "SETCRRESULT")
	protected String setcrRESULT;

	public String getSETCRRESULT() {
		return setcrRESULT;
	}

	public void setSETCRRESULT(String value) {
		this.setcrRESULT = value;
	}

}
