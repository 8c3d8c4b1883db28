/*
 * Treasury parameters as the configuration screen edits them: the bank settings of ParametroBanco
 * under the same property names. The period open to bank entries and the sub cash box of the bank
 * integration are those of the logged filial.
 */
package com.ats.banco.model.pojo;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain serializable bean with no persistence mapping of its own; nothing here checks the values
 * it holds.
 */
public class ParametroBancoCaixa implements Serializable {

	private static final long serialVersionUID = -2418776390218462613L;

	/**
	 * Primitive, so it reads 0.0 until set and can never be null, unlike the Boolean flags below.
	 */
	private double percentualCPMF;
	/**
	 * Starts as FALSE, so a new instance reads false rather than null; the setter still accepts
	 * null.
	 */
	private Boolean acumulaCPMF = Boolean.FALSE;
	/**
	 * Start and end of the entry period; nothing here checks that the start comes before the end,
	 * and either may be null.
	 */
	private Date dataInicioLancamentoBancario;
	private Date dataFimLancamentoBancario;
	/**
	 * The four launch types below have no default and stay null until the screen sets them.
	 */
	private TipoLancamentoBanco tipoLancDepCheques;
	private TipoLancamentoBanco tipoLancEstCheques;
	private TipoLancamentoBanco tipoLancDebTransfer;
	private TipoLancamentoBanco tipoLancCredTransfer;
	/**
	 * Defaults to FALSE, like acumulaCPMF.
	 */
	private Boolean chequesFiliais = Boolean.FALSE;
	private SubCaixa subCaixaIntegracaoBanco;
	/**
	 * The only flag that starts as TRUE rather than FALSE.
	 */
	private Boolean depGeraCaixa = Boolean.TRUE;

	/**
	 * Returns the primitive, so copying it into a Double gives 0.0, not null, when it was never
	 * set.
	 */
	public double getPercentualCPMF() {
		return percentualCPMF;
	}

	public void setPercentualCPMF(double percentualCPMF) {
		this.percentualCPMF = percentualCPMF;
	}

	public Boolean getAcumulaCPMF() {
		return acumulaCPMF;
	}

	public void setAcumulaCPMF(Boolean acumulaCPMF) {
		this.acumulaCPMF = acumulaCPMF;
	}

	public Date getDataInicioLancamentoBancario() {
		return dataInicioLancamentoBancario;
	}

	public void setDataInicioLancamentoBancario(Date dataInicioLancamentoBancario) {
		this.dataInicioLancamentoBancario = dataInicioLancamentoBancario;
	}

	public Date getDataFimLancamentoBancario() {
		return dataFimLancamentoBancario;
	}

	public void setDataFimLancamentoBancario(Date dataFimLancamentoBancario) {
		this.dataFimLancamentoBancario = dataFimLancamentoBancario;
	}

	public TipoLancamentoBanco getTipoLancDepCheques() {
		return tipoLancDepCheques;
	}

	public void setTipoLancDepCheques(TipoLancamentoBanco tipoLancDepCheques) {
		this.tipoLancDepCheques = tipoLancDepCheques;
	}

	public TipoLancamentoBanco getTipoLancEstCheques() {
		return tipoLancEstCheques;
	}

	public void setTipoLancEstCheques(TipoLancamentoBanco tipoLancEstCheques) {
		this.tipoLancEstCheques = tipoLancEstCheques;
	}

	public TipoLancamentoBanco getTipoLancDebTransfer() {
		return tipoLancDebTransfer;
	}

	public void setTipoLancDebTransfer(TipoLancamentoBanco tipoLancDebTransfer) {
		this.tipoLancDebTransfer = tipoLancDebTransfer;
	}

	public TipoLancamentoBanco getTipoLancCredTransfer() {
		return tipoLancCredTransfer;
	}

	public void setTipoLancCredTransfer(TipoLancamentoBanco tipoLancCredTransfer) {
		this.tipoLancCredTransfer = tipoLancCredTransfer;
	}

	public Boolean getChequesFiliais() {
		return chequesFiliais;
	}

	public void setChequesFiliais(Boolean chequesFiliais) {
		this.chequesFiliais = chequesFiliais;
	}

	public SubCaixa getSubCaixaIntegracaoBanco() {
		return subCaixaIntegracaoBanco;
	}

	public void setSubCaixaIntegracaoBanco(SubCaixa subCaixaIntegracaoBanco) {
		this.subCaixaIntegracaoBanco = subCaixaIntegracaoBanco;
	}

	/**
	 * Boxed Boolean; passing null here replaces the TRUE default with null.
	 */
	public Boolean getDepGeraCaixa() {
		return depGeraCaixa;
	}

	public void setDepGeraCaixa(Boolean depGeraCaixa) {
		this.depGeraCaixa = depGeraCaixa;
	}
}
