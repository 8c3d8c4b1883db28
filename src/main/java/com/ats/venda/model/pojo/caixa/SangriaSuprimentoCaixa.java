/*
 * Money taken out of (withdrawal) or put into (supply) an open cash desk: when, how much, why, by
 * whom, and the cash movements it generated.
 */
package com.ats.venda.model.pojo.caixa;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Audited entity in which both directions share one table and are told apart by tipoMovimento. An
 * opening's initial supply is also stored as one of these rows, referenced from
 * AberturaCaixa.suprimentoInicial.
 */
@Audited
@Entity
public class SangriaSuprimentoCaixa extends PersistentImpl {

	private static final long serialVersionUID = 932190390446054905L;

	private AberturaCaixa aberturaCaixa;
	private TipoSangriaSuprimentoCaixa tipoMovimento;
	private Date dataHora;
	private BigDecimal valor;
	private String motivo;
	private Usuario usuarioResponsavel;
	private Set<MovimentoCaixa> caixasGerados;

	@ManyToOne
	public AberturaCaixa getAberturaCaixa() {
		return aberturaCaixa;
	}

	public void setAberturaCaixa(AberturaCaixa aberturaCaixa) {
		this.aberturaCaixa = aberturaCaixa;
	}

	/**
	 * Stored by constant name, so renaming SANGRIA or SUPRIMENTO breaks the rows already stored.
	 */
	@Enumerated(EnumType.STRING)
	public TipoSangriaSuprimentoCaixa getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoSangriaSuprimentoCaixa tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * One TIMESTAMP holds both date and time, unlike the opening's separate day and time columns.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	/**
	 * Same precision 15 and scale 2 as the opening and closing values: up to 13 whole digits and
	 * two decimals.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	/**
	 * Usuario is not audited, so Envers keeps only the user's id in each revision.
	 */
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuarioResponsavel() {
		return usuarioResponsavel;
	}

	public void setUsuarioResponsavel(Usuario usuarioResponsavel) {
		this.usuarioResponsavel = usuarioResponsavel;
	}

	@ManyToMany
	@JoinTable(name = "SangriaSuprimento_MovimentoCaixa")
	@NotAudited
	public Set<MovimentoCaixa> getCaixasGerados() {
		return caixasGerados;
	}

	public void setCaixasGerados(Set<MovimentoCaixa> caixasGerados) {
		this.caixasGerados = caixasGerados;
	}
}
