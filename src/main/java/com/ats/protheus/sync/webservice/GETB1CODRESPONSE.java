/*
 * Response wrapper of the GETB1COD operation: the next free product code in Protheus.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, and the empty type name makes this an anonymous type under the root
 * element GETB1CODRESPONSE.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "getb1CODRESULT" })
@XmlRootElement(name = "GETB1CODRESPONSE")
public class GETB1CODRESPONSE {

	// Stays null if the response carries no GETB1CODRESULT element, so callers of the getter must
	// allow for null.
	@XmlElement(name = "GETB1CODRESULT")
	protected String getb1CODRESULT;

	public String getGETB1CODRESULT() {
		return getb1CODRESULT;
	}

	public void setGETB1CODRESULT(String value) {
		this.getb1CODRESULT = value;
	}

}
