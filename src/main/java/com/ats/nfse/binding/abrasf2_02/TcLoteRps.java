/*
 * A lot of RPS sent together: number, provider, count and the declarations.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A lot sent as one unit: header data, a count and the nested ListaRps that holds the
 * declarations. getListaRps returns null until setListaRps has been given a ListaRps, so that step
 * comes first; each declaration is then added through getListaRps().getRps(). Elements follow
 * propOrder, and Id and versao are attributes of the lot element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcLoteRps", propOrder = { "numeroLote", "cpfCnpj", "inscricaoMunicipal", "quantidadeRps", "listaRps" })
public class TcLoteRps implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "NumeroLote")
	protected BigInteger numeroLote;
	@XmlElement(name = "CpfCnpj")
	protected TcCpfCnpj cpfCnpj;
	@XmlElement(name = "InscricaoMunicipal")
	protected String inscricaoMunicipal;
	// Primitive int, always written, and nothing keeps it in step with the list: with three
	// declarations in ListaRps the caller must set it to 3.
	@XmlElement(name = "QuantidadeRps")
	protected int quantidadeRps;
	@XmlElement(name = "ListaRps")
	protected ListaRps listaRps;
	@XmlAttribute(name = "Id")
	protected String id;
	// Starts as "2.02" on every new instance; when unmarshalling, an input without a versao
	// attribute keeps that default.
	@XmlAttribute(name = "versao")
	protected String versao = "2.02";

	public BigInteger getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(BigInteger valor) {
		this.numeroLote = valor;
	}

	public TcCpfCnpj getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(TcCpfCnpj valor) {
		this.cpfCnpj = valor;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String valor) {
		this.inscricaoMunicipal = valor;
	}

	public int getQuantidadeRps() {
		return quantidadeRps;
	}

	public void setQuantidadeRps(int valor) {
		this.quantidadeRps = valor;
	}

	public ListaRps getListaRps() {
		return listaRps;
	}

	public void setListaRps(ListaRps valor) {
		this.listaRps = valor;
	}

	public String getId() {
		return id;
	}

	public void setId(String valor) {
		this.id = valor;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String valor) {
		this.versao = valor;
	}

	/**
	 * The ListaRps element.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "rps" })
	public static class ListaRps implements Serializable {

		private static final long serialVersionUID = 1L;

		// There is no setter, so callers change the lot through the live list that getRps returns.
		@XmlElement(name = "Rps")
		protected List<TcDeclaracaoPrestacaoServico> rps;

		// Creates the list on first call, so it never returns null; an empty list marshals as a
		// ListaRps element with no Rps children.
		public List<TcDeclaracaoPrestacaoServico> getRps() {
			if (rps == null) {
				rps = new ArrayList<TcDeclaracaoPrestacaoServico>();
			}
			return rps;
		}
	}
}
