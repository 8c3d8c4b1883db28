/*
 * Builds the SOAP body of a request to the NF-e web services: the message (DF) is parsed and
 * validated against its schema, then wrapped in the element named by the service (nfeDadosMsg) in
 * the namespace of the WSDL of the service, http://www.portalfiscal.inf.br/nfe/wsdl/ plus the short
 * qualifier. newCabec gives the SOAP header of the layouts that still carry one, with the version
 * of the data.
 */
package br.com.talteno.base.pl006;

import br.com.talteno.base.adapter.RequestAdapter;

import com.ats.framework.exception.ConfigurationException;
import com.ats.jnfe.service.comunicacao.NfeXmlSchemaService;
import com.ats.jnfe.service.comunicacao.ParametroSchema;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RequestAdapterImpl implements RequestAdapter {

	public static final String NAMESPACE_WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/";

	private static final String VERSAO_DADOS = "4.00";

	private NfeXmlSchemaService schemaService;

	private DocumentBuilderFactory documentBuilder;

	@Override
	public String newCabec() {
		return "<nfeCabecMsg xmlns=\"" + NAMESPACE_WSDL + "\"><versaoDados>" + VERSAO_DADOS + "</versaoDados></nfeCabecMsg>";
	}

	@Override
	public Source newRequest(String tag, String qualificadorAbreviado, String DF, ParametroSchema parametros) {
		Document dados = getSchemaService().parseValidando(DF, parametros == null ? ParametroSchema.padrao() : parametros);
		Document request;
		try {
			DocumentBuilderFactory factory = getDocumentBuilder();
			factory.setNamespaceAware(true);
			request = factory.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new ConfigurationException("Não foi possível criar o documento da requisição.", e);
		}
		String namespace = NAMESPACE_WSDL + (qualificadorAbreviado == null ? "" : qualificadorAbreviado);
		Element raiz = request.createElementNS(namespace, tag);
		raiz.appendChild(request.importNode(dados.getDocumentElement(), true));
		request.appendChild(raiz);
		return new DOMSource(request);
	}

	public NfeXmlSchemaService getSchemaService() {
		if (schemaService == null) {
			throw new ConfigurationException("Serviço de schemas da NFe não informado.");
		}
		return schemaService;
	}

	public void setSchemaService(NfeXmlSchemaService schemaService) {
		this.schemaService = schemaService;
	}

	public DocumentBuilderFactory getDocumentBuilder() {
		if (documentBuilder == null) {
			documentBuilder = DocumentBuilderFactory.newInstance();
		}
		return documentBuilder;
	}

	public void setDocumentBuilder(DocumentBuilderFactory documentBuilder) {
		this.documentBuilder = documentBuilder;
	}
}
