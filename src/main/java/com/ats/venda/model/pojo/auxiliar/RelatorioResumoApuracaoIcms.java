/*
 * Data source of the ICMS assessment summary: the debits and credits of the period (from the
 * outgoing and incoming fiscal books), the adjustments typed on the screen with their sums, the
 * balance brought from the previous period and the resulting balances. Each add method ignores a
 * null value.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsCreditoDebito;
import com.ats.venda.model.pojo.ResumoApuracaoIcmsLancarGuias;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Gathers the period figures and lists for the summary and holds them. It computes no balance
 * itself, so totalCredito, saldoDevedor, saldoCredor and impostoRecolher carry only what the
 * caller sets, and nothing checks them against the sums.
 */
public class RelatorioResumoApuracaoIcms implements Serializable {

	private static final long serialVersionUID = 856437190050622767L;

	/**
	 * Filial and Periodo are held by reference as given, with no check that the figures belong to
	 * them.
	 */
	private Filial filial;
	private Periodo periodo;
	/**
	 * Only these two figures start at zero, so they read 0 when nothing was added to them.
	 */
	private BigDecimal debitoImposto;
	private BigDecimal creditoImposto;
	/**
	 * The soma fields are not computed from the adjustment lists below. Each grows only through
	 * its add method or is replaced by its setter, so the caller must feed every list entry's
	 * value to keep sum and list in step.
	 */
	private BigDecimal somaDebImpOutDeb;
	private BigDecimal somaDebImpEstCre;
	private BigDecimal somaCreImpOutCre;
	private BigDecimal somaCreImpEstDeb;
	private BigDecimal somaApuracaoSaldo;
	/**
	 * TotalDebito and subtotalCredito have both a setter and an add method. A set replaces the
	 * running sum, so calling the setter after adds loses the earlier additions.
	 */
	private BigDecimal totalDebito;
	private BigDecimal subtotalCredito;
	/**
	 * This field has only a setter, no add method and no default, so it stays null unless the
	 * caller sets it.
	 */
	private BigDecimal saldoCredorPeriodoAnterior;
	private BigDecimal totalCredito;
	private BigDecimal saldoDevedor;
	private BigDecimal saldoCredor;
	private BigDecimal impostoRecolher;
	/**
	 * Lists are stored as given, not copied. They are null until set, so a report reading one gets
	 * null rather than an empty list when none was set.
	 */
	private List<ResumoApuracaoIcmsCreditoDebito> debitoImpostoOutDeb;
	private List<ResumoApuracaoIcmsCreditoDebito> debitoImpostoEstCre;
	private List<ResumoApuracaoIcmsCreditoDebito> creditoImpostoOutCre;
	private List<ResumoApuracaoIcmsCreditoDebito> creditoImpostoEstDeb;
	private List<ResumoApuracaoIcmsCreditoDebito> apuracaoSaldo;
	/**
	 * Guides use their own row type, ResumoApuracaoIcmsLancarGuias, and no total of them is kept
	 * here.
	 */
	private List<ResumoApuracaoIcmsLancarGuias> lancarGuias;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public BigDecimal getDebitoImposto() {
		return debitoImposto;
	}

	public void setDebitoImposto(BigDecimal debitoImposto) {
		this.debitoImposto = debitoImposto;
	}

	public BigDecimal getCreditoImposto() {
		return creditoImposto;
	}

	public void setCreditoImposto(BigDecimal creditoImposto) {
		this.creditoImposto = creditoImposto;
	}

	public BigDecimal getSomaDebImpOutDeb() {
		return somaDebImpOutDeb;
	}

	public void setSomaDebImpOutDeb(BigDecimal somaDebImpOutDeb) {
		this.somaDebImpOutDeb = somaDebImpOutDeb;
	}

	public BigDecimal getSomaDebImpEstCre() {
		return somaDebImpEstCre;
	}

	public void setSomaDebImpEstCre(BigDecimal somaDebImpEstCre) {
		this.somaDebImpEstCre = somaDebImpEstCre;
	}

	public BigDecimal getSomaCreImpOutCre() {
		return somaCreImpOutCre;
	}

	public void setSomaCreImpOutCre(BigDecimal somaCreImpOutCre) {
		this.somaCreImpOutCre = somaCreImpOutCre;
	}

	public BigDecimal getSomaCreImpEstDeb() {
		return somaCreImpEstDeb;
	}

	public void setSomaCreImpEstDeb(BigDecimal somaCreImpEstDeb) {
		this.somaCreImpEstDeb = somaCreImpEstDeb;
	}

