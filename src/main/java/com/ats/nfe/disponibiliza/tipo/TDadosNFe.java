/*
 * Data of a note made available to the synchronization web service: environment, kind of note and
 * of synchronization, company, number, series, issue date, the NFS-e number and verification key
 * or the NF-e access key, and the XML of the note and of its cancellation.
 */
package com.ats.nfe.disponibiliza.tipo;

import java.io.Serializable;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TDadosNFe", namespace = TLoginSinc.NAMESPACE, propOrder = { "tipoAmbiente", "tipoNFe", "tipoSincNFe", "codEmpresa", "numNF", "serie", "dataEmissao", "numeroNFSe", "chave", "xml", "xmlCancelamento" })
public class TDadosNFe implements Serializable {

	private static final long serialVersionUID = 5081190719736412034L;

	// JAXB writes the enum values by constant name, for example taPRODUCAO, tpNFSe or tsEMISSAO,
	// because the enums carry no @XmlEnumValue.
	@XmlElement(name = "TipoAmbiente")
	private TTipoAmbienteNFe tipoAmbiente;

	@XmlElement(name = "TipoNFe")
	private TTipoNFe tipoNFe;

	@XmlElement(name = "TipoSincNFe")
	private TTipoSincNFe tipoSincNFe;

	@XmlElement(name = "CodEmpresa")
	private String codEmpresa;

	// numNF and serie are strings, so formatting such as leading zeros is kept exactly as given.
	@XmlElement(name = "NumNF")
	private String numNF;

	@XmlElement(name = "Serie")
	private String serie;

	// JAXB maps Calendar to xs:dateTime by default, so the time of day goes into the element along
	// with the date.
	@XmlElement(name = "DataEmissao")
	private Calendar dataEmissao;

	// None of the elements is marked nillable or required, so JAXB leaves out the element of any
	// field that is null.
	@XmlElement(name = "NumeroNFSe")
	private String numeroNFSe;

	@XmlElement(name = "Chave")
	private String chave;

	// The note's XML goes in as text, so the marshaller escapes its markup rather than nesting it;
	// for example, "<NFe>" is written as "&lt;NFe&gt;".
	@XmlElement(name = "XML")
	private String xml;

	// Escaped the same way as xml, and left out of the output when it is null.
	@XmlElement(name = "XML_CANCELAMENTO")
	private String xmlCancelamento;

	public TTipoAmbienteNFe getTipoAmbiente() {
		return tipoAmbiente;
	}

	public void setTipoAmbiente(TTipoAmbienteNFe tipoAmbiente) {
		this.tipoAmbiente = tipoAmbiente;
	}

	public TTipoNFe getTipoNFe() {
		return tipoNFe;
	}

	public void setTipoNFe(TTipoNFe tipoNFe) {
		this.tipoNFe = tipoNFe;
	}

	public TTipoSincNFe getTipoSincNFe() {
		return tipoSincNFe;
	}

	public void setTipoSincNFe(TTipoSincNFe tipoSincNFe) {
		this.tipoSincNFe = tipoSincNFe;
	}

	public String getCodEmpresa() {
		return codEmpresa;
	}

	public void setCodEmpresa(String codEmpresa) {
		this.codEmpresa = codEmpresa;
	}

	public String getNumNF() {
		return numNF;
	}

	public void setNumNF(String numNF) {
		this.numNF = numNF;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public Calendar getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Calendar dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getNumeroNFSe() {
		return numeroNFSe;
	}

	public void setNumeroNFSe(String numeroNFSe) {
		this.numeroNFSe = numeroNFSe;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	// These accessor names follow the element names rather than the field; renaming them leaves
	// the XML unchanged, because binding goes by field.
	public String getXML() {
		return xml;
	}

	public void setXML(String xml) {
		this.xml = xml;
	}

	public String getXML_CANCELAMENTO() {
		return xmlCancelamento;
	}

	public void setXML_CANCELAMENTO(String xmlCancelamento) {
		this.xmlCancelamento = xmlCancelamento;
	}
}
