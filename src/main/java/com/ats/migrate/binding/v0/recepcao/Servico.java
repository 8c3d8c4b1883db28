/*
 * JAXB-bound service block of an RPS: the values, the service list item and CNAE, the description,
 * the municipalities of service and incidence and the optional payment and municipal data.
 */
package com.ats.migrate.binding.v0.recepcao;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Holds one service block as JAXB reads it from XML or writes it to XML. Field access means the
 * annotated fields define the mapping, not the getters and setters. The propOrder lists field
 * names, not element names, and fixes the order of the child elements on output, so renaming a
 * field without updating that list makes the JAXB context fail to build. Every element is optional
 * by default, so a null field is left out of the output. The accessors only pass values through
 * and check nothing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "valores", "localPrestacao", "iteListServico", "cnae", "fPagamento", "discriminacao", "cMun", "cMunIncidencia", "serQuantidade", "serUnidade", "serNumAlva", "paiPreServico", "dVencimento", "obsInsPagamento", "obrigoMunic", "tributacaoISS", "tributMunicipio" })
@XmlRootElement(name = "Servico")
public class Servico {

	// Nested JAXB object for the Valores element. The getter returns the same instance it holds,
	// so changes made through it show up in this block.
	@XmlElement(name = "Valores")
	protected Valores valores;
	@XmlElement(name = "LocalPrestacao")
	protected String localPrestacao;
	@XmlElement(name = "IteListServico")
	protected String iteListServico;
	// BigInteger keeps the numeric code without a size limit, but leading zeros in the XML text
	// are not kept after unmarshalling.
	@XmlElement(name = "Cnae")
	protected BigInteger cnae;
	// Unlike most fields, this element name and those of cMun, cMunIncidencia and dVencimento
	// start in lower case, and each must match the XML exactly.
	@XmlElement(name = "fPagamento")
	protected String fPagamento;
	@XmlElement(name = "Discriminacao")
	protected String discriminacao;
	@XmlElement(name = "cMun")
	protected BigInteger cMun;
	@XmlElement(name = "cMunIncidencia")
	protected BigInteger cMunIncidencia;
	// BigDecimal keeps the decimal scale as written, so a value such as 1.50 is marshalled back as
	// 1.50, not 1.5.
	@XmlElement(name = "SerQuantidade")
	protected BigDecimal serQuantidade;
	@XmlElement(name = "SerUnidade")
	protected String serUnidade;
	@XmlElement(name = "SerNumAlva")
	protected String serNumAlva;
	@XmlElement(name = "PaiPreServico")
	protected String paiPreServico;
	// XMLGregorianCalendar keeps the date in its XML form, including any time-zone part, instead
	// of converting it to a local date.
	@XmlElement(name = "dVencimento")
	protected XMLGregorianCalendar dVencimento;
	@XmlElement(name = "ObsInsPagamento")
	protected String obsInsPagamento;
	@XmlElement(name = "ObrigoMunic")
	protected String obrigoMunic;
	@XmlElement(name = "TributacaoISS")
	protected BigInteger tributacaoISS;
	@XmlElement(name = "TributMunicipio")
	protected String tributMunicipio;

	public Valores getValores() {
		return valores;
	}

	public void setValores(Valores value) {
		this.valores = value;
	}

	public String getLocalPrestacao() {
		return localPrestacao;
	}

	public void setLocalPrestacao(String value) {
		this.localPrestacao = value;
	}

	public String getIteListServico() {
		return iteListServico;
	}

	public void setIteListServico(String value) {
		this.iteListServico = value;
	}

	public BigInteger getCnae() {
		return cnae;
	}

	public void setCnae(BigInteger value) {
		this.cnae = value;
	}

	// With field access, the capitalised getter name has no effect on the element name, which
	// comes from the annotation on fPagamento.
	public String getFPagamento() {
		return fPagamento;
	}

	public void setFPagamento(String value) {
		this.fPagamento = value;
	}

	public String getDiscriminacao() {
		return discriminacao;
	}

	public void setDiscriminacao(String value) {
		this.discriminacao = value;
	}

	public BigInteger getCMun() {
		return cMun;
	}

	public void setCMun(BigInteger value) {
		this.cMun = value;
	}

	public BigInteger getCMunIncidencia() {
		return cMunIncidencia;
	}

	public void setCMunIncidencia(BigInteger value) {
		this.cMunIncidencia = value;
	}

	public BigDecimal getSerQuantidade() {
		return serQuantidade;
	}

	public void setSerQuantidade(BigDecimal value) {
		this.serQuantidade = value;
	}

	public String getSerUnidade() {
		return serUnidade;
	}

	public void setSerUnidade(String value) {
		this.serUnidade = value;
	}

	public String getSerNumAlva() {
		return serNumAlva;
	}

	public void setSerNumAlva(String value) {
		this.serNumAlva = value;
	}

	public String getPaiPreServico() {
		return paiPreServico;
	}

	public void setPaiPreServico(String value) {
		this.paiPreServico = value;
	}

	public XMLGregorianCalendar getDVencimento() {
		return dVencimento;
	}

	public void setDVencimento(XMLGregorianCalendar value) {
		this.dVencimento = value;
	}

	public String getObsInsPagamento() {
		return obsInsPagamento;
	}

	public void setObsInsPagamento(String value) {
		this.obsInsPagamento = value;
	}

	public String getObrigoMunic() {
		return obrigoMunic;
	}

	public void setObrigoMunic(String value) {
		this.obrigoMunic = value;
	}

	public BigInteger getTributacaoISS() {
		return tributacaoISS;
	}

	public void setTributacaoISS(BigInteger value) {
		this.tributacaoISS = value;
	}

	public String getTributMunicipio() {
		return tributMunicipio;
	}

	public void setTributMunicipio(String value) {
		this.tributMunicipio = value;
	}

}
