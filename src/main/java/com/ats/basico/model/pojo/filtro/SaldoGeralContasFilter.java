/*
 * Serializable carrier for the options of an account-balance report: branches, a period, an
 * account level, debit/credit and regime choices, an account-selection mode, an export format and
 * two ContaCaixa arrays. Only getPeriodo does more than store and return. It repairs a missing or
 * incomplete period by substituting PeriodoUtil.mes() and keeping that value.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.ContaCaixaConsiderada;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;

public class SaldoGeralContasFilter implements Serializable {
	private static final long serialVersionUID = -3563894409301187801L;

	/**
	 * The setter keeps the caller's array reference, so later changes to that array are visible
	 * through this filter.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * A primitive, so it reads 0 until set. Likewise, listaNaoMovimentadas reads false by default.
	 */
	private int grauConta;
	private TipoDebCredAmbas tipoDebCredAmbas;
	private Regime regime;
	private ContaCaixaConsiderada contaCaixaConsiderada;
	private boolean listaNaoMovimentadas;
	private FormatoExportacao formato;
	
	/**
	 * Kept as a separate array from contasCaixaMovBanDepositoCheque; each is set and read on its
	 * own.
	 */
	private ContaCaixa[] contasCaixa;
	private ContaCaixa[] contasCaixaMovBanDepositoCheque;
	
	public Filial[] getFiliais() {
		return filiais;
	}
	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}
	/**
	 * The getter writes to the field. After the first call, an absent or partial period is
	 * replaced permanently by PeriodoUtil.mes(), not just for that one call.
	 */
	public Periodo getPeriodo() {
		if(periodo == null) {
			periodo = PeriodoUtil.mes();
		}
		
		// This runs after the null check, so it never dereferences a null period. A period with
		// only a start or only an end date is discarded as a whole.
		if(periodo.getDataInicio() == null || periodo.getDataFinal() == null) {
			periodo = PeriodoUtil.mes();
		}
		
		return periodo;
	}
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	public int getGrauConta() {
		return grauConta;
	}
	public void setGrauConta(int grauConta) {
		this.grauConta = grauConta;
	}
	public TipoDebCredAmbas getTipoDebCredAmbas() {
		return tipoDebCredAmbas;
	}
	public void setTipoDebCredAmbas(TipoDebCredAmbas tipoDebCredAmbas) {
		this.tipoDebCredAmbas = tipoDebCredAmbas;
	}
	public Regime getRegime() {
		return regime;
	}
	public void setRegime(Regime regime) {
		this.regime = regime;
	}
	public ContaCaixaConsiderada getContaCaixaConsiderada() {
		return contaCaixaConsiderada;
	}
	public void setContaCaixaConsiderada(ContaCaixaConsiderada contaCaixaConsiderada) {
		this.contaCaixaConsiderada = contaCaixaConsiderada;
	}
	public boolean isListaNaoMovimentadas() {
		return listaNaoMovimentadas;
	}
	public void setListaNaoMovimentadas(boolean listaNaoMovimentadas) {
		this.listaNaoMovimentadas = listaNaoMovimentadas;
	}
	public void setFormato(FormatoExportacao formato) {
		this.formato = formato;
	}
	public FormatoExportacao getFormato() {
		return formato;
	}
	public ContaCaixa[] getContasCaixa() {
		return contasCaixa;
	}
	public void setContasCaixa(ContaCaixa[] contasCaixa) {
		this.contasCaixa = contasCaixa;
	}
	public ContaCaixa[] getContasCaixaMovBanDepositoCheque() {
		return contasCaixaMovBanDepositoCheque;
	}
	public void setContasCaixaMovBanDepositoCheque(ContaCaixa[] contasCaixaMovBanDepositoCheque) {
		this.contasCaixaMovBanDepositoCheque = contasCaixaMovBanDepositoCheque;
	}
}
