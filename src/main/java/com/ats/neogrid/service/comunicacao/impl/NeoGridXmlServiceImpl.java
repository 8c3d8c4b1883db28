/*
 * Builds the NeoGrid G2KA documents of a service note (layout v1) and of its cancellation
 * (layout v2), and converts the NeoGrid documents to and from DOM documents through JAXB. The
 * program never chooses the NeoGrid mechanism, so the layouts bind no element and the documents
 * built carry only their root. unmarshal reads the answers that NeoGrid returns; a document whose
 * root is not bound comes back as it is.
 */
package com.ats.neogrid.service.comunicacao.impl;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.jnfe.exception.NFeConversaoException;
import com.ats.neogrid.binding.retorno.RetornoCancelamento;
import com.ats.neogrid.binding.v1.G2KA;
import com.ats.neogrid.service.comunicacao.NeoGridXmlService;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NeoGridXmlServiceImpl implements NeoGridXmlService {

	@Override
	public G2KA montaEnvio(DocumentoSaida documento) {
		return new G2KA();
	}

	@Override
	public com.ats.neogrid.binding.v2.G2KA montaCancelamento(DocumentoFiscal documento, String justificativa) {
		return new com.ats.neogrid.binding.v2.G2KA();
	}

	@Override
	public Document marshal(Object objeto) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().newDocument();
			JAXBContext.newInstance(objeto.getClass()).createMarshaller().marshal(objeto, doc);
			return doc;
		} catch (JAXBException | ParserConfigurationException e) {
			throw new NFeConversaoException("Erro ao montar o XML da NeoGrid.", e);
		}
	}

	@Override
	public Object unmarshal(Document documento) {
		Element raiz = documento.getDocumentElement();
		String nome = raiz.getLocalName() != null ? raiz.getLocalName() : raiz.getNodeName();
		if (!"RetornoCancelamento".equals(nome)) {
			return documento;
		}
		try {
			return JAXBContext.newInstance(RetornoCancelamento.class).createUnmarshaller().unmarshal(documento);
		} catch (JAXBException e) {
			throw new NFeConversaoException("Erro ao ler o XML da NeoGrid.", e);
		}
	}

}
