/*
 * Sends NFS-e documents to municipal web services and turns their replies into typed results.
 * Public operations sign documents through the applet command service, or pass a document to
 * invocaWebservice, which wraps it in a municipality-specific SOAP body and sends it to the
 * endpoint. processaRetorno then keeps the raw reply, collects its messages and unmarshals the
 * element through NfseXmlService. The lot-query overloads with an attempt count repeat a query
 * until estaProcessando no longer reports the lot as pending. Both collaborators are injected
 * through setters, and every call that uses them fails with ConfigurationException until they are
 * set.
 */
package com.ats.nfse.service.comunicacao.impl;

import br.com.talteno.base.TpAmb;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.XmlValidationException;
import com.ats.framework.util.FunctionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.exception.NFeConversaoException;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.sp_01.RetornoCancelamentoNFe;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.exception.NFSeComunicacaoException;
import com.ats.nfse.pojo.auxiliar.MensagemNfse;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.NfseComunicacaoService;
import com.ats.nfse.service.comunicacao.NfseXmlService;
import com.google.common.base.Predicate;
import com.google.common.base.Supplier;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.annotation.Resource;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NfseComunicacaoServiceImpl implements NfseComunicacaoService {

	private static final Logger logger = LoggerFactory.getLogger(NfseComunicacaoServiceImpl.class);
	
	/**
	 * Header text for the nfseDadosMsg format, where it fills placeholder {2} and sits inside the
	 * CDATA of nfseCabecMsg. It is passed as an argument rather than as part of a pattern, so its
	 * quotes are not treated as MessageFormat syntax.
	 */
	private String CABECALHO = "<?xml version='1.0' encoding='UTF-8'?>"
			+ "<cabecalho xmlns=\"http://www.abrasf.org.br/nfse.xsd\"\t\tversao=\"1.00\">"
			+ "\t\t<versaoDados>1.00</versaoDados>"
			+ "</cabecalho>";
	
	/**
	 * SOAP body patterns keyed by the value tagMensagem returns: {0} is the operation element
	 * name, {1} its namespace and {2} the header. The element named by the key is left empty here,
	 * and montaPayload fills it with the outgoing document.
	 */
	private Map<String, MessageFormat> FORMATOS_CHAMADA = new MapBuilder<String, MessageFormat>()
			.put("nfseDadosMsg", new MessageFormat(
					"<ws:{0} xmlns:ws=\"{1}\"><nfseCabecMsg><![CDATA[{2}]]></nfseCabecMsg>"
					+ "<nfseDadosMsg></nfseDadosMsg></ws:{0}>"))
			.put("xmlEnvio", new MessageFormat("<ws:{0} xmlns:ws=\"{1}\"><ws:xmlEnvio></ws:xmlEnvio></ws:{0}>"))
			.put("MensagemXML", new MessageFormat("<{0} xmlns=\"{1}\"><VersaoSchema>1</VersaoSchema><MensagemXML></MensagemXML></{0}>"))
			.getMap();

	protected ComandoAppletNFeService comandoAppletNFeService;
	protected NfseXmlService nfseXmlService;

	@Override
	public Document assinaLote(Document xml) {
		// Order matters: each InfRps is signed first, so the LoteRps signature also covers the RPS
		// signatures already in the document.
		return assina(xml, "InfRps", "LoteRps");
	}
	
	@Override
	public Document assinaLoteSp(Document xml) {
		return assina(xml, "Cabecalho");
	}

	@Override
	public Document assinaCancelamento(Document xml) {
		return assina(xml, "InfPedidoCancelamento");
	}
	
	@Override
	public Document assinaCancelamentoSp(Document xml) {
		return assina(xml, "Cabecalho");
	}
	
	@Override
	public byte[] assinaRps(byte[] textoParaAssinar) {
		return getComandoAppletNFeService().newSignatureRps(textoParaAssinar);
	}
	
	@Override
	public RetornoNfse<RetornoEnvioLoteRPS> recepicionarPedidoEnvioLoteRPS(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em recepicionarPedidoEnvioLoteRPS(xml, emitente, ambiente)");
		
		try {
			// The service name changes with the environment, so outside production the test
			// operation is called.
			String servico = ambiente.equals(TpAmb.PRODUCAO) ? "EnvioLoteRPSRequest" : "TesteEnvioLoteRPSRequest";
			Source ret = invocaWebservice(servico, xml, municipio, ambiente);
			return processaRetorno(ret, municipio, RetornoEnvioLoteRPS.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}
	
	@Override
	public RetornoNfse<EnviarLoteRpsResposta> recepcionarLoteRps(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em recepcionarLoteRps(xml, emitente, ambiente)");
		
		try {
			Source ret = invocaWebservice("RecepcionarLoteRpsRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, EnviarLoteRpsResposta.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	@Override
	public RetornoNfse<ConsultarLoteRpsResposta> consultarLoteRps(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em consultarLoteRps(xml, emitente, ambiente)");
		
		try {
			Source ret = invocaWebservice("ConsultarLoteRpsRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, ConsultarLoteRpsResposta.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	@Override
	public RetornoNfse<RetornoConsulta> consultarLoteRpsSp(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em consultarLoteRpsSp(xml, emitente, ambiente)");
		
		try {
			Source ret = invocaWebservice("ConsultaLoteRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, RetornoConsulta.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	@Override
	public RetornoNfse<ConsultarLoteRpsResposta> consultarLoteRps(
			final Document xml, 
			final MunicipioNfse municipio,
			final TpAmb ambiente, 
			int numeroTentativas) {
		
		// The supplier calls the three-argument overload on each attempt. Its counter starts at 0
		// and is incremented after logging, so the first attempt logs as 0.
		return aguardaProcessamentoLote(new Supplier<RetornoNfse<ConsultarLoteRpsResposta>>() {
			private int numeroTentativa; 
			@Override
			public RetornoNfse<ConsultarLoteRpsResposta> get() {
				logger.debug("Consultando o lote; tentativa nº {}.", numeroTentativa++);
				return consultarLoteRps(xml, municipio, ambiente);
			}
		}, numeroTentativas);
	}

	@Override
	public RetornoNfse<RetornoConsulta> consultarLoteRpsSp(
			final Document xml, 
			final MunicipioNfse municipio,
			final TpAmb ambiente, 
			int numeroTentativas) {
		
		// Same polling as the ABRASF overload. For RetornoConsulta only a message with code 180
		// keeps the loop going, because the empty-list check in estaProcessando applies to
		// ConsultarLoteRpsResposta alone.
		return aguardaProcessamentoLote(new Supplier<RetornoNfse<RetornoConsulta>>() {
			private int numeroTentativa; 
			@Override
			public RetornoNfse<RetornoConsulta> get() {
				logger.debug("Consultando o lote; tentativa nº {}.", numeroTentativa++);
				return consultarLoteRpsSp(xml, municipio, ambiente);
			}
		}, numeroTentativas);
	}
	
	@Override
	public RetornoNfse<ConsultarNfseRpsResposta> consultarNfseRps(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em consultarNfseRps(xml, emitente, ambiente)");
		
		try {
			Source ret = invocaWebservice("ConsultarNfsePorRpsRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, ConsultarNfseRpsResposta.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}
	
	@Override
	public RetornoNfse<RetornoConsulta> consultarNfseRpsSp(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em consultarNfseRpsSp(xml, emitente, ambiente)");
		
		try {
			Source ret = invocaWebservice("ConsultaNFeRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, RetornoConsulta.class);
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	@Override
	public RetornoNfse<CancelarNfseResposta> cancelarNfseEnvio(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em cancelarNfseEnvio(xml, emitente, ambiente)");
		
		try {
			Source ret = invocaWebservice("CancelarNfseRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, CancelarNfseResposta.class);
		} catch (NFeAppletMessageException e) {
			throw e;
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}

	/**
	 * Each pass signs the element named by the tag, then reparses the returned string. The next
	 * pass therefore works on a document that already holds the previous signature. With no tags
	 * the input document comes back unchanged.
	 */
	private Document assina(Document xml, String ... tags) {
		for (String nomeTag : tags) {
			String s = getComandoAppletNFeService().newSignature(xml.getDocumentElement(), nomeTag);
			xml = XMLUtil.toDocument(s);
		}
		return xml;
	}

	@Override
	public <T> RetornoNfse<T> processaRetorno(Source source, MunicipioNfse municipio, Class<? extends T> classeElemento) {
		RetornoNfse<T> ret = new RetornoNfse<>();
		ret.setXml(XMLUtil.toString(source));
		
		Document doc = XMLUtil.toDocument(ret.getXml());
		
		ret.setMensagens(new ArrayList<MensagemNfse>());
		
		for (Node mensagemRetorno : XMLUtil.iterable(doc.getElementsByTagName("MensagemRetorno"))) {
			ret.getMensagens().add(new MensagemNfse(conteudoTag(mensagemRetorno, "Codigo"), conteudoTag(mensagemRetorno, "Mensagem")));
		}
		
		for (Node mensagemRetorno : XMLUtil.iterable(doc.getElementsByTagName("Erro"))) {
			ret.getMensagens().add(new MensagemNfse(conteudoTag(mensagemRetorno, "Codigo"), conteudoTag(mensagemRetorno, "Descricao")));
		}
		
		// A conversion failure is only logged, so the element is not set while the raw XML and
		// messages are still returned. Callers must not assume getElemento holds a value.
		try {
			T elemento = getNfseXmlService().unmarshal(doc, municipio, classeElemento);
			ret.setElemento(elemento);
		} catch (XmlValidationException e) {
			logger.warn(new StringBuilder("Problemas ao converter o XML para ").append(classeElemento.getName()).toString(), e);
		} catch (NFeConversaoException e) {
			logger.warn(new StringBuilder("Problemas ao converter o XML para ").append(classeElemento.getName()).toString(), e);
		}
		
		return ret;
	}

	/**
	 * Returns the text of the first descendant with that name. Each message element must contain
	 * the tag, because a missing one makes item(0) null and the call fails with
	 * NullPointerException.
	 */
	private String conteudoTag(Node node, String nomeTag) {
		return ((Element) node).getElementsByTagName(nomeTag).item(0).getTextContent();
	}

	/**
	 * Builds the request body: formats the pattern for the municipality, finds the message element
	 * by local name in any namespace, and stores the whole outgoing document as its text content.
	 * DOM serialization then escapes that markup instead of nesting it as elements.
	 */
	private Document montaPayload(String comando, MunicipioNfse municipio, TpAmb ambiente, Document xml) {
		
		String action = action(comando, municipio);
		String namespace = municipio.propriedade(ambiente, "namespaceEnvelope");
		Document doc = XMLUtil.toDocument(formatoChamada(municipio).format(new Object[] { action, namespace, CABECALHO, "", "1" }));
		
		String nomeTag = tagMensagem(municipio);
		NodeList elements = doc.getElementsByTagNameNS("*", nomeTag);
		// Thrown when the chosen pattern lacks an element with the configured tag name.
		if (elements.getLength() == 0) {
			throw new InvalidParameterException(MessageFormat.format("A tag {0} não foi encontrada no XML", nomeTag));
		}
		elements.item(0).setTextContent(XMLUtil.toString(xml));
		return doc;
	}

	private MessageFormat formatoChamada(MunicipioNfse municipio) {
		MessageFormat formato = FORMATOS_CHAMADA.get(tagMensagem(municipio));
		
		// A municipality whose tagMensagem is not one of the three pattern keys cannot build a
		// request.
		if (formato == null) {
			throw new InvalidParameterException(new StringBuilder("Formato de envelope SOAP desconhecido para o município ").append(municipio).toString());
		}
		
		return formato;
	}

	private String tagMensagem(MunicipioNfse municipio) {
		// Reads the municipality property tagMensagem, with nfseDadosMsg passed as the second
		// argument.
		return municipio.propriedade("tagMensagem", "nfseDadosMsg");
	}

	/**
	 * Endpoint and SOAPAction are resolved before the body is built. All three values come from
	 * the municipality's properties for the given environment.
	 */
	private Source invocaWebservice(String comando, Document xml, MunicipioNfse municipio, TpAmb ambiente) throws IOException {
		String endpoint = endpoint(municipio, ambiente);
		String soapAction = soapAction(comando, municipio, ambiente);
		Document payload = montaPayload(comando, municipio, ambiente, xml);
		return getComandoAppletNFeService().sendAndReceive(endpoint, soapAction, new DOMSource(payload));
	}

	private String soapAction(String comando, MunicipioNfse municipio, TpAmb ambiente) {
		// São Paulo reads its SOAPAction directly from a per-environment property keyed by the
		// command name, trimmed, and skips the pattern lookup below.
		if (municipio.equals(MunicipioNfse.SAO_PAULO)) {
			return StringUtil.aplicarTrim(municipio.propriedade(ambiente, comando));
		}
		
		String endpoint = endpoint(municipio, ambiente);
		String action = action(comando, municipio);
		// Chained lookup: the general soapAction property, with the endpoint as the second
		// argument, becomes the second argument of the per-command key soapAction.<comando>. The
		// result is a pattern whose {0} receives the action name. For example, the pattern "{0}"
		// for ConsultarLoteRpsRequest yields the action name itself.
		String soapAction = municipio.propriedade("soapAction", endpoint);
		soapAction = municipio.propriedade(new StringBuilder("soapAction.").append(comando).toString(), soapAction);
		soapAction = MessageFormat.format(soapAction, action);
		
		return soapAction;
	}

	private String action(String comando, MunicipioNfse municipio) {
		// The operation name comes from the property wsAction.<comando>, with the command itself
		// given as the second argument.
		return municipio.propriedade(new StringBuilder("wsAction.").append(comando).toString(), comando);
	}

	private String endpoint(MunicipioNfse municipio, TpAmb ambiente) {
		return municipio.propriedade(ambiente, "endpoint");
	}
	
	private <T, R extends RetornoNfse<T>> R aguardaProcessamentoLote(final Supplier<R> acao, int numeroTentativas) {
		// Waits one second before the first query, then passes the supplier, the acceptance
		// predicate, the attempt limit and 10 to FunctionUtil.tentaMultiplasVezes.
		FunctionUtil.aguardaSegundos(1);
		
		return FunctionUtil.tentaMultiplasVezes(acao, new Predicate<R>() {
			@Override
			public boolean apply(R ret) {
				// Returning false rejects the reply as still pending.
				if (estaProcessando(ret)) {
					logger.debug("Lote ainda está em processamento...");
					return false;
				}
				
				return true;
			}
		}, numeroTentativas, 10);
	}

	/**
	 * A lot counts as pending when any message has code 180. It also counts as pending when there
	 * are no messages and an ABRASF lot reply carries a ListaNfse whose CompNfse list is empty. A
	 * reply with a null ListaNfse counts as finished.
	 */
	private boolean estaProcessando(RetornoNfse<?> ret) {
		if (possuiErro(ret, "180")) {
			return true;
		}
		
		if (NullUtil.isEmpty(ret.getMensagens()) && ret.getElemento() instanceof ConsultarLoteRpsResposta) {
			ConsultarLoteRpsResposta resp = (ConsultarLoteRpsResposta) ret.getElemento();
			if (resp.getListaNfse() != null && NullUtil.isEmpty(resp.getListaNfse().getCompNfse())) {
				return true;
			}
		}
		return false;
	}
	
	private boolean possuiErro(RetornoNfse<?> ret, String codigoErro) {
		// With no messages, no code can match, so the result is false.
		if (NullUtil.isEmpty(ret.getMensagens())) {
			return false;
		}
		
		for (MensagemNfse msg : ret.getMensagens()) {
			if (codigoErro.equals(msg.getCodigo())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public RetornoNfse<RetornoCancelamentoNFe> cancelarNfseSp(Document xml, MunicipioNfse municipio, TpAmb ambiente) {
		logger.debug("Entrando em cancelarNfseSp(xml, emitente, ambiente)");
		
		try {
			Source ret = invocaWebservice("CancelamentoNFeRequest", xml, municipio, ambiente);
			return processaRetorno(ret, municipio, RetornoCancelamentoNFe.class);
		} catch (NFeAppletMessageException e) {
			throw e;
		} catch (Exception e) {
			throw new NFSeComunicacaoException(e);
		}
	}
		
	public ComandoAppletNFeService getComandoAppletNFeService() {
		if (comandoAppletNFeService == null) {
			throw new ConfigurationException("Serviço de comandos do applet de NFe não informado.");
		}
		return comandoAppletNFeService;
	}

	@Resource(name="comandoAppletNFeService")
	public void setComandoAppletNFeService(ComandoAppletNFeService comandoAppletNFeService) {
		this.comandoAppletNFeService = comandoAppletNFeService;
	}

	/**
	 * Same guard for the XML service, which processaRetorno needs to unmarshal every reply.
	 */
	public NfseXmlService getNfseXmlService() {
		if (nfseXmlService == null) {
			throw new ConfigurationException("Serviço de XML da NFSe não informado.");
		}
		return nfseXmlService;
	}

	@Resource(name="nfseXmlService")
	public void setNfseXmlService(NfseXmlService nfseXmlService) {
		this.nfseXmlService = nfseXmlService;
	}

}
