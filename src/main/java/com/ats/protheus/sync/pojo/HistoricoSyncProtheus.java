/*
 * JPA entity recording one synchronisation outcome: which class and which record were synced
 * (classPojo, idPojo), when (versionSync), with what StatusSync and AcaoSync, and a message.
 * LogSyncProtheusHelperImpl reads classPojo, status and mensagem, plus the inherited id and
 * version, to build its display rows.
 */
package com.ats.protheus.sync.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;
import com.ats.protheus.sync.pojo.enumeration.StatusSync;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class HistoricoSyncProtheus extends PersistentImpl {

	private static final long serialVersionUID = 2884716817053965097L;
	private String classPojo;
	private Long idPojo;
	private Date versionSync;
	private StatusSync status;
	private String mensagem;
	private AcaoSync acao;

    /**
     * Mapped to 200 characters; the log helper strips everything up to the last dot from this
     * value, so it holds a dotted class name.
     */
    @Column(length = 200)
	public String getClassPojo() {
		return classPojo;
	}

	public void setClassPojo(final String classPojo) {
		this.classPojo = classPojo;
	}

    @Column
	public Long getIdPojo() {
		return idPojo;
	}

	public void setIdPojo(final Long idPojo) {
		this.idPojo = idPojo;
	}

    @Column
    @Temporal(TemporalType.TIMESTAMP)
	public Date getVersionSync() {
		return versionSync;
	}

	public void setVersionSync(final Date versionSync) {
		this.versionSync = versionSync;
	}

    /**
     * Stored as the enum constant's name, so renaming a StatusSync or AcaoSync constant changes
     * what is written and stops rows saved under the old name from being read back.
     */
    @Column
    @Enumerated(EnumType.STRING)
	public StatusSync getStatus() {
		return status;
	}

	public void setStatus(final StatusSync status) {
		this.status = status;
	}

    /**
     * The column allows 200 characters, while the log helper shows at most 150 and shortens
     * anything longer.
     */
    @Column(length = 200)
	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(final String mensagem) {
		this.mensagem = mensagem;
	}

    @Column
    @Enumerated(EnumType.STRING)
	public AcaoSync getAcao() {
		return acao;
	}

	public void setAcao(AcaoSync acao) {
		this.acao = acao;
	}

}
