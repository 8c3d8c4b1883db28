/*
 * Port of the NeoGrid integration web service (JAX-WS client of the outside service): puts a note
 * or a cancellation, as XML text, in a numbered queue.
 */
package com.ats.neogrid.binding.ws.integracao;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(name = "IntegracaoWS", targetNamespace = "http://integracao.ws.neogrid.com/")
public interface IntegracaoWS {

	@WebMethod
	void enviarDocumentoFormatoXML(@WebParam(name = "numeroFila") int numeroFila, @WebParam(name = "xml") String xml)
			throws FilaNotFoundException_Exception;

	@WebMethod
	void enviarCancelamentoFormatoXML(@WebParam(name = "numeroFila") int numeroFila, @WebParam(name = "xml") String xml)
			throws FilaNotFoundException_Exception;

}
