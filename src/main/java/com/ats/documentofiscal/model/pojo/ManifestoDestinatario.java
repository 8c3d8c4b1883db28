/*
 * Event by which the branch, as addressee of an NF-e, informs SEFAZ that it knows, confirms, does not
 * know or did not carry out the operation, with the XMLs sent and received and the status, reason and
 * protocol returned.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.documentofiscal.model.pojo.enumeration.TipoManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.xml.XmlManifesto;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Each row is one manifest event for one access key and branch. The XML exchanged is kept in a
 * separate entity.
 */
@Entity
public class ManifestoDestinatario extends PersistentImpl {

	private static final long serialVersionUID = 106503143906200354L;

	private Filial filial;
	/**
	 * The access key is stored as text of up to 60 characters.
	 */
	private String chaveAcesso;
	/**
	 * Stored by constant name in a 40-character column, so renaming a constant makes existing rows
	 * unreadable, and a longer name needs the column widened.
	 */
	private TipoManifestoDestinatario tipo;
	/**
	 * Also stored by name, in a 20-character column.
	 */
	private AmbienteNFe ambiente;
	/**
	 * Stored as a full timestamp, so the time of issue is kept along with the day.
	 */
	private Date emissao;
	/**
	 * A nullable Boolean, so null, false and true are three distinct states.
	 */
	private Boolean falhaComunicacao;
	private XmlManifesto xml;
	private String codigoStatus;
	private String status;
	private String protocolo;

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Column(length = 60)
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 40)
	public TipoManifestoDestinatario getTipo() {
		return tipo;
	}

	public void setTipo(TipoManifestoDestinatario tipo) {
		this.tipo = tipo;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public AmbienteNFe getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(AmbienteNFe ambiente) {
		this.ambiente = ambiente;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getEmissao() {
		return emissao;
	}

	public void setEmissao(Date emissao) {
		this.emissao = emissao;
	}

	public Boolean getFalhaComunicacao() {
		return falhaComunicacao;
	}

	public void setFalhaComunicacao(Boolean falhaComunicacao) {
		this.falhaComunicacao = falhaComunicacao;
	}

	/**
	 * With cascade ALL, persisting, merging or removing the manifest does the same to its XML row.
	 * The XML is fetched only when first accessed.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlManifesto getXml() {
		return xml;
	}

	public void setXml(XmlManifesto xml) {
		this.xml = xml;
	}

	/**
	 * cStat of the event returned by SEFAZ.
	 */
	@Column(length = 10)
	public String getCodigoStatus() {
		// Stored as text, not as a number, in a 10-character column.
		return codigoStatus;
	}

	public void setCodigoStatus(String codigoStatus) {
		this.codigoStatus = codigoStatus;
	}

	/**
	 * xMotivo of the event returned by SEFAZ.
	 */
	@Column(length = 255)
	public String getStatus() {
		// Limited to 255 characters, so a longer reason must be cut before saving.
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(length = 60)
	public String getProtocolo() {
		// The protocol is stored in up to 60 characters.
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}
}
