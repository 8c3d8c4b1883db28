/*
 * Response wrapper of the SETDOCS operation of the Protheus integration service: the text it returns
 * ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setdocsRESULT" })
@XmlRootElement(name = "SETDOCSRESPONSE")
public class SETDOCSRESPONSE {

	@XmlElement(name = "SETDOCSRESULT")
	protected String setdocsRESULT;

	public String getSETDOCSRESULT() {
		return setdocsRESULT;
	}

	public void setSETDOCSRESULT(String value) {
		this.setdocsRESULT = value;
	}

}
