/*
 * Electronic side of a fiscal document (NF-e, NFC-e or NFS-e): environment, access key, receipt and
 * protocol, the last status received from SEFAZ or the city and the internal status derived from
 * it, the XMLs exchanged, the correction letters and flags of what was already done with it
 * (DANFE printed, e-mail sent, communication failure, status made available). Changes are audited, so the earlier states
 * of the note (and of its NFS-e XMLs) can be read back.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlMigrate;
import com.ats.documentofiscal.model.pojo.xml.XmlNFCe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFSe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Envers audits every column and relation of this entity except those marked NotAudited: the NF-e,
 * NFC-e and migration XMLs and the correction letters. Their changes leave no revision history.
 */
@Entity
@Audited
public class NotaFiscalEletronica extends PersistentImpl {

	private static final long serialVersionUID = 173694916924552690L;

	/**
	 * Stored by constant name in a 20-character column, as are the other enums of this entity.
	 */
	private TipoNotaEletronica tipoNotaEletronica;
	private MecanismoIntegracaoNotaEletronica mecanismoIntegracao;
	private AmbienteNFe ambiente;
	private String chaveAcesso;
	/**
	 * The receipt number returned when the note is sent, up to 60 characters.
	 */
	private String recibo;
	private Date dataHoraRecibo;
	/**
	 * Held as text of up to 10 characters, not as a number.
	 */
	private String codigoStatus;
	/**
	 * Up to 2000 characters, far longer than the status columns of the manifest and void-range
	 * entities.
	 */
	private String status;
	/**
	 * Kept beside the raw status so the rest of the program can branch on an enum instead of on
	 * SEFAZ codes.
	 */
	private StatusInternoNFe statusInterno;
	/**
	 * When this differs from statusInterno, the current internal status has not yet been made
	 * available.
	 */
	private StatusInternoNFe statusDisponibilizado;
	private String motivoCancelamento;
	/**
	 * This and the flags after it are nullable Booleans, so a note that never set a flag reads
	 * null, not false.
	 */
	private Boolean falhaComunicacao;
	private Boolean imprimiuDanfe;
	private Boolean enviouEmail;
	private Boolean enviouCartaCorrecao;
	/**
	 * An embedded value whose columns sit in this entity's table. Hibernate loads it as null when
	 * all its columns are null, so check for null before reading the lot number.
	 */
	private DadoNFSe nfse;
	private XmlNFe xmlNFe;
	private XmlNFCe xmlNFCe;
	private XmlNFSe xmlNFSe;
	private XmlMigrate xmlMigrate;
	/**
	 * The correction letters are owned here through the foreign key notaFiscalEletronica_id on the
	 * letter table.
	 */
	private Set<CartaCorrecao> cartaCorrecao;

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public TipoNotaEletronica getTipoNotaEletronica() {
		return tipoNotaEletronica;
	}

