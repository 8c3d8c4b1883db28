/*
 * Entity of the use of a credit in a liquidation: the credit and the value taken from it.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class LiquidacaoCredito extends PersistentImpl {

	private static final long serialVersionUID = 5391742632299003712L;

	private Credito credito;
	/**
	 * Double rather than BigDecimal, so amounts carry binary rounding; e.g. 0.1 + 0.2 gives
	 * 0.30000000000000004, and totals must be rounded before comparing.
	 */
	private Double valorLiquidacao;
	private Usuario usuario;

	/**
	 * No cascade, so the credit must already exist when this row is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Credito getCredito() {
		return credito;
	}

	public void setCredito(Credito credito) {
		this.credito = credito;
	}

	@Column
	public Double getValorLiquidacao() {
		return valorLiquidacao;
	}

	public void setValorLiquidacao(Double valorLiquidacao) {
		this.valorLiquidacao = valorLiquidacao;
	}

	/**
	 * Optional: nothing here requires the user who recorded the use of the credit.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
