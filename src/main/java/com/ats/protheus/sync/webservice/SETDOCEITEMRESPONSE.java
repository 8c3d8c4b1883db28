/*
 * Response wrapper of the SETDOCE_ITEM operation of the Protheus integration service: the text it
 * returns ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setdoceitemRESULT" })
@XmlRootElement(name = "SETDOCE_ITEMRESPONSE")
public class SETDOCEITEMRESPONSE {

	@XmlElement(name = "SETDOCE_ITEMRESULT")
	protected String setdoceitemRESULT;

	public String getSETDOCEITEMRESULT() {
		return setdoceitemRESULT;
	}

	public void setSETDOCEITEMRESULT(String value) {
		this.setdoceitemRESULT = value;
	}

}
