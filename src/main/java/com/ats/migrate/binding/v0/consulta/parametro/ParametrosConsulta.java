/*
 * Maps the ParametrosConsulta XML element to six String fields. JAXB reads and writes these fields
 * directly through field access, while the accessors serve Java callers. Nothing here interprets
 * or checks the values.
 */
package com.ats.migrate.binding.v0.consulta.parametro;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "situacao", "xmlCompleto", "xmlLink", "pdfBase64", "pdfLink", "eventos" })
@XmlRootElement(name = "ParametrosConsulta")
public class ParametrosConsulta {

    // required affects only the schema; a null field is left out on marshalling rather than
    // raising an error.
    @XmlElement(name = "Situacao", required = true)
    protected String situacao;
    
    @XmlElement(name = "XMLCompleto", required = true)
    protected String xmlCompleto;
    
    @XmlElement(name = "XMLLink", required = true)
    protected String xmlLink;
    
    @XmlElement(name = "PDFBase64", required = true)
    protected String pdfBase64;
    
    @XmlElement(name = "PDFLink", required = true)
    protected String pdfLink;
    
    @XmlElement(name = "Eventos", required = true)
    protected String eventos;

	public String getSituacao() {
		return this.situacao;
	}

	public void setSituacao(final String situacao) {
		this.situacao = situacao;
	}
	
	// The accessor uses XMLCompleto casing while the field is xmlCompleto, so bean introspection
	// reports a property named XMLCompleto.
	public String getXMLCompleto() {
		return this.xmlCompleto;
	}

	public void setXMLCompleto(final String xmlCompleto) {
		this.xmlCompleto = xmlCompleto;
	}
	
	public String getXMLLink() {
		return this.xmlLink;
	}

	public void setXMLLink(final String xmlLink) {
		this.xmlLink = xmlLink;
	}
	
	public String getPDFBase64() {
		return this.pdfBase64;
	}

	public void setPDFBase64(final String pdfBase64) {
		this.pdfBase64 = pdfBase64;
	}
	
	public String getPDFLink() {
		return this.pdfLink;
	}

	public void setPDFLink(final String pdfLink) {
		this.pdfLink = pdfLink;
	}
	
	public String getEventos() {
		return this.eventos;
	}

	public void setEventos(final String eventos) {
		this.eventos = eventos;
	}
	
}
