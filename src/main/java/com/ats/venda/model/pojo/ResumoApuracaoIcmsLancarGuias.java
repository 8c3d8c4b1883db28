/*
 * One payment guide listed on the ICMS assessment summary: its number, due date, value and the
 * bank where it is paid.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Plain entity with no associations and no auditing: each field maps to a column of its own table.
 */
@Entity
public class ResumoApuracaoIcmsLancarGuias extends PersistentImpl {

	private static final long serialVersionUID = 445165551505113257L;

	private String numero;
	/**
	 * DATE keeps only the day, so any time given with the due date is lost on save.
	 */
	private Date dataVencimento;
	private BigDecimal valor;
	/**
	 * Free text with no length given, so the provider's default string length limits it.
	 */
	private String orgaoArrecadador;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * Two decimals with 13 integer digits, the same scale as the other money columns.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public String getOrgaoArrecadador() {
		return orgaoArrecadador;
	}

	public void setOrgaoArrecadador(String orgaoArrecadador) {
		this.orgaoArrecadador = orgaoArrecadador;
	}
}
