/*
 * Entity of a liquidation of financial documents: its number, date, kind, total value, general
 * addition, remark and the cash opening it was made in. It owns the forms of payment used and lists
 * the document movements it produced.
 */
package com.ats.financeiro.model.pojo;

import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
public class LiquidacaoDocumento extends PersistentImpl {

	private static final long serialVersionUID = 2209986636999865941L;

	private String numeroLiquidacao;
	private Date dataMovimento;
	private TipoLiquidacao tipoLiquidacao;
	private Double valorLiquidacao;
	private BigDecimal acrescimoGeral;
	private String observacao;
	private Long aberturaCaixaId;
	private Collection<FormaLiquidacao> formasLiquidacao;
	private Collection<MovimentoDocumento> movimentos;

	@Length(max = 20)
	@Column(length = 20)
	public String getNumeroLiquidacao() {
		return numeroLiquidacao;
	}

	public void setNumeroLiquidacao(String numeroLiquidacao) {
		this.numeroLiquidacao = numeroLiquidacao;
	}

	/**
	 * Required both by the validator and by a NOT NULL column; TemporalType.DATE drops the time of
	 * day.
	 */
	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	/**
	 * Ordinal mapping: reordering TipoLiquidacao constants changes the meaning of stored rows.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column
	public TipoLiquidacao getTipoLiquidacao() {
		return tipoLiquidacao;
	}

	public void setTipoLiquidacao(TipoLiquidacao tipoLiquidacao) {
		this.tipoLiquidacao = tipoLiquidacao;
	}

	/**
	 * Held as Double while acrescimoGeral is a BigDecimal, so arithmetic mixing the two needs an
	 * explicit conversion and rounding.
	 */
	@Column
	public Double getValorLiquidacao() {
		return valorLiquidacao;
	}

	public void setValorLiquidacao(Double valorLiquidacao) {
		this.valorLiquidacao = valorLiquidacao;
	}

	/**
	 * Precision 15 and scale 2 allow up to 13 digits before the point and 2 after, e.g.
	 * 9999999999999.99.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getAcrescimoGeral() {
		return acrescimoGeral;
	}

	public void setAcrescimoGeral(BigDecimal acrescimoGeral) {
		this.acrescimoGeral = acrescimoGeral;
	}

	@Length(max = 255)
	@Column(length = 255)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Id of the cash opening in which the liquidation was made, when it went through the cash desk.
	 */
	@Column
	public Long getAberturaCaixaId() {
		// A raw id, not a mapped relation: no join or foreign key is declared here, so nothing in
		// this mapping checks that the opening exists.
		return aberturaCaixaId;
	}

	public void setAberturaCaixaId(Long aberturaCaixaId) {
		this.aberturaCaixaId = aberturaCaixaId;
	}

	/**
	 * The many side owns the link: a FormaLiquidacao added here is saved by the cascade but stays
	 * unlinked unless its own liquidacaoDocumento is also set.
	 */
	@OneToMany(mappedBy = "liquidacaoDocumento", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<FormaLiquidacao> getFormasLiquidacao() {
		return formasLiquidacao;
	}

	public void setFormasLiquidacao(Collection<FormaLiquidacao> formasLiquidacao) {
		this.formasLiquidacao = formasLiquidacao;
	}

	/**
	 * Inverse of MovimentoDocumento.liquidacaoDocumento; with CascadeType.ALL, deleting a
	 * liquidation also deletes the movements in this collection.
	 */
	@OneToMany(mappedBy = "liquidacaoDocumento", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<MovimentoDocumento> getMovimentos() {
		return movimentos;
	}

	public void setMovimentos(Collection<MovimentoDocumento> movimentos) {
		this.movimentos = movimentos;
	}
}
