/*
 * Document-level total of one tax of a fiscal document: base, rate and value, the exempt and other
 * amounts of ICMS, and for the taxes that can be withheld (ISS, IRRF, PIS, COFINS, CSLL) whether
 * and how much was withheld, including what was withheld over other notes. For ICMS also the
 * interstate sharing (DIFAL) due to the destination and origin states, and for FCP the part due
 * to the destination state.
 * The values start at zero, as the totalling adds to them.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class ImpostoNF extends PersistentImpl {

	private static final long serialVersionUID = -350826621122879881L;

	private BigDecimal base = BigDecimal.ZERO;
	private BigDecimal aliquota = BigDecimal.ZERO;
	private BigDecimal valor = BigDecimal.ZERO;
	private BigDecimal valorIsenta = BigDecimal.ZERO;
	private BigDecimal valorOutras = BigDecimal.ZERO;
	private Boolean retido;
	private BigDecimal valorRetido = BigDecimal.ZERO;
	private BigDecimal valorRetidoOutrasNotas = BigDecimal.ZERO;
	private BigDecimal valorIcmsUfDest = BigDecimal.ZERO;
	private BigDecimal valorIcmsUfOrig = BigDecimal.ZERO;
	private BigDecimal valorFcpUfDest = BigDecimal.ZERO;

	@Column(precision = 15, scale = 2)
	public BigDecimal getBase() {
		return base;
	}

	public void setBase(BigDecimal base) {
		this.base = base;
	}

	@Column(precision = 5, scale = 2)
	public BigDecimal getAliquota() {
		return aliquota;
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorIsenta() {
		return valorIsenta;
	}

	public void setValorIsenta(BigDecimal valorIsenta) {
		this.valorIsenta = valorIsenta;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorOutras() {
		return valorOutras;
	}

	public void setValorOutras(BigDecimal valorOutras) {
		this.valorOutras = valorOutras;
	}

	public Boolean getRetido() {
		return retido;
	}

	public void setRetido(Boolean retido) {
		this.retido = retido;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorRetido() {
		return valorRetido;
	}

	public void setValorRetido(BigDecimal valorRetido) {
		this.valorRetido = valorRetido;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorRetidoOutrasNotas() {
		return valorRetidoOutrasNotas;
	}

	public void setValorRetidoOutrasNotas(BigDecimal valorRetidoOutrasNotas) {
		this.valorRetidoOutrasNotas = valorRetidoOutrasNotas;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorIcmsUfDest() {
		return valorIcmsUfDest;
	}

	public void setValorIcmsUfDest(BigDecimal valorIcmsUfDest) {
		this.valorIcmsUfDest = valorIcmsUfDest;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorIcmsUfOrig() {
		return valorIcmsUfOrig;
	}

	public void setValorIcmsUfOrig(BigDecimal valorIcmsUfOrig) {
		this.valorIcmsUfOrig = valorIcmsUfOrig;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorFcpUfDest() {
		return valorFcpUfDest;
	}

	public void setValorFcpUfDest(BigDecimal valorFcpUfDest) {
		this.valorFcpUfDest = valorFcpUfDest;
	}
}