	public BigDecimal getSomaApuracaoSaldo() {
		return somaApuracaoSaldo;
	}

	public void setSomaApuracaoSaldo(BigDecimal somaApuracaoSaldo) {
		this.somaApuracaoSaldo = somaApuracaoSaldo;
	}

	public BigDecimal getTotalDebito() {
		return totalDebito;
	}

	public void setTotalDebito(BigDecimal totalDebito) {
		this.totalDebito = totalDebito;
	}

	public BigDecimal getSubtotalCredito() {
		return subtotalCredito;
	}

	public void setSubtotalCredito(BigDecimal subtotalCredito) {
		this.subtotalCredito = subtotalCredito;
	}

	public BigDecimal getSaldoCredorPeriodoAnterior() {
		return saldoCredorPeriodoAnterior;
	}

	public void setSaldoCredorPeriodoAnterior(BigDecimal saldoCredorPeriodoAnterior) {
		this.saldoCredorPeriodoAnterior = saldoCredorPeriodoAnterior;
	}

	public BigDecimal getTotalCredito() {
		return totalCredito;
	}

	public void setTotalCredito(BigDecimal totalCredito) {
		this.totalCredito = totalCredito;
	}

	public BigDecimal getSaldoDevedor() {
		return saldoDevedor;
	}

	public void setSaldoDevedor(BigDecimal saldoDevedor) {
		this.saldoDevedor = saldoDevedor;
	}

	public BigDecimal getSaldoCredor() {
		return saldoCredor;
	}

	public void setSaldoCredor(BigDecimal saldoCredor) {
		this.saldoCredor = saldoCredor;
	}

	public BigDecimal getImpostoRecolher() {
		return impostoRecolher;
	}

	public void setImpostoRecolher(BigDecimal impostoRecolher) {
		this.impostoRecolher = impostoRecolher;
	}

	public List<ResumoApuracaoIcmsCreditoDebito> getDebitoImpostoOutDeb() {
		return debitoImpostoOutDeb;
	}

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

	/**
	 * Only debitoImposto and creditoImposto start at zero. Every other BigDecimal starts null, and
	 * the getter of a sum that never had an add call returns null, not zero.
	 */
	public RelatorioResumoApuracaoIcms() {
		this.debitoImposto = BigDecimal.ZERO;
		this.creditoImposto = BigDecimal.ZERO;
	}

	/**
	 * A null valor returns total. A null total returns valor itself, so the first add on a fresh
	 * soma field stores the caller's object. Example: somaApuracaoSaldo null, add 5.00 gives 5.00,
	 * add 3 gives 8.00, add null keeps 8.00.
	 */
	private static BigDecimal soma(BigDecimal total, BigDecimal valor) {
		if (valor == null) {
			return total;
		}
		return total == null ? valor : total.add(valor);
	}

	/**
	 * Each add reassigns its field with the sum, since BigDecimal values are immutable.
	 */
	public void addDebitoImposto(BigDecimal valor) {
		this.debitoImposto = soma(this.debitoImposto, valor);
	}

	public void addCreditoImposto(BigDecimal valor) {
		this.creditoImposto = soma(this.creditoImposto, valor);
	}

	/**
	 * TotalDebito has no zero start, so if the caller never adds to it its getter returns null
	 * while getDebitoImposto returns 0.
	 */
	public void addTotalDebito(BigDecimal valor) {
		this.totalDebito = soma(this.totalDebito, valor);
	}

	public void addSubtotalCredito(BigDecimal valor) {
		this.subtotalCredito = soma(this.subtotalCredito, valor);
	}

	public void addSomaDebImpOutDeb(BigDecimal valor) {
		this.somaDebImpOutDeb = soma(this.somaDebImpOutDeb, valor);
	}

	public void addSomaDebImpEstCre(BigDecimal valor) {
		this.somaDebImpEstCre = soma(this.somaDebImpEstCre, valor);
	}

	public void addSomaCreImpOutCre(BigDecimal valor) {
		this.somaCreImpOutCre = soma(this.somaCreImpOutCre, valor);
	}

	public void addSomaCreImpEstDeb(BigDecimal valor) {
		this.somaCreImpEstDeb = soma(this.somaCreImpEstDeb, valor);
	}

	/**
	 * Follows the same pattern as the other adds. A negative valor lowers the sum, since nothing
	 * here rejects signs.
	 */
	public void addSomaApuracaoSaldo(BigDecimal valor) {
		this.somaApuracaoSaldo = soma(this.somaApuracaoSaldo, valor);
	}
}
