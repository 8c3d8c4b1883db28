/*
 * Entity of a financing (card or finance company) taken as a form of payment: the plan, term,
 * financed value, down payment, instalment value and card authorization code, and what it
 * generated: the payment of the financed installments, the cash entry and the bank movements.
 */
package com.ats.financeiro.model.pojo;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.validator.Length;

/**
 * No field points back to the form of liquidation. FormaLiquidacao refers to this entity with
 * cascade ALL, so a financing is saved, merged and deleted with that form.
 */
@Entity
public class Financiamento extends PersistentImpl {

	private static final long serialVersionUID = -5534171225886800186L;

	private PlanoFinanceira plano;
	/**
	 * Nullable Integer; the three amounts below are nullable Doubles.
	 */
	private Integer prazoFinanciamento;
	private Double valorFinanciado;
	private Double valorEntrada;
	private Double valorMensalidade;
	private String codigoAutorizacaoCartao;
	private Pagamento pagamentoGerado;
	private MovimentoCaixa caixaGerado;
	private Collection<MovimentoBancario> movimentosBancariosGerados;

	/**
	 * Lazy, like every link here, so the plan is fetched on first access within a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public PlanoFinanceira getPlano() {
		return plano;
	}

	public void setPlano(PlanoFinanceira plano) {
		this.plano = plano;
	}

	@Column
	public Integer getPrazoFinanciamento() {
		return prazoFinanciamento;
	}

	public void setPrazoFinanciamento(Integer prazoFinanciamento) {
		this.prazoFinanciamento = prazoFinanciamento;
	}

	@Column
	public Double getValorFinanciado() {
		return valorFinanciado;
	}

	public void setValorFinanciado(Double valorFinanciado) {
		this.valorFinanciado = valorFinanciado;
	}

	@Column
	public Double getValorEntrada() {
		return valorEntrada;
	}

	public void setValorEntrada(Double valorEntrada) {
		this.valorEntrada = valorEntrada;
	}

	@Column
	public Double getValorMensalidade() {
		return valorMensalidade;
	}

	public void setValorMensalidade(Double valorMensalidade) {
		this.valorMensalidade = valorMensalidade;
	}

	/**
	 * Optional, up to 20 characters by both the validator and the column.
	 */
	@Length(max = 20)
	@Column(length = 20)
	public String getCodigoAutorizacaoCartao() {
		return codigoAutorizacaoCartao;
	}

	public void setCodigoAutorizacaoCartao(String codigoAutorizacaoCartao) {
		this.codigoAutorizacaoCartao = codigoAutorizacaoCartao;
	}

	/**
	 * Cascade ALL on a many-to-one: saving, merging or deleting the financing does the same to the
	 * generated payment. That payment must therefore not be one that other rows still need.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamentoGerado() {
		return pagamentoGerado;
	}

	public void setPagamentoGerado(Pagamento pagamentoGerado) {
		this.pagamentoGerado = pagamentoGerado;
	}

	/**
	 * No cascade: the cash movement must be saved on its own before this record is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public MovimentoCaixa getCaixaGerado() {
		return caixaGerado;
	}

	public void setCaixaGerado(MovimentoCaixa caixaGerado) {
		this.caixaGerado = caixaGerado;
	}

	/**
	 * Links live only in the join table financiamento_movimentoBancario. With no cascade, the bank
	 * movements are saved separately, and changing the collection rewrites only the join rows.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "financiamento_movimentoBancario", joinColumns = @JoinColumn(name = "financiamento_id"), inverseJoinColumns = @JoinColumn(name = "movimentoBancario_id"))
	public Collection<MovimentoBancario> getMovimentosBancariosGerados() {
		return movimentosBancariosGerados;
	}

	public void setMovimentosBancariosGerados(Collection<MovimentoBancario> movimentosBancariosGerados) {
		this.movimentosBancariosGerados = movimentosBancariosGerados;
	}
}
