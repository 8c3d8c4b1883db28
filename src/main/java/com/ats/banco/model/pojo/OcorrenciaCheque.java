/*
 * JPA entity for one occurrence in the life of a received cheque, such as a return or the
 * reversal of its deposit: when it happened, who registered it, the reason with its alínea, and
 * the situations before and after.
 */
package com.ats.banco.model.pojo;

import com.ats.banco.model.pojo.enumeration.MotivoDevolucao;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;

@Entity
public class OcorrenciaCheque extends PersistentImpl {

	private static final long serialVersionUID = -7020736413866624129L;

	/**
	 * Owning side of ChequeRecebido.ocorrenciaCheque, which is mappedBy this property. The foreign
	 * key is written from this field, so adding an occurrence only to the cheque's list stores no
	 * link to the cheque.
	 */
	private ChequeRecebido chequeRecebido;
	private Date dataOcorrencia;
	private Usuario usuario;
	private MotivoDevolucao motivoDevolucao;
	private Integer alinea;
	private SituacaoCheque situacaoAnterior;
	private SituacaoCheque situacao;

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public ChequeRecebido getChequeRecebido() {
		return chequeRecebido;
	}

	public void setChequeRecebido(ChequeRecebido chequeRecebido) {
		this.chequeRecebido = chequeRecebido;
	}

	/**
	 * Day only, with no time. The cheque's list is ordered by this field, so two occurrences on
	 * the same day come back in no fixed order between them.
	 */
	@NotNull
	@Temporal(TemporalType.DATE)
	public Date getDataOcorrencia() {
		return dataOcorrencia;
	}

	public void setDataOcorrencia(Date dataOcorrencia) {
		this.dataOcorrencia = dataOcorrencia;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Stored by constant name in a 30-character column, so renaming a MotivoDevolucao constant
	 * leaves rows already stored under the old name unmatched.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public MotivoDevolucao getMotivoDevolucao() {
		return motivoDevolucao;
	}

	public void setMotivoDevolucao(MotivoDevolucao motivoDevolucao) {
		this.motivoDevolucao = motivoDevolucao;
	}

	/**
	 * No validation or range check; null is accepted.
	 */
	public Integer getAlinea() {
		return alinea;
	}

	public void setAlinea(Integer alinea) {
		this.alinea = alinea;
	}

	/**
	 * Same name-based storage as situacao below; the mapping requires neither situation field.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public SituacaoCheque getSituacaoAnterior() {
		return situacaoAnterior;
	}

	public void setSituacaoAnterior(SituacaoCheque situacaoAnterior) {
		this.situacaoAnterior = situacaoAnterior;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public SituacaoCheque getSituacao() {
		return situacao;
	}

	public void setSituacao(SituacaoCheque situacao) {
		this.situacao = situacao;
	}
}
