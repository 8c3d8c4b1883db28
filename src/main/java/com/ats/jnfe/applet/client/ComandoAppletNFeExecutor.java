/*
 * Runs, on the machine of the user, the commands of an NF-e task of the server. Starting from the
 * task number, it repeatedly hands its last answer to the command web service and takes the next
 * command: it signs the elements asked for with the certificate configured on the machine (an
 * enveloped XML signature over the element with its Id, RSA-SHA1 with the certificate in
 * KeyInfo), signs the text of an RPS, sends SOAP requests to the tax authority through the web
 * service template (which holds the secure transport with the certificate) and returns the answer
 * extracted from the reply. Messages, the certificate setup, errors and the end of the task go to
 * the listener. Failures of a command are answered to the server with their kind; a failure of the
 * channel itself is fatal.
 */
package com.ats.jnfe.applet.client;

import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.client.facade.CertificadoNFeConfiguracaoFacade;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ComandoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.protocol.command.RespostaNFeMensagem;
import com.ats.jnfe.applet.protocol.command.TipoErro;
import com.ats.jnfe.applet.server.ComandoNFeSourceWebservice;
import com.ats.jnfe.exception.NFeConversaoException;
import com.ats.jnfe.exception.NFeSoapFaultException;
import com.ats.jnfe.pojo.CertificadoNFeConfig;
import com.ats.jnfe.util.NFeSourceExtractor;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.client.WebServiceIOException;
import org.springframework.ws.client.core.WebServiceTemplate;
import org.springframework.ws.soap.client.core.SoapActionCallback;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance keeps the loaded key and certificate across the commands of a task. Its
 * dependencies come through setters, and each getter throws ConfigurationException when its
 * dependency was not set.
 */
public class ComandoAppletNFeExecutor {

	private static final Logger logger = LoggerFactory.getLogger(ComandoAppletNFeExecutor.class);

	private ComandoNFeSourceWebservice source;

	private WebServiceTemplate webServiceTemplate;

	private CertificadoNFeConfiguracaoFacade certificadoFacade;

	/**
	 * A null key means the certificate is not loaded yet. carregaCertificado fills it on the first
	 * signature, and CONFIGURA_CERTIFICADO clears it so the next signature reloads the possibly
	 * changed configuration.
	 */
	private PrivateKey chavePrivada;

	/**
	 * The certificate is set together with the key from the same alias, and is placed in the
	 * KeyInfo of each XML signature.
	 */
	private X509Certificate certificado;

