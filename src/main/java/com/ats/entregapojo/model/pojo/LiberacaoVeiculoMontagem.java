/*
 * Records that a Veiculo with a Profissional as driver was released, with the system timestamp,
 * the release moment and the Usuario who acted, all of them required. It is mapped through its
 * annotated getters and audited by Envers. MontagemCarga references one of these and cascades
 * saves and deletes to it.
 */
package com.ats.entregapojo.model.pojo;

import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class LiberacaoVeiculoMontagem extends PersistentImpl {

	private static final long serialVersionUID = -4069683498439366723L;

	private Veiculo veiculo;

	private Profissional motorista;

	private Date dataHoraSistema;

	private Date dataHoraLiberacaoEntrega;

	private Usuario usuario;

	/**
	 * All three associations are lazy, so reading them outside an open session may fail to load
	 * them. Each join column is NOT NULL, so a row cannot be saved without a vehicle, a driver and
	 * a user.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Profissional getMotorista() {
		return motorista;
	}

	public void setMotorista(Profissional motorista) {
		this.motorista = motorista;
	}

	/**
	 * Both timestamps keep the time of day as well as the date; the system time and the release
	 * time are stored separately.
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
	public Date getDataHoraLiberacaoEntrega() {
		return dataHoraLiberacaoEntrega;
	}

	public void setDataHoraLiberacaoEntrega(Date dataHoraLiberacaoEntrega) {
		this.dataHoraLiberacaoEntrega = dataHoraLiberacaoEntrega;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}
