/*
 * Plain holder for the outcome of syncing one record: its id and version, a StatusSync and a
 * message, the same kinds of data HistoricoSyncProtheus persists. It has no logic, and every field
 * stays null until set.
 */
package com.ats.protheus.sync.pojo.auxiliar;

import com.ats.protheus.sync.pojo.enumeration.StatusSync;

import java.util.Date;

public class RespostaSync {

	private Date versionPojo;
	private Long idPojo;
	private StatusSync status;
	private String mensagem;

	public Date getVersionPojo() {
		return versionPojo;
	}

	public void setVersionPojo(final Date versionPojo) {
		this.versionPojo = versionPojo;
	}

	public Long getIdPojo() {
		return idPojo;
	}

	public void setIdPojo(final Long idPojo) {
		this.idPojo = idPojo;
	}

	public StatusSync getStatus() {
		return status;
	}

	public void setStatus(final StatusSync status) {
		this.status = status;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(final String mensagem) {
		this.mensagem = mensagem;
	}

}
