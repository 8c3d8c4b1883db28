/*
 * Declares the single SOAP operation of the recepcao port, which takes the RecepcaoExecute body
 * and returns RecepcaoExecuteResponse.
 */
package com.ats.migrate.binding.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;


@WebService(targetNamespace = "InvoiCy", name = "recepcaoSoapPort")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface RecepcaoSoapPort {

    // BARE style means the parameter object is itself the body element recepcao.Execute, with no
    // extra operation wrapper.
    @WebMethod(operationName = "Execute", action = "InvoiCyaction/ARECEPCAO.Execute")
    @WebResult(name = "recepcao.ExecuteResponse", targetNamespace = "InvoiCy", partName = "parameters")
    public RecepcaoExecuteResponse execute(
        @WebParam(partName = "parameters", name = "recepcao.Execute", targetNamespace = "InvoiCy")
        RecepcaoExecute parameters
    );
}
