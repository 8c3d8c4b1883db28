/*
 * Client of the web service that synchronizes the issued notes with the portal of the company:
 * each call sends the login and the data of one note and tells whether it was accepted.
 */
package com.ats.nfe.disponibiliza.webservice;

import com.ats.nfe.disponibiliza.tipo.TDadosNFe;
import com.ats.nfe.disponibiliza.tipo.TLoginSinc;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "IDisponibilizaNFe", targetNamespace = TLoginSinc.NAMESPACE)
public interface IDisponibilizaNFe {

	@WebMethod(operationName = "FSincronizaNFe")
	@WebResult(name = "return")
	boolean FSincronizaNFe(@WebParam(name = "Login") TLoginSinc login, @WebParam(name = "Dados") TDadosNFe dados);

}