	public void setTipoNotaEletronica(TipoNotaEletronica tipoNotaEletronica) {
		this.tipoNotaEletronica = tipoNotaEletronica;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public MecanismoIntegracaoNotaEletronica getMecanismoIntegracao() {
		return mecanismoIntegracao;
	}

	public void setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica mecanismoIntegracao) {
		this.mecanismoIntegracao = mecanismoIntegracao;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public AmbienteNFe getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(AmbienteNFe ambiente) {
		this.ambiente = ambiente;
	}

	@Column(length = 60)
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	@Column(length = 60)
	public String getRecibo() {
		return recibo;
	}

	public void setRecibo(String recibo) {
		this.recibo = recibo;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraRecibo() {
		return dataHoraRecibo;
	}

	public void setDataHoraRecibo(Date dataHoraRecibo) {
		this.dataHoraRecibo = dataHoraRecibo;
	}

	@Column(length = 10)
	public String getCodigoStatus() {
		return codigoStatus;
	}

	public void setCodigoStatus(String codigoStatus) {
		this.codigoStatus = codigoStatus;
	}

	@Column(length = 2000)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public StatusInternoNFe getStatusInterno() {
		return statusInterno;
	}

	public void setStatusInterno(StatusInternoNFe statusInterno) {
		this.statusInterno = statusInterno;
	}

	/**
	 * Internal status last made available to the note-publishing service; null while none was.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public StatusInternoNFe getStatusDisponibilizado() {
		return statusDisponibilizado;
	}

	public void setStatusDisponibilizado(StatusInternoNFe statusDisponibilizado) {
		this.statusDisponibilizado = statusDisponibilizado;
	}

	@Column(length = 255)
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	public Boolean getFalhaComunicacao() {
		return falhaComunicacao;
	}

	public void setFalhaComunicacao(Boolean falhaComunicacao) {
		this.falhaComunicacao = falhaComunicacao;
	}

	public Boolean getImprimiuDanfe() {
		return imprimiuDanfe;
	}

	public void setImprimiuDanfe(Boolean imprimiuDanfe) {
		this.imprimiuDanfe = imprimiuDanfe;
	}

	public Boolean getEnviouEmail() {
		return enviouEmail;
	}

	public void setEnviouEmail(Boolean enviouEmail) {
		this.enviouEmail = enviouEmail;
	}

	public Boolean getEnviouCartaCorrecao() {
		return enviouCartaCorrecao;
	}

	public void setEnviouCartaCorrecao(Boolean enviouCartaCorrecao) {
		this.enviouCartaCorrecao = enviouCartaCorrecao;
	}

	@Embedded
	public DadoNFSe getNfse() {
		return nfse;
	}

	public void setNfse(DadoNFSe nfse) {
		this.nfse = nfse;
	}

	/**
	 * Lazily loaded and cascaded with the note, but left out of audit revisions.
	 */
	@NotAudited
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNFe getXmlNFe() {
		return xmlNFe;
	}

	public void setXmlNFe(XmlNFe xmlNFe) {
		this.xmlNFe = xmlNFe;
	}

	@NotAudited
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNFCe getXmlNFCe() {
		return xmlNFCe;
	}

	public void setXmlNFCe(XmlNFCe xmlNFCe) {
		this.xmlNFCe = xmlNFCe;
	}

	/**
	 * Unlike the other XMLs, this relation is audited, so XmlNFSe has to be an audited entity as
	 * well, or Envers will reject the mapping.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlNFSe getXmlNFSe() {
		return xmlNFSe;
	}

	public void setXmlNFSe(XmlNFSe xmlNFSe) {
		this.xmlNFSe = xmlNFSe;
	}

	/**
	 * Not audited, and persisted or removed together with the note through cascade ALL.
	 */
	@NotAudited
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public XmlMigrate getXmlMigrate() {
		return xmlMigrate;
	}

	public void setXmlMigrate(XmlMigrate xmlMigrate) {
		this.xmlMigrate = xmlMigrate;
	}

	/**
	 * With orphanRemoval, taking a letter out of the set deletes it. Replacing the whole set
	 * through the setter on a managed note makes Hibernate fail, so add to or remove from the
	 * existing set instead. The letters arrive sorted by sequencial when loaded.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "notaFiscalEletronica_id")
	@OrderBy("sequencial")
	public Set<CartaCorrecao> getCartaCorrecao() {
		return cartaCorrecao;
	}

	public void setCartaCorrecao(Set<CartaCorrecao> cartaCorrecao) {
		this.cartaCorrecao = cartaCorrecao;
	}

	/**
	 * Lot data of an NFS-e sent to the city: the lot number and the protocol under which the lot can
	 * be consulted.
	 */
	@Embeddable
	public static class DadoNFSe implements Serializable {

		/**
		 * Needed because the embeddable implements Serializable along with its owner.
		 */
		private static final long serialVersionUID = 5806287741305713482L;

		/**
		 * BigInteger has no fixed size, so the lot number is not bound to the range of a long.
		 */
		private BigInteger numeroLote;
		private String numeroProtocoloLote;

		public BigInteger getNumeroLote() {
			return numeroLote;
		}

		public void setNumeroLote(BigInteger numeroLote) {
			this.numeroLote = numeroLote;
		}

		/**
		 * The lot protocol is stored in up to 60 characters.
		 */
		@Column(length = 60)
		public String getNumeroProtocoloLote() {
			return numeroProtocoloLote;
		}

		public void setNumeroProtocoloLote(String numeroProtocoloLote) {
			this.numeroProtocoloLote = numeroProtocoloLote;
		}
	}
}
