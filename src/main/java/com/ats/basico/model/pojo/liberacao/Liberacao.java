/*
 * Release request: who asked for it and why (with its justification), how it is released
 * (liberacaoSolicitada: password or remote approval), the data of the document it is about, its
 * status and who answered or cancelled it, and when.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Central release record. It points to one TipoLiberacao and one DadosLiberacao and cascades every
 * operation to both. The branch and the three users are plain lazy references, and none of the
 * setters checks any state or order.
 */
@Audited
@Entity
public class Liberacao extends PersistentImpl {

	private static final long serialVersionUID = -4406542155380741133L;

	private Filial filial;
	/**
	 * Stored by enum name in a 30-character column. Renaming or removing a StatusLiberacao
	 * constant leaves rows already saved unreadable. The value is null until it is set.
	 */
	private StatusLiberacao status;
	/**
	 * Three timestamps, for request, answer and cancellation, each paired with the user of that
	 * step. Nothing in this class fills them or keeps them consistent with status.
	 */
	private Date dataHoraSolicitacao;
	private Date dataHoraResposta;
	private Date dataHoraCancelamento;
	private Usuario usuarioSolicitacao;
	private Usuario usuarioResposta;
	private Usuario usuarioCancelamento;
	/**
	 * Two justifications, one for the request and one for the answer, each limited to 500
	 * characters in its column.
	 */
	private String justificativaSolicitacao;
	private String justificativaResposta;
	private TipoLiberacao liberacaoSolicitada;
	private DadosLiberacao dadosLiberacao;

	/**
	 * Lazy reference whose target is not audited, so each revision keeps only the branch id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * EnumType.STRING keeps the constant's name rather than its position, so reordering the
	 * constants in StatusLiberacao does not change saved values.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public StatusLiberacao getStatus() {
		return status;
	}

	public void setStatus(StatusLiberacao status) {
		this.status = status;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraSolicitacao() {
		return dataHoraSolicitacao;
	}

	public void setDataHoraSolicitacao(Date dataHoraSolicitacao) {
		this.dataHoraSolicitacao = dataHoraSolicitacao;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraResposta() {
		return dataHoraResposta;
	}

	public void setDataHoraResposta(Date dataHoraResposta) {
		this.dataHoraResposta = dataHoraResposta;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraCancelamento() {
		return dataHoraCancelamento;
	}

	public void setDataHoraCancelamento(Date dataHoraCancelamento) {
		this.dataHoraCancelamento = dataHoraCancelamento;
	}

	/**
	 * All three user links use this mapping: lazy loading, with envers auditing only the
	 * reference.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuarioSolicitacao() {
		return usuarioSolicitacao;
	}

	public void setUsuarioSolicitacao(Usuario usuarioSolicitacao) {
		this.usuarioSolicitacao = usuarioSolicitacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuarioResposta() {
		return usuarioResposta;
	}

	public void setUsuarioResposta(Usuario usuarioResposta) {
		this.usuarioResposta = usuarioResposta;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuarioCancelamento() {
		return usuarioCancelamento;
	}

	public void setUsuarioCancelamento(Usuario usuarioCancelamento) {
		this.usuarioCancelamento = usuarioCancelamento;
	}

	@Column(length = 500)
	public String getJustificativaSolicitacao() {
		return justificativaSolicitacao;
	}

	public void setJustificativaSolicitacao(String justificativaSolicitacao) {
		this.justificativaSolicitacao = justificativaSolicitacao;
	}

	@Column(length = 500)
	public String getJustificativaResposta() {
		return justificativaResposta;
	}

	public void setJustificativaResposta(String justificativaResposta) {
		this.justificativaResposta = justificativaResposta;
	}

	/**
	 * Cascade ALL makes persisting, merging or removing the release do the same to its
	 * TipoLiberacao. A new SenhaAlcada or LiberacaoRemota is therefore saved along with the
	 * release, and through LiberacaoRemota's own cascade, its links are saved too.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public TipoLiberacao getLiberacaoSolicitada() {
		return liberacaoSolicitada;
	}

	public void setLiberacaoSolicitada(TipoLiberacao liberacaoSolicitada) {
		this.liberacaoSolicitada = liberacaoSolicitada;
	}

	/**
	 * The same cascade applies to the release data, so the concrete DadosLiberacao subclass need
	 * not be saved first. Because the link is lazy and polymorphic, the object returned may be a
	 * Hibernate proxy of the abstract type, and instanceof checks against a subclass can fail
	 * until the proxy is unwrapped.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public DadosLiberacao getDadosLiberacao() {
		return dadosLiberacao;
	}

	public void setDadosLiberacao(DadosLiberacao dadosLiberacao) {
		this.dadosLiberacao = dadosLiberacao;
	}
}
