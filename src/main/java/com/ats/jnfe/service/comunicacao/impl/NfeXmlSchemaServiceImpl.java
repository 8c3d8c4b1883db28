/*
 * Finds the XSD for an NFe/NFCe message and parses the message while validating it against that
 * XSD. One regular expression reads the root tag name and its versao attribute, and these pick the
 * schema family. Versions below 3 use the pl006 files, versions from 4 use the pl009 files under
 * the sub-package given by the ParametroSchema, and versions from 3 use the pl008 v3.10 files.
 * parseValidando gets the path from obtemCaminhosSchemas and builds a namespace-aware parser. A
 * fresh ValidationErrorHandler gathers the errors of each parse, and they end up as a
 * ValidationException or an IllegalArgumentException.
 */
package com.ats.jnfe.service.comunicacao.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.comunicacao.NfeXmlSchemaService;
import com.ats.jnfe.service.comunicacao.ParametroSchema;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Implementação do serviço de schemas XML para a NFe e NFCe, com os XSD das
 * versões PL006, PL008 e PL009.
 *
 */
public class NfeXmlSchemaServiceImpl implements NfeXmlSchemaService {
	private static final Logger logger = LoggerFactory.getLogger(NfeXmlSchemaServiceImpl.class);

	private static final String RAIZ_CAMINHO_XSD = "/br/com/talteno/base/pl006/xsd/";
	private static final String RAIZ_CAMINHO_XSD_3_10 = "/br/com/talteno/base/pl008/xsd/";
	private static final String RAIZ_CAMINHO_XSD_4_00 = "/br/com/talteno/base/pl009/{1}/xsd/";

	/**
	 * The pl006 candidates are tried in this order. {0} is the root tag, so tipo "env" resolves to
	 * .../envCCe_v1.00.xsd only when the three earlier names are absent from the classpath.
	 */
	private static final MessageFormat[] FORMATOS_CAMINHO_XSD = new MessageFormat[]{ new MessageFormat(RAIZ_CAMINHO_XSD + "{0}_v2.00.xsd")
																					, new MessageFormat(RAIZ_CAMINHO_XSD + "{0}_v2.01.xsd")
																					, new MessageFormat(RAIZ_CAMINHO_XSD + "{0}CancNFe_v1.00.xsd")
																					, new MessageFormat(RAIZ_CAMINHO_XSD + "{0}CCe_v1.00.xsd") };

	private static final MessageFormat[] FORMATOS_CAMINHO_XSD_3_10 = {new MessageFormat(RAIZ_CAMINHO_XSD_3_10 + "{0}_v3.10.xsd")};

	/**
	 * {1} is the directory placeholder from RAIZ_CAMINHO_XSD_4_00, so each sub-package keeps its
	 * own set of 4.00 schemas.
	 */
	private static final MessageFormat[] FORMATOS_CAMINHO_XSD_4_00 = {new MessageFormat(RAIZ_CAMINHO_XSD_4_00 + "{0}_v4.00.xsd")};

	/**
	 * Group 1 is the first tag name that has a versao attribute later on the same line, and group
	 * 3 is that version. For example, <consSitNFe xmlns="..." versao="4.00"> gives tipo consSitNFe
	 * and versao 4.00. The <?xml ...?> declaration never matches because \w cannot match '?'. The
	 * optional (.+)? is greedy and does not cross line breaks, so when one line holds several
	 * versao attributes, the last one is taken.
	 */
	private static final Pattern PATTERN_TAG_RAIZ = Pattern.compile("<(\\w+)(.+)?versao=\\\"([0-9\\.]+)\\\"");

	/**
	 * paramSch must be non-null because its event type is read here. A null return means that no
	 * schema applies.
	 */
	@Override
	public String[] obtemCaminhosSchemas(String conteudoXML, ParametroSchema paramSch) {
		String tipo = determinaTipo(conteudoXML);
		BigDecimal versao = determinaVersao(conteudoXML);
		TipoEventoNFE tipoEventoNFE = paramSch.getTipoEventoNFE();
		// A correction-letter event keeps only the prefix "env", which the pl006 list resolves to
		// envCCe_v1.00.xsd. Manifestation events and downloadNFe roots get no schema, so
		// parseValidando parses them without validation.
		if(tipo.equals("envEvento") && TipoEventoNFE.CARTA_CORRECAO.equals(tipoEventoNFE)){
			tipo = "env";
		}else if(TipoEventoNFE.MANIFESTO_DESTINATARIO.equals(tipoEventoNFE)){
			return null;
		}
		if("downloadNFe".equals(tipo)){
			return null;
		}
		// Exactly one schema is returned, as an external URL string of the form the JAXP
		// schemaSource attribute accepts.
		return new String[]{xsdParaTipo(tipo, versao, paramSch).toExternalForm()};
	}

