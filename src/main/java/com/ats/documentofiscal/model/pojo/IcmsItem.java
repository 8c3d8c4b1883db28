/*
 * ICMS of a fiscal-document item: the common tax fields plus the exempt and other amounts written
 * to the fiscal books, the credit allowed to a Simples Nacional buyer and the interstate sharing
 * with the destination state (EC 87/2015) kept in a nested component.
 */
package com.ats.documentofiscal.model.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;

@Embeddable
public class IcmsItem extends ImpostoItemNota {

	private static final long serialVersionUID = 498413392062649062L;

	private BigDecimal valorIsento;
	private BigDecimal valorOutras;
	private BigDecimal aliqDireitoCredito;
	private BigDecimal valorCredito;

	/**
	 * Base and rate start at zero: an item without ICMS is an item at rate zero on no base (the
	 * fiscal books group the items by rate and add up their bases, and the tax calculation
	 * subtracts the rate from a hundred).
	 */
	public IcmsItem() {
		setBaseValor(BigDecimal.ZERO);
		setAliquota(BigDecimal.ZERO);
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorIsento() {
		return valorIsento;
	}

	public void setValorIsento(BigDecimal valorIsento) {
		this.valorIsento = valorIsento;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorOutras() {
		return valorOutras;
	}

	public void setValorOutras(BigDecimal valorOutras) {
		this.valorOutras = valorOutras;
	}

	@Column(precision = 5, scale = 2)
	public BigDecimal getAliqDireitoCredito() {
		return aliqDireitoCredito;
	}

	public void setAliqDireitoCredito(BigDecimal aliqDireitoCredito) {
		this.aliqDireitoCredito = aliqDireitoCredito;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(BigDecimal valorCredito) {
		this.valorCredito = valorCredito;
	}

	/**
	 * Never null: an empty sharing component is created on first access, so the calculation can write
	 * into it directly.
	 */
	@Embedded
	public IcmsUFDest getIcmsUFDest() {
		if (icmsUFDest == null) {
			icmsUFDest = new IcmsUFDest();
		}
		return icmsUFDest;
	}

	public void setIcmsUFDest(IcmsUFDest icmsUFDest) {
		this.icmsUFDest = icmsUFDest;
	}

	private IcmsUFDest icmsUFDest;

	/**
	 * ICMS shared between the origin and the destination state on an interstate sale to a final
	 * consumer: the internal rate of the destination, the interstate rate, the share of the
	 * destination and the resulting values for each state.
	 */
	@Embeddable
	public static class IcmsUFDest implements Serializable {

		private static final long serialVersionUID = -3512986405119322187L;

		private BigDecimal aliqIcmsUfDest;
		private BigDecimal aliqIcmsInter;
		private BigDecimal aliqIcmsOpInterestadual;
		private BigDecimal valorIcmsUfDest;
		private BigDecimal valorIcmsUfOrig;

		@Column(precision = 5, scale = 2)
		public BigDecimal getAliqIcmsUfDest() {
			return aliqIcmsUfDest;
		}

		public void setAliqIcmsUfDest(BigDecimal aliqIcmsUfDest) {
			this.aliqIcmsUfDest = aliqIcmsUfDest;
		}

		@Column(precision = 5, scale = 2)
		public BigDecimal getAliqIcmsInter() {
			return aliqIcmsInter;
		}

		public void setAliqIcmsInter(BigDecimal aliqIcmsInter) {
			this.aliqIcmsInter = aliqIcmsInter;
		}

		@Column(precision = 5, scale = 2)
		public BigDecimal getAliqIcmsOpInterestadual() {
			return aliqIcmsOpInterestadual;
		}

		public void setAliqIcmsOpInterestadual(BigDecimal aliqIcmsOpInterestadual) {
			this.aliqIcmsOpInterestadual = aliqIcmsOpInterestadual;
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
	}
}
