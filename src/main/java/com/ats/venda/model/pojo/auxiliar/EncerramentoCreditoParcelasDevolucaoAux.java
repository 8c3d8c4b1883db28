/*
 * Result of closing a stock return: the credit to be created for the customer and the
 * receivables to be settled with the returned value.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Set;

public class EncerramentoCreditoParcelasDevolucaoAux implements Serializable {

	private static final long serialVersionUID = 731295471619163686L;

	private Credito credito;
	private Set<ParcelaDevolucao> parcelasLiquidar;

	public Credito getCredito() {
		return credito;
	}

	public void setCredito(Credito credito) {
		this.credito = credito;
	}

	public Set<ParcelaDevolucao> getParcelasLiquidar() {
		return parcelasLiquidar;
	}

	public void setParcelasLiquidar(Set<ParcelaDevolucao> parcelasLiquidar) {
		this.parcelasLiquidar = parcelasLiquidar;
	}

	/**
	 * One receivable of the returned order and the share of the returned value that settles it.
	 * Two are equal when they refer to the same receivable.
	 */
	public static class ParcelaDevolucao implements Serializable {

		private static final long serialVersionUID = -2907441830617352461L;

		private Documento documento;
		private BigDecimal valorDevolvido;

		public ParcelaDevolucao() {
		}

		public ParcelaDevolucao(Documento documento) {
			this.documento = documento;
		}

		public Documento getDocumento() {
			return documento;
		}

		public void setDocumento(Documento documento) {
			this.documento = documento;
		}

		public BigDecimal getValorDevolvido() {
			return valorDevolvido;
		}

		public void setValorDevolvido(BigDecimal valorDevolvido) {
			this.valorDevolvido = valorDevolvido;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof ParcelaDevolucao)) {
				return false;
			}
			ParcelaDevolucao outra = (ParcelaDevolucao) obj;
			return documento == null ? outra.documento == null : documento.equals(outra.documento);
		}

		@Override
		public int hashCode() {
			return documento == null ? 0 : documento.hashCode();
		}
	}
}
