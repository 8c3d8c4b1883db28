/*
 * Entity of a movement on a financial document: its kind, date, the user who made it, the value
 * moved with discount, interest, fine and other additions, and the liquidation it belongs to. A
 * reversed liquidation keeps its movement marked as estornada.
 */
package com.ats.financeiro.model.pojo;

import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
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
public class MovimentoDocumento extends PersistentImpl {

	private static final long serialVersionUID = 9203096929443590722L;

	private Documento documento;
	private LiquidacaoDocumento liquidacaoDocumento;
	private TipoMovimento tipoMovimento;
	private Date dataMovimentacao;
	private Usuario usuario;
	private Double valorMovimento;
	private Double valorDesconto;
	private Double valorJuros;
	private Double valorMulta;
	private Double valorOutrosAcrescimos;
	/**
	 * Independent of liquidacaoAgrupamentoEst; the entity lets both flags be set on the same
	 * movement.
	 */
	private Boolean liquidacaoEstornada;
	private Boolean liquidacaoAgrupamentoEst;

	/**
	 * Every movement must name its document; the validator rejects a null before the row is
	 * written.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	/**
	 * Owning side of LiquidacaoDocumento.movimentos: setting this field is what writes the link
	 * column, and it may be null since no constraint requires it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public LiquidacaoDocumento getLiquidacaoDocumento() {
		return liquidacaoDocumento;
	}

	public void setLiquidacaoDocumento(LiquidacaoDocumento liquidacaoDocumento) {
		this.liquidacaoDocumento = liquidacaoDocumento;
	}

	/**
	 * Stored by position, which the native queries depend on.
	 */
	@NotNull
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoMovimento getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoMovimento tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * Required and date-only, so movements made on the same day are not ordered by this column.
	 */
	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}

	/**
	 * Optional user who made the movement; lazy like the other references.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The five amounts are independent Double columns and no total is derived from them in this
	 * class; sums of Double values carry binary rounding, e.g. 0.1 + 0.2 = 0.30000000000000004.
	 */
	@Column
	public Double getValorMovimento() {
		return valorMovimento;
	}

	public void setValorMovimento(Double valorMovimento) {
		this.valorMovimento = valorMovimento;
	}

	@Column
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@Column
	public Double getValorJuros() {
		return valorJuros;
	}

	public void setValorJuros(Double valorJuros) {
		this.valorJuros = valorJuros;
	}

	@Column
	public Double getValorMulta() {
		return valorMulta;
	}

	public void setValorMulta(Double valorMulta) {
		this.valorMulta = valorMulta;
	}

	@Column
	public Double getValorOutrosAcrescimos() {
		return valorOutrosAcrescimos;
	}

	public void setValorOutrosAcrescimos(Double valorOutrosAcrescimos) {
		this.valorOutrosAcrescimos = valorOutrosAcrescimos;
	}

	/**
	 * Nullable flag; in SQL a test for false does not match rows where it is null, so queries must
	 * treat null explicitly.
	 */
	@Column
	public Boolean getLiquidacaoEstornada() {
		return liquidacaoEstornada;
	}

	public void setLiquidacaoEstornada(Boolean liquidacaoEstornada) {
		this.liquidacaoEstornada = liquidacaoEstornada;
	}

	/**
	 * Marks a movement whose grouping liquidation was reversed.
	 */
	@Column
	public Boolean getLiquidacaoAgrupamentoEst() {
		return liquidacaoAgrupamentoEst;
	}

	public void setLiquidacaoAgrupamentoEst(Boolean liquidacaoAgrupamentoEst) {
		this.liquidacaoAgrupamentoEst = liquidacaoAgrupamentoEst;
	}
}
