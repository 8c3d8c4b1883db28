/*
 * JPA entity recording one synchronization event: which persistent object was involved (its id and
 * class name), the sync direction, the version timestamp used, the resulting status and any error
 * text. The mapping annotations sit on the getters rather than the fields. The flag gravarRegistro
 * is transient, so it is never stored and only lives on the in-memory instance.
 */
package com.ats.crm.sync.pojo;

import com.ats.crm.sync.pojo.enumeration.StatusSync;
import com.ats.crm.sync.pojo.enumeration.TipoSyncCRM;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

@Entity
public class HistoricoSyncCRM extends PersistentImpl {

	private static final long serialVersionUID = -5898705581760314125L;

	/**
	 * Stored as a full TIMESTAMP (date and time), so two syncs on the same day keep distinct
	 * versions.
	 */
	private Date versionSync;
	private TipoSyncCRM tipo;
	private Long idPojo;
	/**
	 * The column holds at most 200 characters, which limits how long a stored class name can be.
	 */
	private String classPojo;
	/**
	 * The column is declared non-nullable, so the status must be set before the record is
	 * persisted.
	 */
	private StatusSync status;
	private String mensagemErro;

	private Boolean gravarRegistro;

	@Column
	@Temporal(TemporalType.TIMESTAMP)
	public Date getVersionSync() {
		return this.versionSync;
	}

	public void setVersionSync(Date versionSync) {
		this.versionSync = versionSync;
	}

	/**
	 * Tipo de sincronização do histórico (Envio, recebimento), não confundir com o status da resposta do CRM
	 */
	@Column
	@Enumerated(EnumType.STRING)
	public TipoSyncCRM getTipo() {
		return this.tipo;
	}

	public void setTipo(TipoSyncCRM tipo) {
		this.tipo = tipo;
	}

	@Column
	public Long getIdPojo() {
		return this.idPojo;
	}

	public void setIdPojo(Long idPojo) {
		this.idPojo = idPojo;
	}

	@Column(length = 200)
	public String getClassPojo() {
		return this.classPojo;
	}

	public void setClassPojo(String classPojo) {
		this.classPojo = classPojo;
	}

	@Enumerated(EnumType.STRING)
	@Column(nullable = false)
	public StatusSync getStatus() {
		return this.status;
	}

	public void setStatus(StatusSync status) {
		this.status = status;
	}

	/**
	 * Mapped as a large object, so the error text has no fixed column length, unlike classPojo; kept as
	 * PostgreSQL text, so the log reads it outside transactions too.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	public String getMensagemErro() {
		return this.mensagemErro;
	}

	public void setMensagemErro(String mensagemErro) {
		this.mensagemErro = mensagemErro;
	}

	/**
	 * Transient, so it is not persisted. The raw field is passed to NullUtil.booleanNotNull with
	 * true as the fallback argument.
	 */
	@Transient
	public Boolean getGravarRegistro() {
		return NullUtil.booleanNotNull(this.gravarRegistro, true);
	}

	public void setGravarRegistro(Boolean gravarRegistro) {
		this.gravarRegistro = gravarRegistro;
	}

}
