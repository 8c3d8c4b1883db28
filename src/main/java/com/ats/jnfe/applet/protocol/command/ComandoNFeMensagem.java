/*
 * A command of the server to the NF-e client: sign an element of an XML (or the text of an RPS),
 * send a SOAP request to a web service of the tax authority and return its answer, show messages,
 * open the certificate setup, report an error, finish, or wait and ask again.
 */
package com.ats.jnfe.applet.protocol.command;

import com.ats.framework.util.ListaMensagens;

public class ComandoNFeMensagem extends AbstractNFeMensagem {

	private static final long serialVersionUID = -4462722575240575640L;

	/**
	 * Kinds of command.
	 */
	public enum Tipo {
		ASSINATURA, ASSINATURA_RPS, ENVIO, MENSAGENS, CONFIGURA_CERTIFICADO, ERRO, FIM, AGUARDA;
	}

	private Tipo tipo;
	private String xml;
	private String tag;
	private byte[] dados;
	private String endpoint;
	private String soapAction;
	private ListaMensagens mensagens;

	public ComandoNFeMensagem() {
	}

	public ComandoNFeMensagem(Tipo tipo) {
		this.tipo = tipo;
	}

	/**
	 * @return se o cliente deve responder ao comando
	 */
	public boolean isEsperaResposta() {
		return tipo == Tipo.ASSINATURA || tipo == Tipo.ASSINATURA_RPS || tipo == Tipo.ENVIO;
	}

	/**
	 * @return se o comando encerra a tarefa
	 */
	public boolean isFinal() {
		return tipo == Tipo.ERRO || tipo == Tipo.FIM;
	}

	public Tipo getTipo() {
		return tipo;
	}

	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public byte[] getDados() {
		return dados;
	}

	public void setDados(byte[] dados) {
		this.dados = dados;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	public ListaMensagens getMensagens() {
		return mensagens;
	}

	public void setMensagens(ListaMensagens mensagens) {
		this.mensagens = mensagens;
	}
}
