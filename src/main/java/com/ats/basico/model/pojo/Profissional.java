/*
 * Professional (mechanic, driver, checker): a Pessoa with its commission rates on products and on
 * services, and whether it drives the company's deliveries (indexed as motorista).
 */
package com.ats.basico.model.pojo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Stored in its own table holding just these three columns, joined by id to the Pessoa row under
 * the JOINED strategy declared there.
 */
@Audited
@Indexed
@Entity
public class Profissional extends Pessoa {

	private static final long serialVersionUID = 3195701954864785084L;

	private BigDecimal percentComissaoProduto;
	private BigDecimal percentComissaoServico;
	private Boolean motorista;

	/**
	 * NUMERIC(5,2) allows two decimals and at most three integer digits, so the largest rate is
	 * 999.99 and 12.5 is stored as 12.50.
	 */
	@Column(precision = 5, scale = 2)
	public BigDecimal getPercentComissaoProduto() {
		return percentComissaoProduto;
	}

	public void setPercentComissaoProduto(BigDecimal percentComissaoProduto) {
		this.percentComissaoProduto = percentComissaoProduto;
	}

	@Column(precision = 5, scale = 2)
	public BigDecimal getPercentComissaoServico() {
		return percentComissaoServico;
	}

	public void setPercentComissaoServico(BigDecimal percentComissaoServico) {
		this.percentComissaoServico = percentComissaoServico;
	}

	/**
	 * Indexed as a single term so searches can pick drivers; a null value adds no term and matches
	 * neither true nor false.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getMotorista() {
		return motorista;
	}

	public void setMotorista(Boolean motorista) {
		this.motorista = motorista;
	}
}
