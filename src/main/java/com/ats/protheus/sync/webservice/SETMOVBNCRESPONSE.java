/*
 * Response wrapper of the SETMOVBNC operation of the Protheus integration service: the text it
 * returns ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setmovbncRESULT" })
@XmlRootElement(name = "SETMOVBNCRESPONSE")
public class SETMOVBNCRESPONSE {

	@XmlElement(name = "SETMOVBNCRESULT")
	protected String setmovbncRESULT;

	public String getSETMOVBNCRESULT() {
		return setmovbncRESULT;
	}

	public void setSETMOVBNCRESULT(String value) {
		this.setmovbncRESULT = value;
	}

}
