/*
 * Criteria of the EFD Contribuições file: the head office and the branches, the period, the
 * purpose of the file (with the receipt of the file it replaces), the incidence regime and the
 * nature of the legal person, the default ledger accounts of expenses and revenues, whether the
 * revenues not taxed (M400/M410, M800/M810) are generated, the period and percentage of credit
 * appropriation and the credit balances carried from the previous period.
 */
package com.ats.efd.contribuicao.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaPessoaJuridicaEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the criteria for one file as plain mutable state with no checks of its own. Because it
 * is Serializable, every non-transient field, including Filial and Periodo values, must itself be
 * serializable for serialization to succeed.
 */
public class ArquivoEFDContribuicaoFilter implements Serializable {

	/**
	 * Changing this value makes filters serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -4300756553456243680L;

	private Filial matriz;
	/**
	 * filiais starts as an empty list and periodo as a new Periodo, so a fresh filter never
	 * returns null for these two. The remaining object fields start null.
	 */
	private List<Filial> filiais = new ArrayList<>();
	private Periodo periodo = new Periodo();
	private TipoFinalidadeEFD finalidadeArquivo;
	private String reciboDeclaracaoAnterior;
	private IncidenciaTributariaPeriodoEFDContribuicao incidenciaTributariaPeriodo;
	private NaturezaPessoaJuridicaEFDContribuicao naturezaPessoaJuridica;
	private String codigoContaContabilDespesa;
	private String codigoContaContabilReceita;
	/**
	 * The flag defaults to false, so M400, M410, M800 and M810 are off until set.
	 */
	private boolean gerarM400_M410_M800_M810;
	/**
	 * periodoAprovCredito starts null, unlike periodo, which is created up front.
	 */
	private Periodo periodoAprovCredito;
	/**
	 * The percentage and the two earlier credit balances below start null, not zero, so readers
	 * must handle an unset value.
	 */
	private BigDecimal percentualAproveitamentoCredito;
	private BigDecimal saldoCredorAnteriorPis;
	private BigDecimal saldoCredorAnteriorCofins;

	public Filial getMatriz() {
		return matriz;
	}

	public void setMatriz(final Filial matriz) {
		this.matriz = matriz;
	}

	/**
	 * Returns the list held by the filter itself, so adding or removing branches through it
	 * changes the filter.
	 */
	public List<Filial> getFiliais() {
		return filiais;
	}

	/**
	 * Stores the given list reference as is, so a null argument makes getFiliais return null
	 * afterwards.
	 */
	public void setFiliais(final List<Filial> filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	/**
	 * Replaces the Periodo created at construction, and null is accepted.
	 */
	public void setPeriodo(final Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoFinalidadeEFD getFinalidadeArquivo() {
		return finalidadeArquivo;
	}

	public void setFinalidadeArquivo(final TipoFinalidadeEFD finalidadeArquivo) {
		this.finalidadeArquivo = finalidadeArquivo;
	}

	public String getReciboDeclaracaoAnterior() {
		return reciboDeclaracaoAnterior;
	}

	public void setReciboDeclaracaoAnterior(final String reciboDeclaracaoAnterior) {
		this.reciboDeclaracaoAnterior = reciboDeclaracaoAnterior;
	}

	public IncidenciaTributariaPeriodoEFDContribuicao getIncidenciaTributariaPeriodo() {
		return incidenciaTributariaPeriodo;
	}

	public void setIncidenciaTributariaPeriodo(final IncidenciaTributariaPeriodoEFDContribuicao incidenciaTributariaPeriodo) {
		this.incidenciaTributariaPeriodo = incidenciaTributariaPeriodo;
	}

	public NaturezaPessoaJuridicaEFDContribuicao getNaturezaPessoaJuridica() {
		return naturezaPessoaJuridica;
	}

	public void setNaturezaPessoaJuridica(final NaturezaPessoaJuridicaEFDContribuicao naturezaPessoaJuridica) {
		this.naturezaPessoaJuridica = naturezaPessoaJuridica;
	}

	public String getCodigoContaContabilDespesa() {
		return codigoContaContabilDespesa;
	}

	public void setCodigoContaContabilDespesa(final String codigoContaContabilDespesa) {
		this.codigoContaContabilDespesa = codigoContaContabilDespesa;
	}

	public String getCodigoContaContabilReceita() {
		return codigoContaContabilReceita;
	}

	public void setCodigoContaContabilReceita(final String codigoContaContabilReceita) {
		this.codigoContaContabilReceita = codigoContaContabilReceita;
	}

	/**
	 * The boolean is read through a get-prefixed method, not an is-prefixed one, so callers use
	 * getGerarM400_M410_M800_M810.
	 */
	public boolean getGerarM400_M410_M800_M810() {
		return gerarM400_M410_M800_M810;
	}

	public void setGerarM400_M410_M800_M810(final boolean gerarM400_M410_M800_M810) {
		this.gerarM400_M410_M800_M810 = gerarM400_M410_M800_M810;
	}

	public Periodo getPeriodoAprovCredito() {
		return periodoAprovCredito;
	}

	public void setPeriodoAprovCredito(final Periodo periodoAprovCredito) {
		this.periodoAprovCredito = periodoAprovCredito;
	}

	public BigDecimal getPercentualAproveitamentoCredito() {
		return percentualAproveitamentoCredito;
	}

	public void setPercentualAproveitamentoCredito(final BigDecimal percentualAproveitamentoCredito) {
		this.percentualAproveitamentoCredito = percentualAproveitamentoCredito;
	}

	public BigDecimal getSaldoCredorAnteriorPis() {
		return saldoCredorAnteriorPis;
	}

	public void setSaldoCredorAnteriorPis(final BigDecimal saldoCredorAnteriorPis) {
		this.saldoCredorAnteriorPis = saldoCredorAnteriorPis;
	}

	public BigDecimal getSaldoCredorAnteriorCofins() {
		return saldoCredorAnteriorCofins;
	}

	public void setSaldoCredorAnteriorCofins(final BigDecimal saldoCredorAnteriorCofins) {
		this.saldoCredorAnteriorCofins = saldoCredorAnteriorCofins;
	}
}
