/*
 * Holder of the row classes of the financial mini tables shown inside detailed messages.
 */
package com.ats.financeiro.service.validation.annotations;

import java.io.Serializable;
import java.util.Date;

public final class MiniTabela {

	private MiniTabela() {
	}

	/**
	 * One receivable excluded together with the invoice or order being cancelled, whose bank bill
	 * was already issued: the document code, bill issue date, due date, value, nossoNumero and the
	 * date its remittance was sent.
	 */
	@com.ats.framework.service.validation.annotations.MiniTabela(value = "titulosExcluidosAux")
	public static class TitulosExcluidosAux implements Serializable {

		private static final long serialVersionUID = 6604738215458815521L;

		private String codigoDocReceber;
		private Date dataEmissao;
		private Date dataVencimento;
		private Double valor;
		private String nossoNumero;
		private Date dataRemessa;

		public String getCodigoDocReceber() {
			return codigoDocReceber;
		}

		public void setCodigoDocReceber(String codigoDocReceber) {
			this.codigoDocReceber = codigoDocReceber;
		}

		public Date getDataEmissao() {
			return dataEmissao;
		}

		public void setDataEmissao(Date dataEmissao) {
			this.dataEmissao = dataEmissao;
		}

		public Date getDataVencimento() {
			return dataVencimento;
		}

		public void setDataVencimento(Date dataVencimento) {
			this.dataVencimento = dataVencimento;
		}

		public Double getValor() {
			return valor;
		}

		public void setValor(Double valor) {
			this.valor = valor;
		}

		public String getNossoNumero() {
			return nossoNumero;
		}

		public void setNossoNumero(String nossoNumero) {
			this.nossoNumero = nossoNumero;
		}

		public Date getDataRemessa() {
			return dataRemessa;
		}

		public void setDataRemessa(Date dataRemessa) {
			this.dataRemessa = dataRemessa;
		}
	}
}
