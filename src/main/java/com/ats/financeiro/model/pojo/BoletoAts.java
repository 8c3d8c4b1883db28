/*
 * Entity of a bill of the system's licence fees received for a branch, kept so the branch is told
 * once about each one.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;

/**
 * A plain entity, neither audited nor indexed.
 */
@Entity
public class BoletoAts extends PersistentImpl {

	private static final long serialVersionUID = 4249676491170772153L;

	private Filial filial;
	private String numero;
	private Date dataVencimento;
	private BigDecimal valor;
	private String linhaDigitavel;
	private Boolean visualizado;

	/**
	 * Lazy branch reference. No validator requires it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Length(max = 60)
	@Column(length = 60)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	/**
	 * DATE mapping, so only the day of the due date is stored; any time part is dropped.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * Precision 15 and scale 2 allow up to 13 integer digits and two decimals. For example, 1234.5
	 * is stored as 1234.50.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	/**
	 * The typeable line is capped at 60 characters, like the number.
	 */
	@Length(max = 60)
	@Column(length = 60)
	public String getLinhaDigitavel() {
		return linhaDigitavel;
	}

	public void setLinhaDigitavel(String linhaDigitavel) {
		this.linhaDigitavel = linhaDigitavel;
	}

	/**
	 * A Boolean object, so a row may hold null as well as true or false.
	 */
	@Column
	public Boolean getVisualizado() {
		return visualizado;
	}

	public void setVisualizado(Boolean visualizado) {
		this.visualizado = visualizado;
	}
}