	/**
	 * The version checks overlap on purpose in effect. A 4.00 document whose pl009 file is missing
	 * falls through to the pl008 v3.10 lookup. A version below 3 that finds no pl006 file goes
	 * straight to the exception. The leading "/" makes each path absolute on the classpath.
	 */
	protected URL xsdParaTipo(String tipo, BigDecimal versao, ParametroSchema paramSch) {
		if(BigDecimalUtil.compare(versao, 3) < 0){
			for(MessageFormat formato : FORMATOS_CAMINHO_XSD) {
				URL resource = getClass().getResource(formato.format(new Object[]{tipo}));
				if(resource != null) return resource;
			}
		}
		if(BigDecimalUtil.compare(versao, 4) >= 0){
			// For versions from 4, paramSch.getNotaTecnicaNFe400() must return a non-null value,
			// because its sub-package fills {1}.
			Object[] params = new Object[]{tipo, paramSch.getNotaTecnicaNFe400().getSubPacote()};
			for(MessageFormat formato : FORMATOS_CAMINHO_XSD_4_00) {
				URL resource = getClass().getResource(formato.format(params));
				if(resource != null) return resource;
			}
		}
		if(BigDecimalUtil.compare(versao, 3) >= 0){
			for(MessageFormat formato : FORMATOS_CAMINHO_XSD_3_10) {
				URL resource = getClass().getResource(formato.format(new Object[]{tipo}));
				if(resource != null) return resource;
			}
		}
		throw new InvalidParameterException("Não foi encontrado o XSD para o tipo " + tipo);
	}

	protected String determinaTipo(String conteudoXML) {
		Matcher mat = PATTERN_TAG_RAIZ.matcher(conteudoXML);
		// find() is not checked. When nothing matches, group() throws IllegalStateException, and
		// determinaVersao behaves the same way.
		mat.find();
		return mat.group(1);
	}

	protected BigDecimal determinaVersao(String conteudoXML) {
		Matcher mat = PATTERN_TAG_RAIZ.matcher(conteudoXML);
		mat.find();
		return new BigDecimal(mat.group(3));
	}

	/**
	 * Validation is switched on only when a schema was found. With null schemas the schemaSource
	 * attribute is null and the text is only parsed. Errors raised during parse and the aggregated
	 * error raised by valida() afterwards are both SAXException, so they share one catch.
	 */
	@Override
	public Document parseValidando(String content, ParametroSchema paramSch) {
		try {
			String[] schemas = obtemCaminhosSchemas(content, paramSch);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(schemas != null);
			dbf.setNamespaceAware(true);
			// Impede a resolução de entidades externas declaradas no conteúdo
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
			dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource", schemas);
			DocumentBuilder db = dbf.newDocumentBuilder();
			ValidationErrorHandler errorHandler = new ValidationErrorHandler();
			db.setErrorHandler(errorHandler);
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(content));
			Document contentDoc = db.parse(is);
			// Non-fatal schema errors do not stop db.parse. This call turns any that were
			// collected into a single SAXException once parsing ends.
			errorHandler.valida();
			return contentDoc;
		} catch (ParserConfigurationException e) {
			logger.trace("Problema ao empacotar o conteúdo de: {}", content);
			throw new IllegalArgumentException("Erro ao empacotar o conteúdo, ", e);
		} catch (SAXException e) {
			logger.trace("Problema ao gerar o XML de: {}", content);
			// The extracted messages decide the exception type. Validation messages become a
			// ValidationException, and anything else is reported as an IllegalArgumentException.
			ListaMensagens erros = XMLUtil.extraiMensagensValidacao(e);
			if(erros.contemErros()) {
				throw new ValidationException("Erro ao gerar o XML", erros, e);
			} else {
				throw new IllegalArgumentException("Erro ao empacotar o conteúdo, ", e);
			}
		} catch (IOException e) {
			logger.trace("Problema ao empacotar o conteúdo de: {}", content);
			throw new IllegalArgumentException("Erro ao empacotar o conteúdo, ", e);
		}
	}

	/**
	 * Validador customizado de erros do parse.
	 */
	private static class ValidationErrorHandler implements ErrorHandler {
		/**
		 * One list exists per parse. error() only records, so every schema violation is collected
		 * before a single exception is raised.
		 */
		private List<Exception> erros = new ArrayList<Exception>();

		@Override
		public void error(SAXParseException e) throws SAXException {
			erros.add(e);
		}

		@Override
		public void fatalError(SAXParseException e) throws SAXException {
			// valida() calls this with null. The message then lists the recorded errors, and the
			// SAXException carries no cause.
			if(e != null) erros.add(e);
			StringBuilder sb = new StringBuilder()
									.append("Erro(s) ao validar o XML a ser transmitido:\n");
			for(Exception e2 : erros) {
				sb.append("\t-- ").append(e2.getMessage()).append('\n');
			}
			if(e != null) {
				throw new SAXException(sb.toString(), e);
			} else {
				throw new SAXException(sb.toString());
			}
		}

		@Override
		public void warning(SAXParseException e) throws SAXException {
			// Warnings are only logged and never fail the parse.
			logger.warn(e.getMessage());
		}

		public void valida() throws SAXException {
			if(!erros.isEmpty()) {
				fatalError(null);
			}
		}
	}
}
