/*
 * Response wrapper of the SETREDZ operation of the Protheus integration service: the text it returns
 * ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setredzRESULT" })
@XmlRootElement(name = "SETREDZRESPONSE")
public class SETREDZRESPONSE {

	@XmlElement(name = "SETREDZRESULT")
	protected String setredzRESULT;

	public String getSETREDZRESULT() {
		return setredzRESULT;
	}

	public void setSETREDZRESULT(String value) {
		this.setredzRESULT = value;
	}

}
