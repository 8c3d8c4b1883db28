/*
 * Locator of the electronic collection web service (JAX-RPC service): gives the port to call.
 */
package com.ats.cobrancaeletronica.webservice.service;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface ICobrancaEletronicaWebServiceservice extends Service {

	ICobrancaEletronicaWebService getICobrancaEletronicaWebServicePort() throws ServiceException;

}
