/*
 * Revision of the audit tables (Hibernate Envers): each change of audited entities in a
 * transaction is recorded under one revision, with its date and time and the user that made it
 * (RevisaoEntidadeListener).
 */
package com.ats.auditoria.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

@Entity
@RevisionEntity(RevisaoEntidadeListener.class)
public class RevisaoEntidade implements Serializable {

	private static final long serialVersionUID = 4300209669580962513L;

	private Long id;

	private Date dataHora;

	private Usuario usuario;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@RevisionNumber
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@RevisionTimestamp
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	@ManyToOne
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RevisaoEntidade && id != null && id.equals(((RevisaoEntidade) obj).getId());
	}

	@Override
	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

}