	/**
	 * Passa a executar os comandos da tarefa numa nova thread.
	 */
	public void inicia(final Long transacao, final ComandoAppletNFeExecutorListener listener) {
		// The loop blocks on each web service call, so it runs off the caller's thread. The thread
		// name carries the task number, for example "nfe-executor-42".
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				executa(transacao, listener);
			}
		}, "nfe-executor-" + transacao);
		thread.start();
	}

	/**
	 * Each request to the server carries the answer to the previous command. The first request is
	 * a start message holding only the task number.
	 */
	void executa(Long transacao, ComandoAppletNFeExecutorListener listener) {
		AbstractNFeMensagem mensagem = novaMensagemInicio(transacao);
		try {
			while (true) {
				// The message is encoded as text, sent, and the reply is decoded as the next
				// command. A failure in this exchange reaches the outer catch and ends the task.
				ComandoNFeMensagem comando = ClassUtil.stringParaObjeto(getSource().aceitaComando(ClassUtil.objetoParaString(mensagem)));
				// The message is reset to a bare start message, so commands that need no answer
				// (messages, certificate setup, waiting) do not send the previous answer again.
				mensagem = novaMensagemInicio(transacao);
				switch (comando.getTipo()) {
				case ASSINATURA:
				case ASSINATURA_RPS:
				case ENVIO:
					// Only these three kinds produce an answer. responde turns their failures into
					// the answer itself, so the loop goes on.
					mensagem = responde(transacao, comando);
					break;
				case MENSAGENS:
					listener.mensagem(comando.getMensagens());
					break;
				case CONFIGURA_CERTIFICADO:
					listener.invocadoDialogoConfiguracaoCertificado();
					// The key is dropped after the listener returns, so the next signature loads
					// whatever certificate was configured.
					this.chavePrivada = null;
					break;
				case ERRO:
					// An error from the server ends the task; its messages reach the listener
					// wrapped in a ValidationException.
					listener.erroFatal(new ValidationException(comando.getMensagens()));
					return;
				case FIM:
					listener.execucaoFinalizada();
					return;
				// AGUARDA and any other kind fall here: the next pass simply asks again with the
				// start message.
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("Falha na comunicação com o servidor.", e);
			listener.erroFatal(e);
		}
	}

	private static InicioNFeMensagem novaMensagemInicio(Long transacao) {
		InicioNFeMensagem inicio = new InicioNFeMensagem();
		inicio.setTransacao(transacao);
		return inicio;
	}

	/**
	 * A response with the task number is always returned. On failure it carries the error kind and
	 * message instead of a result.
	 */
	private RespostaNFeMensagem responde(Long transacao, ComandoNFeMensagem comando) {
		RespostaNFeMensagem resposta = new RespostaNFeMensagem();
		resposta.setTransacao(transacao);
		try {
			switch (comando.getTipo()) {
			case ASSINATURA:
				resposta.setXml(assina(comando.getXml(), comando.getTag()));
				break;
			case ASSINATURA_RPS:
				resposta.setDados(assinaRps(comando.getDados()));
				break;
			default:
				resposta.setXml(envia(comando.getEndpoint(), comando.getSoapAction(), comando.getXml()));
				break;
			}
		} catch (NFeSoapFaultException e) {
			erro(resposta, TipoErro.RETORNO_INESPERADO, e);
			resposta.setXml(e.getXml());
		} catch (NFeConversaoException e) {
			erro(resposta, TipoErro.RETORNO_INESPERADO, e);
		} catch (WebServiceIOException e) {
			// An I/O failure of the web service template is reported as a communication failure
			// with the tax authority.
			erro(resposta, TipoErro.COMUNICACAO_SEFAZ, e);
		} catch (ConfigurationException e) {
			// A certificate that is not configured or not found is reported as a certificate
			// error.
			erro(resposta, TipoErro.CERTIFICADO, e);
		} catch (Exception e) {
			// Any other failure is classified by the command: ENVIO counts as communication, both
			// signature kinds count as signature errors.
			erro(resposta, comando.getTipo() == ComandoNFeMensagem.Tipo.ENVIO ? TipoErro.COMUNICACAO_SEFAZ : TipoErro.ASSINATURA, e);
		}
		return resposta;
	}

	private static void erro(RespostaNFeMensagem resposta, TipoErro tipo, Exception e) {
		logger.warn("Erro ao executar o comando da NF-e.", e);
		resposta.setTipoErro(tipo);
		// An exception without a message is reported by its class name, for example
		// "NullPointerException".
		resposta.setMensagemErro(e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage());
	}

	/**
	 * Assina cada elemento com a tag; a assinatura vai no elemento pai, depois do assinado.
	 */
	String assina(String xml, String tag) throws Exception {
		// The key is loaded before parsing, so a missing certificate fails as a certificate error.
		carregaCertificado();
		Document doc = XMLUtil.toDocument(xml, true);
		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
		// The element is first searched in any namespace. If nothing matches, the search is
		// repeated by qualified name, which matches a prefixed tag such as "ns:tag".
		NodeList elementos = doc.getElementsByTagNameNS("*", tag);
		if (elementos.getLength() == 0) {
			elementos = doc.getElementsByTagName(tag);
		}
		for (int i = 0; i < elementos.getLength(); i++) {
			Element el = (Element) elementos.item(i);
			// "Id" is preferred over "id". Registering the attribute as an ID lets the "#id"
			// reference resolve while signing.
			String id = el.hasAttribute("Id") ? el.getAttribute("Id") : el.hasAttribute("id") ? el.getAttribute("id") : null;
			if (id != null) {
				el.setIdAttribute(el.hasAttribute("Id") ? "Id" : "id", true);
			}
			List<Transform> transformacoes = Arrays.asList(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
					fac.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null));
			// Without an Id the reference URI is empty, which under XML Signature refers to the
			// whole document.
			Reference ref = fac.newReference(id == null ? "" : "#" + id, fac.newDigestMethod(DigestMethod.SHA1, null), transformacoes, null, null);
			SignedInfo si = fac.newSignedInfo(fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
					fac.newSignatureMethod(SignatureMethod.RSA_SHA1, null), Collections.singletonList(ref));
			KeyInfoFactory kif = fac.getKeyInfoFactory();
			KeyInfo ki = kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(certificado))));
			Node pai = el.getParentNode();
			// The Signature is appended as the last child of the parent. The enveloped transform
			// leaves it out of the digest.
			fac.newXMLSignature(si, ki).sign(new DOMSignContext(chavePrivada, pai));
		}
		// All matching elements are signed in the same document, which is serialised once.
		return XMLUtil.toString(doc);
	}

	byte[] assinaRps(byte[] texto) throws Exception {
		carregaCertificado();
		// The raw RPS bytes are signed with SHA1withRSA; no XML processing is involved.
		Signature assinatura = Signature.getInstance("SHA1withRSA");
		assinatura.initSign(chavePrivada);
		assinatura.update(texto);
		return assinatura.sign();
	}

	String envia(String endpoint, String soapAction, String xml) throws Exception {
		// With no SOAP action no callback is passed; NFeSourceExtractor turns the reply into the
		// returned string.
		return getWebServiceTemplate().sendSourceAndReceive(endpoint, new StreamSource(new StringReader(xml)),
				soapAction == null ? null : new SoapActionCallback(soapAction), new NFeSourceExtractor());
	}

	/**
	 * Carrega a chave e o certificado configurados na máquina: arquivo PKCS#12 (A1), token PKCS#11
	 * (A3) ou repositório do Windows.
	 */
	private void carregaCertificado() throws Exception {
		if (chavePrivada != null) {
			return;
		}
		CertificadoNFeConfig config = getCertificadoFacade().carrega();
		// A missing configuration and a configuration without a kind are both treated as "not
		// configured".
		if (config == null || config.getTipoCertificado() == null) {
			throw new ConfigurationException("O certificado digital não foi configurado.");
		}
		// A missing password is passed as null to the keystore load and the key lookup.
		char[] senha = config.getSenha() == null ? null : config.getSenha().toCharArray();
		KeyStore ks;
		if (config.getTipoCertificado() == TipoCertificadoNFe.A1) {
			ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(config.getCaminho())) {
				ks.load(in, senha);
			}
		} else if (config.getTipoCertificado() == TipoCertificadoNFe.A3) {
			// For A3 the path names the PKCS#11 library. The inline configuration, starting with
			// "--", sets up a SunPKCS11 provider, which is registered and then used explicitly.
			Provider p = Security.getProvider("SunPKCS11").configure("--name = Token\nlibrary = " + config.getCaminho());
			Security.addProvider(p);
			ks = KeyStore.getInstance("pkcs11", p);
			ks.load(null, senha);
		} else {
			// Any other kind uses the Windows user store through SunMSCAPI, which takes no
			// password.
			ks = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
			ks.load(null, null);
		}
		String alias = config.getAlias();
		if (NullUtil.isEmpty(alias)) {
			// Without a configured alias, the first key entry in the store's enumeration is used.
			for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
				String a = e.nextElement();
				if (ks.isKeyEntry(a)) {
					alias = a;
					break;
				}
			}
		}
		if (alias == null || !ks.isKeyEntry(alias)) {
			// This also rejects a configured alias that is not a key entry. When no entry was
			// found at all, the message shows "null".
			throw new ConfigurationException("O certificado \"" + alias + "\" não foi encontrado.");
		}
		// The same password opens both the store and the key.
		this.chavePrivada = (PrivateKey) ks.getKey(alias, senha);
		this.certificado = (X509Certificate) ks.getCertificate(alias);
	}

	public ComandoNFeSourceWebservice getSource() {
		if (source == null) {
			throw new ConfigurationException("Fonte de comandos da NF-e não informada.");
		}
		return source;
	}

	public void setSource(ComandoNFeSourceWebservice source) {
		this.source = source;
	}

	public WebServiceTemplate getWebServiceTemplate() {
		if (webServiceTemplate == null) {
			throw new ConfigurationException("WebServiceTemplate da NF-e não informado.");
		}
		return webServiceTemplate;
	}

	public void setWebServiceTemplate(WebServiceTemplate webServiceTemplate) {
		this.webServiceTemplate = webServiceTemplate;
	}

	public CertificadoNFeConfiguracaoFacade getCertificadoFacade() {
		if (certificadoFacade == null) {
			throw new ConfigurationException("Configuração do certificado da NF-e não informada.");
		}
		return certificadoFacade;
	}

	public void setCertificadoFacade(CertificadoNFeConfiguracaoFacade certificadoFacade) {
		this.certificadoFacade = certificadoFacade;
	}
}
