/*
 * An alert or an error of a reply: code, description and the RPS or note it refers to.
 * Part of the binding of the São Paulo NFS-e layout, version 1; the elements inside a message
 * are not qualified by a namespace.
 */
package com.ats.nfse.binding.sp_01;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpEvento", propOrder = { "codigo", "descricao", "chaveRPS", "chaveNFe" })
public class TpEvento implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Codigo")
	protected int codigo;
	@XmlElement(name = "Descricao")
	protected String descricao;
	@XmlElement(name = "ChaveRPS")
	protected TpChaveRPS chaveRPS;
	@XmlElement(name = "ChaveNFe")
	protected TpChaveNFe chaveNFe;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int valor) {
		this.codigo = valor;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String valor) {
		this.descricao = valor;
	}

	public TpChaveRPS getChaveRPS() {
		return chaveRPS;
	}

	public void setChaveRPS(TpChaveRPS valor) {
		this.chaveRPS = valor;
	}

	public TpChaveNFe getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(TpChaveNFe valor) {
		this.chaveNFe = valor;
	}
}
