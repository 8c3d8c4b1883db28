/*
 * Login of the company in the note synchronization web service: its CNPJ, the date of the
 * movement and the access password.
 */
package com.ats.nfe.disponibiliza.tipo;

import java.io.Serializable;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds cnpj, dataMov and senhaAcesso through their annotations, in the order that
 * propOrder gives.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TLoginSinc", namespace = TLoginSinc.NAMESPACE, propOrder = { "cnpj", "dataMov", "senhaAcesso" })
public class TLoginSinc implements Serializable {

	private static final long serialVersionUID = -2346785546193009468L;

	// Shared by TDadosNFe, the three enums and IDisponibilizaNFe, so changing it moves the whole
	// exchanged contract to a new namespace at once.
	public static final String NAMESPACE = "urn:DisponibilizaNFeIntf";

	@XmlElement(name = "CNPJ")
	private String cnpj;

	// Bound as xs:dateTime by default, like TDadosNFe.dataEmissao, so the time of day goes along
	// with the date.
	@XmlElement(name = "DataMov")
	private Calendar dataMov;

	@XmlElement(name = "SenhaAcesso")
	private String senhaAcesso;

	// getCNPJ and setCNPJ do not match the field name cnpj; under FIELD access the element name
	// comes from the annotation, not from these methods.
	public String getCNPJ() {
		return cnpj;
	}

	public void setCNPJ(String cnpj) {
		this.cnpj = cnpj;
	}

	public Calendar getDataMov() {
		return dataMov;
	}

	public void setDataMov(Calendar dataMov) {
		this.dataMov = dataMov;
	}

	public String getSenhaAcesso() {
		return senhaAcesso;
	}

	public void setSenhaAcesso(String senhaAcesso) {
		this.senhaAcesso = senhaAcesso;
	}
}
