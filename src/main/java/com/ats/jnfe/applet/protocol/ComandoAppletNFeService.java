/*
 * The channel of an NF-e task to its client: the client holds the certificate, so the server asks
 * it to sign and to exchange the SOAP messages with the tax authority, and tells it the messages,
 * errors and end of the task.
 */
package com.ats.jnfe.applet.protocol;

import com.ats.framework.util.ListaMensagens;

import javax.xml.transform.Source;

import org.w3c.dom.Element;

public interface ComandoAppletNFeService {

	/**
	 * @return o XML do elemento assinado no elemento com a tag informada
	 */
	String newSignature(Element xml, String tag);

	/**
	 * @return a assinatura do texto de um RPS
	 */
	byte[] newSignatureRps(byte[] texto);

	/**
	 * @return a resposta do serviço web ao envio da requisição SOAP
	 */
	Source sendAndReceive(String endpoint, String soapAction, Source requisicao);

	void mensagens(ListaMensagens mensagens);

	void configuraCertificado();

	void erro(Throwable erro);

	void erros(Throwable erro, Throwable outroErro);

	void finish();

}
