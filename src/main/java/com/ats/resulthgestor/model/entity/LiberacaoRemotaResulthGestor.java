/*
 * Bean for a remote release that tracks three steps, each with a date and a user key: the request
 * with its justification, the response with its justification, and the cancellation. It also
 * carries a branch key, a StatusLiberacao, a title and a data string.
 */
package com.ats.resulthgestor.model.entity;

import com.ats.basico.model.pojo.liberacao.StatusLiberacao;

import java.util.Date;

public class LiberacaoRemotaResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = -3915250448130256126L;

	private String justificativaSolicitacao;

	/**
	 * Unlike the dates in several other beans here, none of this class's dates has a
	 * DataSerializableGestor annotation, so Jackson writes them in its default Date form.
	 */
	private Date dataHoraSolicitacao;

	private Long chaveUsuarioSolicitacao;

	private String justificativaResposta;

	private Date dataHoraResposta;

	private Long chaveUsuarioResposta;

	/**
	 * This key is named chaveFilial, not chaveFilialERP as in the other beans, so its JSON
	 * property name differs too.
	 */
	private Long chaveFilial;

	/**
	 * Nothing here ties the status to the filled fields: setting a response or cancellation date
	 * does not change it, so callers must keep them consistent.
	 */
	private StatusLiberacao status;

	private Date dataHoraCancelamento;

	private Long chaveUsuarioCancelamento;

	private String tituloLiberacao;
	
	/**
	 * dadosLiberacao is free text; nothing here parses or checks its content.
	 */
	private String dadosLiberacao;

	public String getJustificativaSolicitacao() {
		return justificativaSolicitacao;
	}

	public Date getDataHoraSolicitacao() {
		return dataHoraSolicitacao;
	}

	public Long getChaveUsuarioSolicitacao() {
		return chaveUsuarioSolicitacao;
	}

	public String getJustificativaResposta() {
		return justificativaResposta;
	}

	public Date getDataHoraResposta() {
		return dataHoraResposta;
	}

	public Long getChaveUsuarioResposta() {
		return chaveUsuarioResposta;
	}

	public Long getChaveFilial() {
		return chaveFilial;
	}

	public StatusLiberacao getStatus() {
		return status;
	}

	public Date getDataHoraCancelamento() {
		return dataHoraCancelamento;
	}

	public Long getChaveUsuarioCancelamento() {
		return chaveUsuarioCancelamento;
	}

	public void setJustificativaSolicitacao(String justificativaSolicitacao) {
		this.justificativaSolicitacao = justificativaSolicitacao;
	}

	public void setDataHoraSolicitacao(Date dataHoraSolicitacao) {
		this.dataHoraSolicitacao = dataHoraSolicitacao;
	}

	public void setChaveUsuarioSolicitacao(Long chaveUsuarioSolicitacao) {
		this.chaveUsuarioSolicitacao = chaveUsuarioSolicitacao;
	}

	public void setJustificativaResposta(String justificativaResposta) {
		this.justificativaResposta = justificativaResposta;
	}

	public void setDataHoraResposta(Date dataHoraResposta) {
		this.dataHoraResposta = dataHoraResposta;
	}

	public void setChaveUsuarioResposta(Long chaveUsuarioResposta) {
		this.chaveUsuarioResposta = chaveUsuarioResposta;
	}

	public void setChaveFilial(Long chaveFilial) {
		this.chaveFilial = chaveFilial;
	}

	public void setStatus(StatusLiberacao status) {
		this.status = status;
	}

	public void setDataHoraCancelamento(Date dataHoraCancelamento) {
		this.dataHoraCancelamento = dataHoraCancelamento;
	}

	public void setChaveUsuarioCancelamento(Long chaveUsuarioCancelamento) {
		this.chaveUsuarioCancelamento = chaveUsuarioCancelamento;
	}

	public String getDadosLiberacao() {
		return dadosLiberacao;
	}

	public void setDadosLiberacao(String dadosLiberacao) {
		this.dadosLiberacao = dadosLiberacao;
	}

	public String getTituloLiberacao() {
		return tituloLiberacao;
	}

	public void setTituloLiberacao(String tituloLiberacao) {
		this.tituloLiberacao = tituloLiberacao;
	}

}
