/*
 * The NFS-e issued by the city hall: number, verification code, values and the declaration it came from.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Mirrors the issued note, with the declaration it came from nested in declaracaoPrestacaoServico,
 * so one object gives both the city hall's numbers and the sender's original data. Elements are
 * read and written in the propOrder sequence. A field left null is omitted on output, and a field
 * whose element is absent on input stays null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfNfse", propOrder = { "numero", "codigoVerificacao", "dataEmissao", "nfseSubstituida", "outrasInformacoes", "valoresNfse", "valorCredito", "prestadorServico", "orgaoGerador", "declaracaoPrestacaoServico" })
public class TcInfNfse implements Serializable {

	private static final long serialVersionUID = 1L;

	// BigInteger keeps note numbers of any length intact.
	@XmlElement(name = "Numero")
	protected BigInteger numero;
	@XmlElement(name = "CodigoVerificacao")
	protected String codigoVerificacao;
	// XMLGregorianCalendar keeps the lexical fields and any zone offset as received, rather than
	// converting them to the local zone.
	@XmlElement(name = "DataEmissao")
	protected XMLGregorianCalendar dataEmissao;
	// Null when the NfseSubstituida element is absent.
	@XmlElement(name = "NfseSubstituida")
	protected BigInteger nfseSubstituida;
	@XmlElement(name = "OutrasInformacoes")
	protected String outrasInformacoes;
	@XmlElement(name = "ValoresNfse")
	protected TcValoresNfse valoresNfse;
	// BigDecimal keeps the scale it was read or set with, so 10.50 stays 10.50 and is never
	// rounded here.
	@XmlElement(name = "ValorCredito")
	protected BigDecimal valorCredito;
	@XmlElement(name = "PrestadorServico")
	protected TcDadosPrestador prestadorServico;
	@XmlElement(name = "OrgaoGerador")
	protected TcIdentificacaoOrgaoGerador orgaoGerador;
	// Same type that TcLoteRps.ListaRps holds for each Rps, so a declaration sent in a lot and the
	// one echoed inside the note share one class.
	@XmlElement(name = "DeclaracaoPrestacaoServico")
	protected TcDeclaracaoPrestacaoServico declaracaoPrestacaoServico;
	// Written as the Id attribute of the element; null omits it.
	@XmlAttribute(name = "Id")
	protected String id;

	public BigInteger getNumero() {
		return numero;
	}

	public void setNumero(BigInteger valor) {
		this.numero = valor;
	}

	public String getCodigoVerificacao() {
		return codigoVerificacao;
	}

	public void setCodigoVerificacao(String valor) {
		this.codigoVerificacao = valor;
	}

	public XMLGregorianCalendar getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(XMLGregorianCalendar valor) {
		this.dataEmissao = valor;
	}

	public BigInteger getNfseSubstituida() {
		return nfseSubstituida;
	}

	public void setNfseSubstituida(BigInteger valor) {
		this.nfseSubstituida = valor;
	}

	public String getOutrasInformacoes() {
		return outrasInformacoes;
	}

	public void setOutrasInformacoes(String valor) {
		this.outrasInformacoes = valor;
	}

	public TcValoresNfse getValoresNfse() {
		return valoresNfse;
	}

	public void setValoresNfse(TcValoresNfse valor) {
		this.valoresNfse = valor;
	}

	public BigDecimal getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(BigDecimal valor) {
		this.valorCredito = valor;
	}

	public TcDadosPrestador getPrestadorServico() {
		return prestadorServico;
	}

	public void setPrestadorServico(TcDadosPrestador valor) {
		this.prestadorServico = valor;
	}

	public TcIdentificacaoOrgaoGerador getOrgaoGerador() {
		return orgaoGerador;
	}

	public void setOrgaoGerador(TcIdentificacaoOrgaoGerador valor) {
		this.orgaoGerador = valor;
	}

	public TcDeclaracaoPrestacaoServico getDeclaracaoPrestacaoServico() {
		return declaracaoPrestacaoServico;
	}

	public void setDeclaracaoPrestacaoServico(TcDeclaracaoPrestacaoServico valor) {
		this.declaracaoPrestacaoServico = valor;
	}

	public String getId() {
		return id;
	}

	public void setId(String valor) {
		this.id = valor;
	}
}
