/*
 * Builds the clients that talk to the Protheus SOAP service from the WSDL address in
 * ParametroSyncProtheus, which must be set through setParametros before any getter runs. The
 * generated ATS2TOTVS service and its ATS2TOTVSSOAP port are created lazily and kept in fields
 * until closeConnection clears them. getProtheusSetDocS builds a new dynamic JAX-RPC Call every
 * time it is called. Setup failures are logged with their cause and rethrown as
 * ConfigurationException, so callers see one exception type for configuration problems.
 */
package com.ats.protheus.sync.webservice.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.protheus.sync.config.ParametroSyncProtheus;
import com.ats.protheus.sync.webservice.ATS2TOTVS;
import com.ats.protheus.sync.webservice.ATS2TOTVSSOAP;
import com.ats.protheus.sync.webservice.ProtheusWebService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;
import javax.xml.rpc.encoding.XMLType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ProtheusWebServiceImpl implements ProtheusWebService{

	private static final Logger logger = LoggerFactory.getLogger(ProtheusWebServiceImpl.class);
	
	/**
	 * Holds the source of the WSDL address; it is null until setParametros is called, and
	 * getParametros refuses to return it while it is null.
	 */
	private ParametroSyncProtheus parametros;
	
	/**
	 * Both are cached: the service is built once from the WSDL and the port is taken from it, so a
	 * changed WSDL address only takes effect after closeConnection.
	 */
	private ATS2TOTVS ats2totvs;
	private ATS2TOTVSSOAP soap;
	
	@Override
	public void closeConnection() {
		// Only drops the references; the next getter call reloads the WSDL and builds new objects.
		this.ats2totvs = null;
		this.soap = null;
	}
	
	@Override
	public ATS2TOTVSSOAP getATS2TOTVSSOAP() {
		if(soap == null) {
			try {
				// A new port is taken from the cached service only when none is held, so repeated
				// calls share one port until closeConnection.
				soap = this.getATS2TOTVS().getATS2TOTVSSOAP();
			} catch (MalformedURLException e) {
				logger.error("Endereco wsdl da integração protheus não foi configurado corretamente.", e);
				throw new ConfigurationException("Endereco wsdl da integração protheus não foi configurado corretamente.");
			}
			catch (Exception e) {
				logger.error("Não foi possível configurar o web service.", e);
				throw new ConfigurationException("Não foi possível configurar o web service. Motivo: " + e.getMessage());
			}
		}
		return soap;
	}

	public ATS2TOTVS getATS2TOTVS() throws MalformedURLException {
		if(this.ats2totvs == null) {
			// The address must be a well-formed URL; otherwise MalformedURLException reaches
			// getATS2TOTVSSOAP, which turns it into a configuration error.
			URL wsdlLocation = new URL(this.getParametros().getEnderecoWsdl());
			ats2totvs = new ATS2TOTVS(wsdlLocation);
		}
		return ats2totvs;
	}
	
	@Override
	public Call getProtheusSetDocS() {
		Call call = null;
		try {
			// Unlike the SOAP port, nothing here is cached, so each call reads the WSDL again,
			// once to find the namespace and once when the service is created.
			ServiceFactory serviceFactory = ServiceFactory.newInstance();
			URL wsdlLocation = new URL(this.getParametros().getEnderecoWsdl());
			
			// The service, port and operation names must be qualified with the WSDL's own target
			// namespace, so that namespace is read from the document rather than fixed in code.
			String targetNameSpace = this.getTargetNameSpace(wsdlLocation);
			QName serviceName = new QName(targetNameSpace, "ATS2TOTVS");
			QName portName = new QName(targetNameSpace, "ATS2TOTVSSOAP");
			QName operationName = new QName(targetNameSpace, "SETDOCS");

			Service service = serviceFactory.createService(wsdlLocation, serviceName);

			call = service.createCall(portName, operationName);

			// Clears any parameters createCall may have derived from the WSDL, so the list below
			// is the only definition.
			call.removeAllParameters();

			// Order matters: Call.invoke takes its arguments as a positional array matched to
			// these declarations, so callers must pass 38 values in exactly this order, a String
			// wherever XSD_STRING is declared and a Double wherever XSD_DOUBLE is.
			call.addParameter("F2_FILIAL", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_DOC", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_SERIE", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_CLIENTE", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_LOJA", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_CNPJ", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_FORMUL", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_EMISSAO", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_COND", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_DUPL", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_EST", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_TIPOCLI", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_VALBRUT", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_FRETE", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_TPFRETE", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_ICMFRET", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_SEGURO", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_VALMERC", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_VALICM", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_BASEICM", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_TIPO", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_VEND1", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_VALFAT", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_ESPECIE", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_PDV", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_ECF", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_PREFIXO", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_HORA", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_MOEDA", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_LOJENT", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_CHVNFE", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_IMP", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_PLIQUI", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_PBRUTO", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_DESCONT", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_A_VISTA", XMLType.XSD_DOUBLE, Double.class, ParameterMode.IN);
			call.addParameter("F2_DELETED", XMLType.XSD_STRING, String.class, ParameterMode.IN);
			call.addParameter("F2_XML", XMLType.XSD_STRING, String.class, ParameterMode.IN);
		
			// The operation answers with a single string; RPC style with SOAP encoding is set
			// explicitly on the call.
			call.setReturnType(XMLType.XSD_STRING);
			call.setProperty(Call.OPERATION_STYLE_PROPERTY, "rpc");
			call.setProperty(Call.ENCODINGSTYLE_URI_PROPERTY, "http://schemas.xmlsoap.org/soap/encoding/");
		} catch (Exception e) {
			logger.error("Erro ao configurar método SETDOCS manualmente.", e);
			throw new ConfigurationException("Erro ao configurar método SETDOCS manualmente.");
		}
		return call;
	}
	
	/**
	 * Parses the whole WSDL with DOM and returns the targetNamespace attribute of its root
	 * element; the factory is not namespace-aware, so the attribute is looked up by its plain
	 * name.
	 */
	private String getTargetNameSpace(URL url) throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// the WSDL is fetched from a configured address; do not resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setXIncludeAware(false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = dbf.newDocumentBuilder();
		Document doc = docBuilder.parse(url.toString());

		String namespace = doc.getDocumentElement().getAttribute("targetNamespace");

		return namespace;
	}

	/**
	 * Throws instead of returning null, so every path that needs the WSDL address fails with a
	 * clear configuration error when setParametros was never called.
	 */
	public ParametroSyncProtheus getParametros() {
		if(parametros == null) {
			throw new ConfigurationException("Parametros não foi configurado.");
		}
		return parametros;
	}

	public void setParametros(ParametroSyncProtheus parametros) {
		this.parametros = parametros;
	}
}
