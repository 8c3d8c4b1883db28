/*
 * Carries the CRM's answer for one synced record. Jackson 1 annotations on the getters map the CRM
 * keys id_sinc, id_erp, id_crm, version_erp and version_crm onto Java names, while modulo, status
 * and erro use their own property names. The status and error fields correspond to those kept in
 * HistoricoSyncCRM.
 */
package com.ats.crm.sync.pojo.auxiliar;

import com.ats.crm.sync.pojo.enumeration.StatusSync;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

public class RespostaSync {

	private Long idSync;
	private Long idPojo;
	private String idCRM;
	private String modulo;
	private Date version;
	private String dateModified;
	private StatusSync status;
	private String erro;

	@JsonProperty("id_sinc")
	public Long getIdSync() {
		return this.idSync;
	}

	public void setIdSync(Long idSync) {
		this.idSync = idSync;
	}

	/**
	 * The CRM key id_erp is bound to idPojo, the same kind of local object id that
	 * HistoricoSyncCRM stores in its idPojo column.
	 */
	@JsonProperty("id_erp")
	public Long getIdPojo() {
		return this.idPojo;
	}

	public void setIdPojo(Long idPojo) {
		this.idPojo = idPojo;
	}

	@JsonProperty("id_crm")
	public String getIdCRM() {
		return this.idCRM;
	}

	public void setIdCRM(String idCRM) {
		this.idCRM = idCRM;
	}

	public String getModulo() {
		return this.modulo;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}

	@JsonProperty("version_erp")
	public Date getVersion() {
		return this.version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	/**
	 * The CRM version stays an unparsed String, while the local version above is a Date.
	 */
	@JsonProperty("version_crm")
	public String getDateModified() {
		return this.dateModified;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}

	public StatusSync getStatus() {
		return this.status;
	}

	public void setStatus(StatusSync status) {
		this.status = status;
	}

	public String getErro() {
		return this.erro;
	}

	public void setErro(String erro) {
		this.erro = erro;
	}

}
