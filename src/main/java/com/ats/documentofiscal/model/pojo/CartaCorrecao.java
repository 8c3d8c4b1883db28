/*
 * Correction letter (CC-e) of an NF-e: its sequence within the note, the text of the correction,
 * the status and protocol returned by SEFAZ, the XMLs and whether it was mailed. The document is
 * kept by id only.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Mapping annotations in this class sit on the getters, not the fields, so a new persisted
 * property should carry its annotations on its getter in the same way.
 */
@Entity
public class CartaCorrecao extends PersistentImpl {

	private static final long serialVersionUID = 127502063559830956L;

	/**
	 * Plain number column with no JPA relation, so nothing is loaded or cascaded through it; a
	 * query that needs the note must join on this value itself.
	 */
	private Long documento;
	/**
	 * Stored as given: the entity neither assigns the sequence nor checks that it is unique within
	 * the note.
	 */
	private Integer sequencial;
	private Date dataEmissao;
	private String textoCorrecao;
	private String codigoStatus;
	private String status;
	private String protocolo;
	private Boolean enviouEmail;
	private XmlNFe xmlNFe;

	public Long getDocumento() {
		return documento;
	}

	public void setDocumento(Long documento) {
		this.documento = documento;
	}

	public Integer getSequencial() {
		return sequencial;
	}

	public void setSequencial(Integer sequencial) {
		this.sequencial = sequencial;
	}

	/**
	 * TIMESTAMP keeps the time of issue as well as the day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * The correction text column holds at most 1000 characters.
	 */
	@Column(length = 1000)
	public String getTextoCorrecao() {
		return textoCorrecao;
	}

	public void setTextoCorrecao(String textoCorrecao) {
		this.textoCorrecao = textoCorrecao;
	}

	@Column(length = 10)
	public String getCodigoStatus() {
		return codigoStatus;
	}

	public void setCodigoStatus(String codigoStatus) {
		this.codigoStatus = codigoStatus;
	}

	/**
	 * Far wider than the 10 characters of codigoStatus, so the full status text can be kept next
	 * to its short code.
	 */
	@Column(length = 2000)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(length = 60)
	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	/**
	 * A Boolean wrapper, so it may be null as well as true or false, and callers must check before
	 * unboxing it.
	 */
	public Boolean getEnviouEmail() {
		return enviouEmail;
	}

	public void setEnviouEmail(Boolean enviouEmail) {
		this.enviouEmail = enviouEmail;
	}

	/**
	 * CascadeType.ALL saves, merges and removes the XML row together with the letter, and LAZY
	 * defers reading it until the getter is used, where the provider supports lazy one-to-one.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNFe getXmlNFe() {
		return xmlNFe;
	}

	public void setXmlNFe(XmlNFe xmlNFe) {
		this.xmlNFe = xmlNFe;
	}
}
