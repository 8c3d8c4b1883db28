/*
 * The price of a carrier's SIM card in a regional, in force from a date.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Audited price entity: a day, a supplier reference, a regional stored by name and a two-decimal
 * price. None of them is required by mapping or validation.
 */
@Audited
@Entity
public class PrecoChipOperadoraRegional extends PersistentImpl {

	private static final long serialVersionUID = 5052325940130326442L;

	private Date dataVigencia;
	private Fornecedor operadora;
	private RegionalTelefonia regionalTelefonia;
	private BigDecimal preco;

	/**
	 * Only the day is stored, so a start date carrying a time of day reloads without it.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataVigencia() {
		return dataVigencia;
	}

	public void setDataVigencia(Date dataVigencia) {
		this.dataVigencia = dataVigencia;
	}

	/**
	 * The carrier is a Fornecedor reference, so its foreign key points at the Fornecedor entity's
	 * table.
	 */
	@ManyToOne
	public Fornecedor getOperadora() {
		return operadora;
	}

	public void setOperadora(Fornecedor operadora) {
		this.operadora = operadora;
	}

	/**
	 * Saved by constant name, so renaming a RegionalTelefonia constant makes existing rows fail to
	 * load.
	 */
	@Enumerated(EnumType.STRING)
	public RegionalTelefonia getRegionalTelefonia() {
		return regionalTelefonia;
	}

	public void setRegionalTelefonia(RegionalTelefonia regionalTelefonia) {
		this.regionalTelefonia = regionalTelefonia;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}
}
