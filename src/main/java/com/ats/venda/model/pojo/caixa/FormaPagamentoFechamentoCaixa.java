/*
 * One payment form of a cash desk closing: the value the system computed and the value the
 * operator counted.
 */
package com.ats.venda.model.pojo.caixa;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Audited entity holding one row per payment form of a closing, tied to it through fechamento.
 */
@Audited
@Entity
public class FormaPagamentoFechamentoCaixa extends PersistentImpl {

	private static final long serialVersionUID = 988001449425741822L;

	private FechamentoCaixa fechamento;
	private TipoFormaPagamentoFechamentoCaixa forma;
	private BigDecimal valorCalculado;
	private BigDecimal valorInformado;

	/**
	 * Owns the foreign key that FechamentoCaixa.valores is mapped by; leaving it null stores the
	 * row with no closing.
	 */
	@ManyToOne
	public FechamentoCaixa getFechamento() {
		return fechamento;
	}

	public void setFechamento(FechamentoCaixa fechamento) {
		this.fechamento = fechamento;
	}

	/**
	 * Stored as the constant's name, so renaming a TipoFormaPagamentoFechamentoCaixa constant
	 * breaks reading existing rows, while reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	public TipoFormaPagamentoFechamentoCaixa getForma() {
		return forma;
	}

	public void setForma(TipoFormaPagamentoFechamentoCaixa forma) {
		this.forma = forma;
	}

	/**
	 * Both values share precision 15 and scale 2: up to 13 whole digits and two decimals, e.g.
	 * 1234.56.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorCalculado() {
		return valorCalculado;
	}

	public void setValorCalculado(BigDecimal valorCalculado) {
		this.valorCalculado = valorCalculado;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorInformado() {
		return valorInformado;
	}

	public void setValorInformado(BigDecimal valorInformado) {
		this.valorInformado = valorInformado;
	}
}
