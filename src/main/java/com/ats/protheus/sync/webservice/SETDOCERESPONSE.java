/*
 * Response wrapper of the SETDOCE operation of the Protheus integration service: the text it returns
 * ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setdoceRESULT" })
@XmlRootElement(name = "SETDOCERESPONSE")
public class SETDOCERESPONSE {

	@XmlElement(name = "SETDOCERESULT")
	protected String setdoceRESULT;

	public String getSETDOCERESULT() {
		return setdoceRESULT;
	}

	public void setSETDOCERESULT(String value) {
		this.setdoceRESULT = value;
	}

}
