/*
 * Commission value paid to a kind of employee for a sale of a plan in a telephony operation.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoColaborador;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * A fixed amount per plan and role. Because the operation is a separate link, the same plan can
 * carry different values in different operations. Envers audits every change.
 */
@Audited
@Entity
public class ComissaoTelefoniaPlano extends PersistentImpl {

	private static final long serialVersionUID = 1780991425065308620L;

	/**
	 * Many-to-one links, optional by JPA default.
	 */
	private OperacaoTelefonia operacao;
	private PlanoTelefonia plano;
	private TipoColaborador colaborador;
	private BigDecimal valorComissao;

	/**
	 * Each row refers to exactly one operation.
	 */
	@ManyToOne
	public OperacaoTelefonia getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}

	/**
	 * The plan sold. It is paired with the operation above to pick the value.
	 */
	@ManyToOne
	public PlanoTelefonia getPlano() {
		return plano;
	}

	public void setPlano(PlanoTelefonia plano) {
		this.plano = plano;
	}

	/**
	 * Stored by constant name, as in the other commission entities.
	 */
	@Enumerated(EnumType.STRING)
	public TipoColaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(TipoColaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Precision 15 with scale 2 gives up to 13 integer digits and two decimals. For example, 150
	 * is held as 150.00.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}
}
