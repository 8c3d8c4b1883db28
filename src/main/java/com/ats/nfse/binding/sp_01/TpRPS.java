/*
 * An RPS of the lot. The signature is the certificate signature of the RPS data string (see
 * NfseXmlService.montaRpsSp); the lot signature is added to the XML separately.
 * Part of the binding of the São Paulo NFS-e layout, version 1; the elements inside a message
 * are not qualified by a namespace.
 */
package com.ats.nfse.binding.sp_01;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB reads and writes the fields directly because of FIELD access, so the getter and setter
 * names play no part in the XML. propOrder fixes the order of the child elements and must name
 * every mapped field, so a field added here must also be added to propOrder, or creating the
 * JAXBContext fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpRPS", propOrder = { "assinatura", "chaveRPS", "tipoRPS", "dataEmissao", "statusRPS", "tributacaoRPS", "valorServicos", "valorDeducoes", "valorPIS", "valorCOFINS", "valorINSS", "valorIR", "valorCSLL", "codigoServico", "aliquotaServicos", "issRetido", "cpfcnpjTomador", "inscricaoMunicipalTomador", "inscricaoEstadualTomador", "razaoSocialTomador", "enderecoTomador", "emailTomador", "discriminacao" })
public class TpRPS implements Serializable {

	private static final long serialVersionUID = 1L;

	// NfseXmlServiceImpl.montaRpsSp fills this with the US-ASCII bytes of the data string to be
	// signed, and the signature is meant to replace those bytes. JAXB writes a byte array as
	// base64 text.
	@XmlElement(name = "Assinatura")
	protected byte[] assinatura;
	// The key's registration, series and number open the signed data string, so changing the key
	// after montaRpsSp leaves that string out of step with the RPS.
	@XmlElement(name = "ChaveRPS")
	protected TpChaveRPS chaveRPS;
	@XmlElement(name = "TipoRPS")
	protected String tipoRPS;
	// It is filled with a date that has no time or zone, and only its year, month and day enter
	// the signed string.
	@XmlElement(name = "DataEmissao")
	protected XMLGregorianCalendar dataEmissao;
	@XmlElement(name = "StatusRPS")
	protected String statusRPS;
	@XmlElement(name = "TributacaoRPS")
	protected String tributacaoRPS;
	// The service and deduction values enter the signed string in cents, 15 digits each, and a
	// null value counts as zero there.
	@XmlElement(name = "ValorServicos")
	protected BigDecimal valorServicos;
	@XmlElement(name = "ValorDeducoes")
	protected BigDecimal valorDeducoes;
	@XmlElement(name = "ValorPIS")
	protected BigDecimal valorPIS;
	@XmlElement(name = "ValorCOFINS")
	protected BigDecimal valorCOFINS;
	@XmlElement(name = "ValorINSS")
	protected BigDecimal valorINSS;
	@XmlElement(name = "ValorIR")
	protected BigDecimal valorIR;
	@XmlElement(name = "ValorCSLL")
	protected BigDecimal valorCSLL;
	// Being a primitive int, this element is always written. montaRpsSp sets 0 when the tax data
	// has no list item, and the signed string pads the code to 5 digits.
	@XmlElement(name = "CodigoServico")
	protected int codigoServico;
	@XmlElement(name = "AliquotaServicos")
	protected BigDecimal aliquotaServicos;
	// Being primitive, it is always written as true or false, and the signed string carries it as
	// S or N.
	@XmlElement(name = "ISSRetido")
	protected boolean issRetido;
	// In the signed string a CPF here gives indicator 1. Otherwise a CNPJ gives 2, and a null
	// object or one with neither gives 3 followed by fourteen zeros.
	@XmlElement(name = "CPFCNPJTomador")
	protected TpCPFCNPJ cpfcnpjTomador;
	// It is a Long, so a null leaves the element out. montaRpsSp fills both registrations only for
	// a legal-entity taker, and only when the registration has digits.
	@XmlElement(name = "InscricaoMunicipalTomador")
	protected Long inscricaoMunicipalTomador;
	@XmlElement(name = "InscricaoEstadualTomador")
	protected Long inscricaoEstadualTomador;
	@XmlElement(name = "RazaoSocialTomador")
	protected String razaoSocialTomador;
	// It is null when the taker has no address, which leaves the element out.
	@XmlElement(name = "EnderecoTomador")
	protected TpEndereco enderecoTomador;
	@XmlElement(name = "EmailTomador")
	protected String emailTomador;
	@XmlElement(name = "Discriminacao")
	protected String discriminacao;

