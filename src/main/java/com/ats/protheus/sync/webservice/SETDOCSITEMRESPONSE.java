/*
 * Response wrapper of the SETDOCS_ITEM operation of the Protheus integration service: the text it
 * returns ("0|..." on failure).
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "setdocsitemRESULT" })
@XmlRootElement(name = "SETDOCS_ITEMRESPONSE")
public class SETDOCSITEMRESPONSE {

	@XmlElement(name = "SETDOCS_ITEMRESULT")
	protected String setdocsitemRESULT;

	public String getSETDOCSITEMRESULT() {
		return setdocsitemRESULT;
	}

	public void setSETDOCSITEMRESULT(String value) {
		this.setdocsitemRESULT = value;
	}

}
