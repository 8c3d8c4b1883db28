/*
 * Correction letter of an NF-e as printed and shown on the NF-e screen: the note, the person,
 * the sequence and text of the correction and its status at the tax authority.
 */
package com.ats.jnfe.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;

import java.io.Serializable;
import java.util.Date;

/**
 * A plain holder with no logic beyond isEmailEnviado. Every field starts as null and is stored as
 * given, with no validation. Date setters keep the caller's Date object itself, so changing that
 * object later changes what this holder reports.
 */
public class CartaCorrecaoAux implements Serializable {

	private static final long serialVersionUID = -2675637160291416370L;

	/**
	 * A Long, so an unset id stays null rather than zero.
	 */
	private Long idDoc;
	private Integer sequencia;
	private String chaveAcesso;
	private Date dataEmissao;
	/**
	 * Kept apart from dataEmissao: that one belongs to this record, while this one carries the
	 * note's own emission date.
	 */
	private Date dataEmissaoNF;
	private String numeroNota;
	private String serieNF;
	private Pessoa pessoa;
	private String protocolo;
	private String motivo;
	private String descricaoStatus;
	/**
	 * Three states: true, false, or null for unknown. The boolean view isEmailEnviado folds null
	 * into false.
	 */
	private Boolean emailEnviado;
	private String codigoStatus;
	private AmbienteNFe ambiente;

	public Long getIdDoc() {
		return idDoc;
	}

	public void setIdDoc(final Long idDoc) {
		this.idDoc = idDoc;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(final Integer sequencia) {
		this.sequencia = sequencia;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(final String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Date getDataEmissaoNF() {
		return dataEmissaoNF;
	}

	public void setDataEmissaoNF(final Date dataEmissaoNF) {
		this.dataEmissaoNF = dataEmissaoNF;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(final String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public String getSerieNF() {
		return serieNF;
	}

	public void setSerieNF(final String serieNF) {
		this.serieNF = serieNF;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(final Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(final String protocolo) {
		this.protocolo = protocolo;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(final String motivo) {
		this.motivo = motivo;
	}

	public String getDescricaoStatus() {
		return descricaoStatus;
	}

	public void setDescricaoStatus(final String descricaoStatus) {
		this.descricaoStatus = descricaoStatus;
	}

	/**
	 * Returns the raw value, which may be null. Callers needing a plain yes or no should use
	 * isEmailEnviado.
	 */
	public Boolean getEmailEnviado() {
		return emailEnviado;
	}

	/**
	 * @return se a carta foi enviada por e-mail; nulo é tido como não enviada
	 */
	public boolean isEmailEnviado() {
		// null gives false, Boolean.FALSE gives false, and only Boolean.TRUE gives true. This
		// never throws on an unset field.
		return emailEnviado != null && emailEnviado.booleanValue();
	}

	public void setEmailEnviado(final Boolean emailEnviado) {
		this.emailEnviado = emailEnviado;
	}

	public String getCodigoStatus() {
		return codigoStatus;
	}

	public void setCodigoStatus(final String codigoStatus) {
		this.codigoStatus = codigoStatus;
	}

	/**
	 * Null until set; nothing in this class fills it from the note.
	 */
	public AmbienteNFe getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(final AmbienteNFe ambiente) {
		this.ambiente = ambiente;
	}
}
