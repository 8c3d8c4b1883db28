/*
 * Freight agreed on a purchase order: who pays it, its value, discount and charges.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * Unlike FreteNF, these values start as null, so any arithmetic on them must check for null first.
 */
@Entity
public class FreteOC extends PersistentImpl {

	private static final long serialVersionUID = 144457852043638152L;

	private TipoFrete tipoFrete;
	private BigDecimal valor;
	private BigDecimal desconto;
	private BigDecimal encargos;

	/**
	 * Stored by constant name in up to 20 characters, so renaming a TipoFrete constant leaves
	 * existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	/**
	 * Value, discount and charges all use 15 digits with 2 decimals, the same as the note totals.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getEncargos() {
		return encargos;
	}

	public void setEncargos(BigDecimal encargos) {
		this.encargos = encargos;
	}
}
