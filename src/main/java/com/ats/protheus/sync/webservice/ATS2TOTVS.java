/*
 * JAX-WS service of the Protheus integration, created from the address of its WSDL (a setting of
 * the sync). The service and port names are qualified with the WSDL's own target namespace, read
 * from the document, as the dynamic SETDOCS call does.
 */
package com.ats.protheus.sync.webservice;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;

public class ATS2TOTVS extends Service {

	private final String namespace;

	public ATS2TOTVS(URL wsdlLocation) {
		this(wsdlLocation, namespace(wsdlLocation));
	}

	private ATS2TOTVS(URL wsdlLocation, String namespace) {
		super(wsdlLocation, new QName(namespace, "ATS2TOTVS"));
		this.namespace = namespace;
	}

	public ATS2TOTVSSOAP getATS2TOTVSSOAP() {
		return getPort(new QName(namespace, "ATS2TOTVSSOAP"), ATS2TOTVSSOAP.class);
	}

	private static String namespace(URL wsdlLocation) {
		try (InputStream in = wsdlLocation.openStream()) {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			return fabrica.newDocumentBuilder().parse(in).getDocumentElement().getAttribute("targetNamespace");
		}
		catch (IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
			throw new WebServiceException("Não foi possível ler o WSDL " + wsdlLocation, e);
		}
	}

}
