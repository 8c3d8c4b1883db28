/*
 * Hands out the SOAP port and a SETDOCS call, and resets them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.rpc.Call;

public interface ProtheusWebService {

	void closeConnection();
	
	ATS2TOTVSSOAP getATS2TOTVSSOAP();

	Call getProtheusSetDocS();
}
