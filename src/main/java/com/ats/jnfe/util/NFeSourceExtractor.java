/*
 * Turns a web-service response Source into a string and cuts out the first known NF-e or NFS-e
 * return element. The Source is serialized through an identity Transformer. The NF-e patterns are
 * tried first, on the text with &lt; and &gt; unescaped. Only if they miss does the NFS-e path
 * run: it finds a wrapper element, takes its DOM text content and searches that. When neither
 * search matches, the text is scanned for a SOAP Fault, which becomes an NFeSoapFaultException.
 * The three compiled patterns are built lazily into instance fields, so one instance reuses them
 * across calls.
 */
package com.ats.jnfe.util;

import com.ats.framework.util.StringUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.exception.NFeConversaoException;
import com.ats.jnfe.exception.NFeSoapFaultException;
import com.google.common.base.Function;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.client.core.SourceExtractor;
import org.springframework.xml.transform.StringResult;
import org.w3c.dom.Document;

/**
 * {@link SourceExtractor} utilizado para extrair a mensagem de retorno do webservice
 */

public class NFeSourceExtractor implements SourceExtractor<String> {

	/** Logger da classe */
	private static final Logger logger = LoggerFactory.getLogger(NFeSourceExtractor.class);

	/**
	 * Tags de retorno de mensagens da NFe
	 */
	private static final String[] TAGS_RETORNO_NFE = { //
			"retEnviNFe", "retConsReciNFe", "retCancNFe", "retInutNFe", "retConsSitNFe", //
			"retConsStatServ", "retConsCad", "retEnvEvento", "nfeDownloadNFResult" //
	};
	
	/**
	 * Tags de retorno de mensagens da NFSe (sem namespace)
	 */
	private static final String[] TAGS_RETORNO_NFSE = { //
			"EnviarLoteRpsResposta", "ConsultarLoteRpsResposta", "ConsultarNfseResposta", //
			"ConsultarNfseRpsResposta", "ConsultarSituacaoLoteRpsResposta", "CancelarNfseResposta", //
			"RetornoEnvioLoteRPS", "RetornoConsulta", "RetornoCancelamentoNFe" //
	};
	
	/**
	 * Wrapper elements searched first on the NFS-e path; their DOM text content, not their markup,
	 * is then searched with TAGS_RETORNO_NFSE.
	 */
	private static final String[] TAGS_RETORNO_INICIAL_NFSE = { //
			"outputXML", "CancelarNfseResult", "ConsultarLoteRpsResult", "ConsultarNfseResult", //
			"ConsultarNfsePorRpsResult", "ConsultarSituacaoLoteRpsResult", "RecepcionarLoteRpsResult", //
			"EnvioLoteRPSResponse", "ConsultaLoteResponse","TesteEnvioLoteRPSResponse","CancelamentoNFeResponse" //
	};
	
	/**
	 * Paths are tried in order: a Fault nested directly in Envelope and Body with only whitespace
	 * between levels, then a bare Fault anywhere, which also covers envelopes where other elements
	 * sit between those levels.
	 */
	private static final String[][] FAULT_PATHS = { //
			"Envelope.Body.Fault".split("\\."), //
			"Fault".split("\\.") //
	};
	
	/**
	 * Busca a mensagem de retorno
	 *
	 * @param src
	 * @return XML da mensagem de retorno
	 * @throws IOException
	 * @throws TransformerException
	 * @see org.springframework.ws.client.core.SourceExtractor#extractData(Source)
	 */
	@Override
	public String extractData(Source src) throws IOException, TransformerException {

		try {
			// An identity Transformer with no stylesheet just serializes the Source, whatever its
			// kind, into the StringResult.
			TransformerFactory tFactory = TransformerFactory.newInstance();
			StringResult result = new StringResult();
			Transformer transformer = tFactory.newTransformer();
			transformer.transform(src, result);
			
			String resultString = result.toString();
			logger.error("XML de retorno: {}", resultString);
			
			// NF-e takes precedence; the NFS-e search runs only when no NF-e tag is found.
			String returnValue = buscaRetornoNFe(resultString);
			if (returnValue == null) {
				returnValue = buscaRetornoNFSe(resultString);
			}
			
			// Neither search matched. The conversion exception built below only serves as the
			// cause of a fault exception, and if no Fault path matches either, null is returned to
			// the caller.
			if (returnValue == null) {
				String inicioMensagem = "A resposta retornada pelo servidor não está em um formato conhecido:";
				logger.warn(inicioMensagem + " {}", resultString);
				NFeConversaoException erro = new NFeConversaoException(inicioMensagem + " " + resultString);
				for (String[] path : FAULT_PATHS) {
					Matcher faultMatcher = montaRegexCaminho(path).matcher(resultString);
					if (faultMatcher.find()) {
						// Each tag in the fault body becomes a space and whitespace runs collapse,
						// e.g. <faultcode>soap:Server</faultcode><faultstring>Erro</faultstring>
						// becomes " soap:Server Erro ".
						String mensagem = "O webservice retornou um erro inesperado: " + 
								faultMatcher.group(1).replaceAll("<.*?>", " ").replaceAll("\\s+", " ");
						logger.error(mensagem);
						logger.error(resultString);
						throw new NFeSoapFaultException(mensagem, resultString, erro);
					}
				}
			}
			
			return returnValue;
		} catch (NFeSoapFaultException e) {
			throw e;
		} catch (Exception e) {
			logger.warn("Impossível extrair o resultado da mensagem de retorno.", e);
			throw new NFeConversaoException("Impossível extrair o resultado da mensagem de retorno.", e);
		}
		
	}
	
