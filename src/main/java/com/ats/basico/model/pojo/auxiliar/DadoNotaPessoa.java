/*
 * Fiscal note of a person.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain serializable holder with no logic: every field starts null and each setter stores the
 * given reference as is, with no validation or trimming.
 */
public class DadoNotaPessoa implements Serializable {

	/**
	 * Changing this value makes copies serialized with the current value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1932122434877586758L;

	private String chaveAcesso;
	private String email;
	/**
	 * The getter and setter share the same mutable Date instance with the caller, so calling
	 * setTime on a returned date also changes this note.
	 */
	private Date emissao;
	private Long idNota;
	private String motivoCancelamento;
	private String numero;
	private String observacao;
	private String rps;
	private String serie;
	private String status;
	/**
	 * Only this field is typed by an enum; a null here means no type was set, and a switch on the
	 * getter's result would throw NullPointerException.
	 */
	private TipoNotaEletronica tipoNF;

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Date getEmissao() {
		return emissao;
	}

	public void setEmissao(Date emissao) {
		this.emissao = emissao;
	}

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getRps() {
		return rps;
	}

	public void setRps(String rps) {
		this.rps = rps;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public TipoNotaEletronica getTipoNF() {
		return tipoNF;
	}

	public void setTipoNF(TipoNotaEletronica tipoNF) {
		this.tipoNF = tipoNF;
	}
}
