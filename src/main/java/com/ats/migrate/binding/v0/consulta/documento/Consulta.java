/*
 * Maps the XML request element Consulta with JAXB, with each protected field becoming one child
 * element. Callers fill the fields through the setters before marshalling, or read them through
 * the getters after unmarshalling. Access is by field, so JAXB reads and writes the fields
 * directly and the accessors serve only Java callers. The ObjectFactory in this package declares
 * the same unqualified element names, which lets a JAXBContext built from the package find this
 * class.
 */
package com.ats.migrate.binding.v0.consulta.documento;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "modeloDocumento", "versao", "tpAmb", "cnpjEmpresa", "cnpjEmissor", "numeroInicial", "numeroFinal", "serie", "chaveAcesso", "dataEmissaoInicial", "dataEmissaoFinal" })
@XmlRootElement(name = "Consulta")
public class Consulta {

	// required only marks the element as mandatory in the generated schema; nothing here rejects a
	// null, and a null field is left out when marshalled.
	@XmlElement(name = "ModeloDocumento", required = true)
    protected String modeloDocumento;
	
	@XmlElement(name = "Versao", required = true)
	protected BigDecimal versao;
	
	// No name is given, so the element takes the field name tpAmb in lower camel case, unlike its
	// PascalCase siblings; ObjectFactory uses the same spelling.
	@XmlElement(required = true)
    protected BigInteger tpAmb;
	
	// CnpjEmpresa, ChaveAcesso and the two emission dates are the only optional elements.
	@XmlElement(name = "CnpjEmpresa")
	protected String cnpjEmpresa;
	
	@XmlElement(name = "CnpjEmissor", required = true)
	protected String cnpjEmissor;
	
	// BigInteger maps to an XML integer with no size limit, so large document numbers are not
	// truncated.
	@XmlElement(name = "NumeroInicial", required = true)
	protected BigInteger numeroInicial;
	
	@XmlElement(name = "NumeroFinal", required = true)
	protected BigInteger numeroFinal;
	
	@XmlElement(name = "Serie", required = true)
	protected String serie;
	
	@XmlElement(name = "ChaveAcesso")
	protected String chaveAcesso;
	
	@XmlElement(name = "DataEmissaoInicial")
	protected XMLGregorianCalendar dataEmissaoInicial;
	
	@XmlElement(name = "DataEmissaoFinal")
	protected XMLGregorianCalendar dataEmissaoFinal;

	public String getModeloDocumento() {
		return this.modeloDocumento;
	}
	
	public void setModeloDocumento(final String modeloDocumento) {
		this.modeloDocumento = modeloDocumento;
	}

	public BigDecimal getVersao() {
		return versao;
	}

	public void setVersao(final BigDecimal versao) {
		this.versao = versao;
	}

	public BigInteger getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(final BigInteger tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getCnpjEmpresa() {
		return cnpjEmpresa;
	}

	public void setCnpjEmpresa(final String cnpjEmpresa) {
		this.cnpjEmpresa = cnpjEmpresa;
	}

	public String getCnpjEmissor() {
		return cnpjEmissor;
	}

	public void setCnpjEmissor(final String cnpjEmissor) {
		this.cnpjEmissor = cnpjEmissor;
	}

	public BigInteger getNumeroInicial() {
		return numeroInicial;
	}

	public void setNumeroInicial(final BigInteger numeroInicial) {
		this.numeroInicial = numeroInicial;
	}

	public BigInteger getNumeroFinal() {
		return numeroFinal;
	}

	public void setNumeroFinal(final BigInteger numeroFinal) {
		this.numeroFinal = numeroFinal;
	}
	
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(final String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}
	
	public XMLGregorianCalendar getDataEmissaoInicial() {
		return dataEmissaoInicial;
	}

	public void setDataEmissaoInicial(final XMLGregorianCalendar dataEmissaoInicial) {
		this.dataEmissaoInicial = dataEmissaoInicial;
	}
	
	public XMLGregorianCalendar getDataEmissaoFinal() {
		return dataEmissaoFinal;
	}

	public void setDataEmissaoFinal(final XMLGregorianCalendar dataEmissaoFinal) {
		this.dataEmissaoFinal = dataEmissaoFinal;
	}
	
}
