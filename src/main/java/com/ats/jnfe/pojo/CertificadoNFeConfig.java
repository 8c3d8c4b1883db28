/*
 * Certificate used by the NF-e client to sign: its kind (A1 file, A3 token, Windows store),
 * the path of the file or library, the alias and the password.
 */
package com.ats.jnfe.pojo;

import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;

import java.io.Serializable;

public class CertificadoNFeConfig implements Serializable {

	private static final long serialVersionUID = -4579439726707880543L;

	private TipoCertificadoNFe tipoCertificado;
	private String caminho;
	private String alias;
	private String senha;

	public TipoCertificadoNFe getTipoCertificado() {
		return tipoCertificado;
	}

	public void setTipoCertificado(final TipoCertificadoNFe tipoCertificado) {
		this.tipoCertificado = tipoCertificado;
	}

	public String getCaminho() {
		return caminho;
	}

	public void setCaminho(final String caminho) {
		this.caminho = caminho;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(final String alias) {
		this.alias = alias;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(final String senha) {
		this.senha = senha;
	}
}
