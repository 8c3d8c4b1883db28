/*
 * Criteria of the cash flow: branches, period, bank accounts and sub-cashes whose balances start
 * the flow, whether bank and cash balances are considered, the days after which late payables and
 * receivables are left out, the default percentage expected on receivables, and the totals
 * computed for the period.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;
import java.util.List;

public class FluxoDeCaixaFilter implements Filter {

	private static final long serialVersionUID = 4330510182085483459L;

	private Filial[] filiais;
	private Periodo periodo;
	private List<ContaBancaria> contasBancarias;
	private List<SubCaixa> subCaixas;
	private boolean considerarSaldoBanco;
	private boolean considerarSaldoCaixa;
	private int desconsiderarDocPagarAtrasoSupDias;
	private int desconsiderarDocReceberAtrasoSupDias;
	private double percentualInadiplencia;
	private Total total;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public List<ContaBancaria> getContasBancarias() {
		return contasBancarias;
	}

	public void setContasBancarias(List<ContaBancaria> contasBancarias) {
		this.contasBancarias = contasBancarias;
	}

	public List<SubCaixa> getSubCaixas() {
		return subCaixas;
	}

	public void setSubCaixas(List<SubCaixa> subCaixas) {
		this.subCaixas = subCaixas;
	}

	public boolean isConsiderarSaldoBanco() {
		return considerarSaldoBanco;
	}

	public void setConsiderarSaldoBanco(boolean considerarSaldoBanco) {
		this.considerarSaldoBanco = considerarSaldoBanco;
	}

	public boolean isConsiderarSaldoCaixa() {
		return considerarSaldoCaixa;
	}

	public void setConsiderarSaldoCaixa(boolean considerarSaldoCaixa) {
		this.considerarSaldoCaixa = considerarSaldoCaixa;
	}

	public int getDesconsiderarDocPagarAtrasoSupDias() {
		return desconsiderarDocPagarAtrasoSupDias;
	}

	public void setDesconsiderarDocPagarAtrasoSupDias(int desconsiderarDocPagarAtrasoSupDias) {
		this.desconsiderarDocPagarAtrasoSupDias = desconsiderarDocPagarAtrasoSupDias;
	}

	public int getDesconsiderarDocReceberAtrasoSupDias() {
		return desconsiderarDocReceberAtrasoSupDias;
	}

	public void setDesconsiderarDocReceberAtrasoSupDias(int desconsiderarDocReceberAtrasoSupDias) {
		this.desconsiderarDocReceberAtrasoSupDias = desconsiderarDocReceberAtrasoSupDias;
	}

	public double getPercentualInadiplencia() {
		return percentualInadiplencia;
	}

	public void setPercentualInadiplencia(double percentualInadiplencia) {
		this.percentualInadiplencia = percentualInadiplencia;
	}

	/**
	 * Totals of the last query; a new, empty Total is created on the first read after a reset.
	 */
	public Total getTotal() {
		if (total == null) {
			total = new Total();
		}
		return total;
	}

	public void setTotal(Total total) {
		this.total = total;
	}

	/**
	 * Balances that start the cash flow of a query, its chart and whether the query found rows.
	 */
	public static class Total implements Serializable {

		private static final long serialVersionUID = 3125117425542357113L;

		private double saldoAnterior;
		private double saldoBancario;
		private double saldoCaixa;
		private String grafico;
		private boolean consultou;

		public double getSaldoAnterior() {
			return saldoAnterior;
		}

		public void setSaldoAnterior(double saldoAnterior) {
			this.saldoAnterior = saldoAnterior;
		}

		public double getSaldoBancario() {
			return saldoBancario;
		}

		public void setSaldoBancario(double saldoBancario) {
			this.saldoBancario = saldoBancario;
		}

		public double getSaldoCaixa() {
			return saldoCaixa;
		}

		public void setSaldoCaixa(double saldoCaixa) {
			this.saldoCaixa = saldoCaixa;
		}

		public String getGrafico() {
			return grafico;
		}

		public void setGrafico(String grafico) {
			this.grafico = grafico;
		}

		public boolean isConsultou() {
			return consultou;
		}

		public void setConsultou(boolean consultou) {
			this.consultou = consultou;
		}
	}
}
