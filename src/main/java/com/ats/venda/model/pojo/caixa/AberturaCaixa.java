/*
 * Opening of a cash desk (sub-desk) by a user in a filial: date and time, the shifts it covers,
 * the initial supply (recorded as a supply movement), whether it is already closed and whether the
 * ECF still has sales of it to send.
 */
package com.ats.venda.model.pojo.caixa;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.caixa.enumeration.Turno;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Entity audited by Envers, which writes a revision for each change. The mapping annotations sit
 * on the getters, so JPA reads and writes the state through them rather than through the fields.
 */
@Audited
@Entity
public class AberturaCaixa extends PersistentImpl {

	private static final long serialVersionUID = 895157050003609325L;

	private Usuario usuario;
	private Filial filial;
	private SubCaixa subCaixa;
	/**
	 * The opening moment is split over two columns: this one keeps only the calendar day
	 * (TemporalType.DATE) and horaAbertura only the time of day, so ordering or comparing openings
	 * needs both.
	 */
	private Date dataAbertura;
	private Date horaAbertura;
	private BigDecimal valor;
	/**
	 * Boolean wrappers: null is a third state besides true and false, and unboxing a null one in a
	 * condition throws NullPointerException.
	 */
	private Boolean fechado;
	private Boolean possuiVendasPendenteECF;
	private Set<Turno> turnos;
	private SangriaSuprimentoCaixa suprimentoInicial;

	@ManyToOne
	@NotNull
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne
	@NotNull
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne
	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	@Temporal(TemporalType.TIME)
	public Date getHoraAbertura() {
		return horaAbertura;
	}

	public void setHoraAbertura(Date horaAbertura) {
		this.horaAbertura = horaAbertura;
	}

	/**
	 * Precision 15, scale 2: up to 13 whole digits and two decimals, e.g. 1234567890123.45.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public Boolean getFechado() {
		return fechado;
	}

	public void setFechado(Boolean fechado) {
		this.fechado = fechado;
	}

	public Boolean getPossuiVendasPendenteECF() {
		return possuiVendasPendenteECF;
	}

	public void setPossuiVendasPendenteECF(Boolean possuiVendasPendenteECF) {
		this.possuiVendasPendenteECF = possuiVendasPendenteECF;
	}

	/**
	 * Stored as one row per shift in AberturaCaixa_Turno, column turno, holding the constant's
	 * name, so renaming a Turno constant breaks rows already stored. The set loads lazily, so
	 * reading it after the session closes can fail.
	 */
	@ElementCollection(fetch = FetchType.LAZY)
	@CollectionTable(name = "AberturaCaixa_Turno")
	@Enumerated(EnumType.STRING)
	@Column(name = "turno")
	public Set<Turno> getTurnos() {
		return turnos;
	}

	public void setTurnos(Set<Turno> turnos) {
		this.turnos = turnos;
	}

	/**
	 * CascadeType.ALL saves, merges and deletes the initial supply together with the opening. The
	 * supply's own aberturaCaixa is a separate association, and this setter does not fill it.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	public SangriaSuprimentoCaixa getSuprimentoInicial() {
		return suprimentoInicial;
	}

	public void setSuprimentoInicial(SangriaSuprimentoCaixa suprimentoInicial) {
		this.suprimentoInicial = suprimentoInicial;
	}
}
