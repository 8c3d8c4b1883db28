/*
 * Filter of the cash book: the movements of a filial and sub cash box in a period. For the
 * report it also carries the rows, the opening and closing balances, the totals of entries and
 * exits, the company and whether the signature lines are printed.
 */
package com.ats.caixa.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

import java.util.List;

/**
 * Holds both what the user chooses (filial, sub cash box, period) and the results filled in
 * afterwards for printing.
 */
public class RelatorioLivroCaixaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -3599974386947264162L;

	private Filial filial;
	private SubCaixa subCaixa;
	/**
	 * Each new filter starts with the period built by PeriodoUtil.mes(), so it has a range even
	 * before the user picks one.
	 */
	private Periodo periodo = PeriodoUtil.mes();
	/**
	 * The wildcard type accepts a list of any MovimentoCaixa subtype, but nothing except null can
	 * be added through this reference.
	 */
	private List<? extends MovimentoCaixa> dados;
	/**
	 * The balance and totals are Double wrappers starting at null, unlike DadoLivroCaixa, whose
	 * matching fields start at 0.
	 */
	private Double saldoAnterior;
	private Double totalEntrada;
	private Double totalSaida;
	private Double saldoAtual;
	/**
	 * Text for the company line of the report.
	 */
	private String empresa;
	/**
	 * Null until set, so a reader must treat null as its own case when deciding whether to print
	 * the signature lines.
	 */
	private Boolean imprimeAssinatura;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public List<? extends MovimentoCaixa> getDados() {
		return dados;
	}

	public void setDados(List<? extends MovimentoCaixa> dados) {
		this.dados = dados;
	}

	public Double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(Double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public Double getTotalEntrada() {
		return totalEntrada;
	}

	public void setTotalEntrada(Double totalEntrada) {
		this.totalEntrada = totalEntrada;
	}

	public Double getTotalSaida() {
		return totalSaida;
	}

	public void setTotalSaida(Double totalSaida) {
		this.totalSaida = totalSaida;
	}

	public Double getSaldoAtual() {
		return saldoAtual;
	}

	public void setSaldoAtual(Double saldoAtual) {
		this.saldoAtual = saldoAtual;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public Boolean getImprimeAssinatura() {
		return imprimeAssinatura;
	}

	public void setImprimeAssinatura(Boolean imprimeAssinatura) {
		this.imprimeAssinatura = imprimeAssinatura;
	}
}