	private String buscaRetornoNFe(String resultString) {
		// Entities are unescaped first so an NF-e return embedded as escaped text inside a SOAP
		// element still matches.
		return buscaRetorno(getRegexNFe(), resultString.replace("&lt;", "<").replace("&gt;", ">"));
	}
	
	private String buscaRetornoNFSe(String resultString) {
		// The wrapper match is parsed and its root's text content is taken, which turns escaped
		// inner XML back into markup. If the wrapper holds real child elements instead, their tags
		// are dropped and the second search finds nothing.
		String retornoProcessado = buscaRetorno(getRegexInicialNFSe(), resultString.trim());
		if (retornoProcessado == null)	return null;
		
		Document retornoDocument = XMLUtil.toDocument(retornoProcessado);
		retornoProcessado = retornoDocument.getDocumentElement().getTextContent(); 
		return buscaRetorno(getRegexNFSe(), retornoProcessado);
	}
	
	/**
	 * Returns the whole match of the first find(), the one starting earliest in the text, or null
	 * when nothing matches.
	 */
	private String buscaRetorno(Pattern pattern, String s) {
		Matcher matcher = pattern.matcher(s);
		if (matcher.find()) {
			return matcher.group();
		}
		
		return null;
	}
	
	/**
	 * Recupera o valor de regexNFe
	 *
	 * @return Pattern
	 */
	public Pattern getRegexNFe() {
		// Compiled on first use and kept in the instance field for later calls; the other two
		// getters follow the same rule.
		if (regexNFe == null) {
			regexNFe = montaRegex(TAGS_RETORNO_NFE);
		}

		return regexNFe;
	}
	
	/**
	 * Recupera o valor de regexInicialNFSe
	 *
	 * @return Pattern
	 */
	public Pattern getRegexInicialNFSe() {
		if (regexInicialNFSe == null) {
			regexInicialNFSe = montaRegex(TAGS_RETORNO_INICIAL_NFSE);
		}

		return regexInicialNFSe;
	}
	
	/**
	 * Recupera o valor de regexNFSe
	 *
	 * @return Pattern
	 */
	public Pattern getRegexNFSe() {
		if (regexNFSe == null) {
			regexNFSe = montaRegex(TAGS_RETORNO_NFSE);
		}

		return regexNFSe;
	}

	/**
	 * Monta a expressão que localiza o elemento de qualquer uma das tags informadas.
	 *
	 * @param tags as tags procuradas.
	 * @return Pattern
	 */
	private synchronized Pattern montaRegex(String... tags) {
		final MessageFormat format = new MessageFormat("(<{0}[ >].*/{0}>)");

		// Alternatives are joined with |, so one pattern matches whichever listed tag appears
		// first.
		String regex = StringUtil.join(tags, "|", new Function<String, String>() {
			@Override
			public String apply(String tag) {
				return format.format(new Object[] { tag });
			}
		});

		if (logger.isDebugEnabled()) {
			logger.debug("Expressão usada para extrair o resultado: " + regex);
		}

		return Pattern.compile(regex, Pattern.DOTALL);
	}
	
	/**
	 * Monta a expressão que captura o conteúdo do último elemento do caminho informado,
	 * aceitando prefixos de namespace e atributos em cada elemento.
	 */
	private synchronized Pattern montaRegexCaminho(String... caminho) {
		StringBuilder regex = new StringBuilder();
		for (String tag : caminho) {
			// Each level allows a namespace prefix and attributes, and only whitespace before the
			// next level. For the path Fault alone the result is
			// <(?:\w+:)?Fault(?:\s+[^>]*)?>\s*(.*?)\s*</(?:\w+:)?Fault>.
			regex.append(MessageFormat.format("<(?:\\w+:)?{0}(?:\\s+[^>]*)?>\\s*", tag));
		}
		// Group 1 lazily captures the last element's content up to its first closing tag, without
		// surrounding whitespace; the path must hold at least one element, or the index here
		// fails.
		regex.append(MessageFormat.format("(.*?)\\s*</(?:\\w+:)?{0}>", caminho[caminho.length -1]));

		return Pattern.compile(regex.toString(), Pattern.DOTALL);
	}

	/** Modelo de detecção da mensagem de retorno de mensagens da nf-e */
	private Pattern regexNFe;

	/** Modelo de detecção do elemento que envolve o retorno de mensagens da nfs-e */	
	private Pattern regexInicialNFSe;
	
	/** Modelo de detecção da mensagem de retorno de mensagens da nfs-e (sem namespace) */
	private Pattern regexNFSe;

}
