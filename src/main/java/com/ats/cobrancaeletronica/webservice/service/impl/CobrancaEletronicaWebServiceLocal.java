/*
 * Stand-in for the outside electronic collection web service, which cannot be had: the locator
 * gives this same object as its port, and the port answers the remittance layouts with those the
 * system itself generates (ArquivoRemessaCnab), whatever the company and modality. As a JAX-RPC
 * service it has that one port and no dynamic calls, type mappings or handlers.
 */
package com.ats.cobrancaeletronica.webservice.service.impl;

import com.ats.cobrancaeletronica.model.util.ArquivoRemessaCnab;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebService;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebServiceservice;

import java.io.Serializable;
import java.net.URL;
import java.rmi.Remote;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerRegistry;

/**
 * Both the JAX-RPC service object and its single port are this same instance. A caller asks for
 * the port through getICobrancaEletronicaWebServicePort or getPort and then calls
 * buscaLayoutsArquivoRemessa on it. That call never reaches a remote endpoint: it ignores both
 * arguments and returns a copy of ArquivoRemessaCnab.LAYOUTS. The rest of the Service contract
 * either reports the fixed names in SERVICO and PORTA, throws ServiceException for dynamic calls,
 * or returns null for the WSDL location and the registries.
 */
public class CobrancaEletronicaWebServiceLocal implements ICobrancaEletronicaWebServiceservice, ICobrancaEletronicaWebService, Serializable {

	private static final long serialVersionUID = 1563284670129846321L;

	/**
	 * A QName built from a local part alone has an empty namespace URI, and getServiceName returns
	 * it as it is.
	 */
	private static final QName SERVICO = new QName("ICobrancaEletronicaWebServiceservice");

	private static final QName PORTA = new QName("ICobrancaEletronicaWebServicePort");

	/**
	 * The port is the object itself, so state and serialization are shared by the service and the
	 * port.
	 */
	@Override
	public ICobrancaEletronicaWebService getICobrancaEletronicaWebServicePort() {
		return this;
	}

	@Override
	public String[] buscaLayoutsArquivoRemessa(String cpfCnpj, String idModalidade) {
		// The clone gives the caller its own array, so sorting or overwriting its entries leaves
		// LAYOUTS unchanged for later calls. The CPF/CNPJ and the modality play no part in the
		// result, so every company gets the same layouts.
		return ArquivoRemessaCnab.LAYOUTS.clone();
	}

	@Override
	public Remote getPort(QName porta, Class classe) throws ServiceException {
		// QName.equals compares the namespace URI and the local part. A port name that carries any
		// namespace is refused here even when its local part matches.
		if (!PORTA.equals(porta)) {
			throw new ServiceException("Porta desconhecida: " + porta);
		}
		return getPort(classe);
	}

	@Override
	public Remote getPort(Class classe) throws ServiceException {
		// isInstance accepts any interface or class this object implements, such as
		// ICobrancaEletronicaWebService. A null class, or a type this object does not implement,
		// raises ServiceException instead of a failing cast in the caller.
		if (classe == null || !classe.isInstance(this)) {
			throw new ServiceException("O serviço não tem porta do tipo " + classe);
		}
		return this;
	}

	@Override
	public Call[] getCalls(QName porta) throws ServiceException {
		// getCalls and each createCall overload fail the same way, because the object offers no
		// Call at all.
		throw new ServiceException("O serviço local não faz chamadas dinâmicas.");
	}

	@Override
	public Call createCall(QName porta) throws ServiceException {
		throw new ServiceException("O serviço local não faz chamadas dinâmicas.");
	}

	@Override
	public Call createCall(QName porta, QName operacao) throws ServiceException {
		throw new ServiceException("O serviço local não faz chamadas dinâmicas.");
	}

	@Override
	public Call createCall(QName porta, String operacao) throws ServiceException {
		throw new ServiceException("O serviço local não faz chamadas dinâmicas.");
	}

	@Override
	public Call createCall() throws ServiceException {
		throw new ServiceException("O serviço local não faz chamadas dinâmicas.");
	}

	@Override
	public QName getServiceName() {
		return SERVICO;
	}

	@Override
	public Iterator getPorts() {
		// The iterator comes from Collections.singletonList, so it yields PORTA once and its
		// remove throws UnsupportedOperationException.
		return Collections.singletonList(PORTA).iterator();
	}

	@Override
	public URL getWSDLDocumentLocation() {
		// Callers get null here and from both registry getters, so they must check for it before
		// use.
		return null;
	}

	@Override
	public TypeMappingRegistry getTypeMappingRegistry() {
		return null;
	}

	@Override
	public HandlerRegistry getHandlerRegistry() {
		return null;
	}
}
