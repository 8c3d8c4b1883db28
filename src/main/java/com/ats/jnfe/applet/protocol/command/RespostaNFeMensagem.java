/*
 * The answer of the NF-e client to a command: the signed XML or text, or the XML the web service
 * returned; or the failure, with its kind, message and the XML received when there was one.
 */
package com.ats.jnfe.applet.protocol.command;

public class RespostaNFeMensagem extends AbstractNFeMensagem {

	private static final long serialVersionUID = 8260766183311426335L;

	private String xml;
	private byte[] dados;
	private TipoErro tipoErro;
	private String mensagemErro;

	public boolean isErro() {
		return tipoErro != null;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public byte[] getDados() {
		return dados;
	}

	public void setDados(byte[] dados) {
		this.dados = dados;
	}

	public TipoErro getTipoErro() {
		return tipoErro;
	}

	public void setTipoErro(TipoErro tipoErro) {
		this.tipoErro = tipoErro;
	}

	public String getMensagemErro() {
		return mensagemErro;
	}

	public void setMensagemErro(String mensagemErro) {
		this.mensagemErro = mensagemErro;
	}
}