	// Returns the stored array itself, so changing its bytes changes this RPS.
	public byte[] getAssinatura() {
		return assinatura;
	}

	public void setAssinatura(byte[] valor) {
		this.assinatura = valor;
	}

	public TpChaveRPS getChaveRPS() {
		return chaveRPS;
	}

	public void setChaveRPS(TpChaveRPS valor) {
		this.chaveRPS = valor;
	}

	public String getTipoRPS() {
		return tipoRPS;
	}

	public void setTipoRPS(String valor) {
		this.tipoRPS = valor;
	}

	public XMLGregorianCalendar getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(XMLGregorianCalendar valor) {
		this.dataEmissao = valor;
	}

	public String getStatusRPS() {
		return statusRPS;
	}

	public void setStatusRPS(String valor) {
		this.statusRPS = valor;
	}

	public String getTributacaoRPS() {
		return tributacaoRPS;
	}

	public void setTributacaoRPS(String valor) {
		this.tributacaoRPS = valor;
	}

	public BigDecimal getValorServicos() {
		return valorServicos;
	}

	public void setValorServicos(BigDecimal valor) {
		this.valorServicos = valor;
	}

	public BigDecimal getValorDeducoes() {
		return valorDeducoes;
	}

	public void setValorDeducoes(BigDecimal valor) {
		this.valorDeducoes = valor;
	}

	public BigDecimal getValorPIS() {
		return valorPIS;
	}

	public void setValorPIS(BigDecimal valor) {
		this.valorPIS = valor;
	}

	public BigDecimal getValorCOFINS() {
		return valorCOFINS;
	}

	public void setValorCOFINS(BigDecimal valor) {
		this.valorCOFINS = valor;
	}

	public BigDecimal getValorINSS() {
		return valorINSS;
	}

	public void setValorINSS(BigDecimal valor) {
		this.valorINSS = valor;
	}

	public BigDecimal getValorIR() {
		return valorIR;
	}

	public void setValorIR(BigDecimal valor) {
		this.valorIR = valor;
	}

	public BigDecimal getValorCSLL() {
		return valorCSLL;
	}

	public void setValorCSLL(BigDecimal valor) {
		this.valorCSLL = valor;
	}

	public int getCodigoServico() {
		return codigoServico;
	}

	public void setCodigoServico(int valor) {
		this.codigoServico = valor;
	}

	public BigDecimal getAliquotaServicos() {
		return aliquotaServicos;
	}

	public void setAliquotaServicos(BigDecimal valor) {
		this.aliquotaServicos = valor;
	}

	// The name differs from the field's, but JAXB binds the field and not this method.
	public boolean getISSRetido() {
		return issRetido;
	}

	public void setISSRetido(boolean valor) {
		this.issRetido = valor;
	}

	public TpCPFCNPJ getCPFCNPJTomador() {
		return cpfcnpjTomador;
	}

	public void setCPFCNPJTomador(TpCPFCNPJ valor) {
		this.cpfcnpjTomador = valor;
	}

	public Long getInscricaoMunicipalTomador() {
		return inscricaoMunicipalTomador;
	}

	public void setInscricaoMunicipalTomador(Long valor) {
		this.inscricaoMunicipalTomador = valor;
	}

	public Long getInscricaoEstadualTomador() {
		return inscricaoEstadualTomador;
	}

	public void setInscricaoEstadualTomador(Long valor) {
		this.inscricaoEstadualTomador = valor;
	}

	public String getRazaoSocialTomador() {
		return razaoSocialTomador;
	}

	public void setRazaoSocialTomador(String valor) {
		this.razaoSocialTomador = valor;
	}

	public TpEndereco getEnderecoTomador() {
		return enderecoTomador;
	}

	public void setEnderecoTomador(TpEndereco valor) {
		this.enderecoTomador = valor;
	}

	public String getEmailTomador() {
		return emailTomador;
	}

	public void setEmailTomador(String valor) {
		this.emailTomador = valor;
	}

	public String getDiscriminacao() {
		return discriminacao;
	}

	public void setDiscriminacao(String valor) {
		this.discriminacao = valor;
	}
}
