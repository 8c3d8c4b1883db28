/*
 * Records one closing, with the system timestamp, the closing moment, the Usuario who made it and
 * its TipoFechamentoEntrega, all required. Hibernate maps it through the annotated getters and
 * Envers keeps a history of each change. MontagemCarga links to one of these and cascades saves
 * and deletes to it.
 */
package com.ats.entregapojo.model.pojo;

import com.ats.entregapojo.model.pojo.enumeration.TipoFechamentoEntrega;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class FechamentoEntrega extends PersistentImpl {

	private static final long serialVersionUID = -80158821272904131L;

	private Date dataHoraSistema;

	private Date dataHoraFechamentoEntrega;

	private Usuario usuario;

	private TipoFechamentoEntrega tipoFechamentoEntrega;

	/**
	 * The mapping annotations sit on the getters, so the persistence provider reads and writes
	 * every field through these accessors.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Date getDataHoraSistema() {
		return dataHoraSistema;
	}

	public void setDataHoraSistema(Date dataHoraSistema) {
		this.dataHoraSistema = dataHoraSistema;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Date getDataHoraFechamentoEntrega() {
		return dataHoraFechamentoEntrega;
	}

	public void setDataHoraFechamentoEntrega(Date dataHoraFechamentoEntrega) {
		this.dataHoraFechamentoEntrega = dataHoraFechamentoEntrega;
	}

	/**
	 * The user is loaded lazily, so reading it outside an open session may fail to initialise it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The constant's position is stored, not its name, so reordering or inserting
	 * TipoFechamentoEntrega constants changes the meaning of rows already saved.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoFechamentoEntrega getTipoFechamentoEntrega() {
		return tipoFechamentoEntrega;
	}

	public void setTipoFechamentoEntrega(TipoFechamentoEntrega tipoFechamentoEntrega) {
		this.tipoFechamentoEntrega = tipoFechamentoEntrega;
	}

}
