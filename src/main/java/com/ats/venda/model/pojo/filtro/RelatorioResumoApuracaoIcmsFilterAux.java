/*
 * Adjustments typed on the ICMS assessment summary screen before printing: other debits, reversed
 * credits, other credits, reversed debits, deductions from the balance and the payment guides.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.venda.model.pojo.ResumoApuracaoIcmsCreditoDebito;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsLancarGuias;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable directly, so for an instance to serialize, every list and element it
 * holds must itself be serializable; all six lists start null.
 */
public class RelatorioResumoApuracaoIcmsFilterAux implements Serializable {

	private static final long serialVersionUID = 304440873685292068L;

	/**
	 * The first five lists share one element type, so the compiler cannot tell an entry meant for
	 * debitoImpostoOutDeb from one meant for apuracaoSaldo; which list an entry belongs to depends
	 * only on the accessor used.
	 */
	private List<ResumoApuracaoIcmsCreditoDebito> debitoImpostoOutDeb;
	private List<ResumoApuracaoIcmsCreditoDebito> debitoImpostoEstCre;
	private List<ResumoApuracaoIcmsCreditoDebito> creditoImpostoOutCre;
	private List<ResumoApuracaoIcmsCreditoDebito> creditoImpostoEstDeb;
	private List<ResumoApuracaoIcmsCreditoDebito> apuracaoSaldo;
	/**
	 * The only list with a different element type, ResumoApuracaoIcmsLancarGuias.
	 */
	private List<ResumoApuracaoIcmsLancarGuias> lancarGuias;

	public List<ResumoApuracaoIcmsCreditoDebito> getDebitoImpostoOutDeb() {
		return debitoImpostoOutDeb;
	}

	/**
	 * Stores the caller's list itself, so entries the caller adds or removes later also appear
	 * here; the other setters behave the same way.
	 */
	public void setDebitoImpostoOutDeb(List<ResumoApuracaoIcmsCreditoDebito> debitoImpostoOutDeb) {
		this.debitoImpostoOutDeb = debitoImpostoOutDeb;
	}

	public List<ResumoApuracaoIcmsCreditoDebito> getDebitoImpostoEstCre() {
		return debitoImpostoEstCre;
	}

	public void setDebitoImpostoEstCre(List<ResumoApuracaoIcmsCreditoDebito> debitoImpostoEstCre) {
		this.debitoImpostoEstCre = debitoImpostoEstCre;
	}

	public List<ResumoApuracaoIcmsCreditoDebito> getCreditoImpostoOutCre() {
		return creditoImpostoOutCre;
	}

	public void setCreditoImpostoOutCre(List<ResumoApuracaoIcmsCreditoDebito> creditoImpostoOutCre) {
		this.creditoImpostoOutCre = creditoImpostoOutCre;
	}

	public List<ResumoApuracaoIcmsCreditoDebito> getCreditoImpostoEstDeb() {
		return creditoImpostoEstDeb;
	}

	public void setCreditoImpostoEstDeb(List<ResumoApuracaoIcmsCreditoDebito> creditoImpostoEstDeb) {
		this.creditoImpostoEstDeb = creditoImpostoEstDeb;
	}

	public List<ResumoApuracaoIcmsCreditoDebito> getApuracaoSaldo() {
		return apuracaoSaldo;
	}

	public void setApuracaoSaldo(List<ResumoApuracaoIcmsCreditoDebito> apuracaoSaldo) {
		this.apuracaoSaldo = apuracaoSaldo;
	}

	public List<ResumoApuracaoIcmsLancarGuias> getLancarGuias() {
		return lancarGuias;
	}

	public void setLancarGuias(List<ResumoApuracaoIcmsLancarGuias> lancarGuias) {
		this.lancarGuias = lancarGuias;
	}
}
