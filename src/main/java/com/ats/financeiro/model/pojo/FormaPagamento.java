/*
 * Entity of a form of payment used to liquidate documents: description, active flag, what it
 * integrates with (cash, bank, card or finance company, post-dated cheques, agreements, credits,
 * grouping of documents), its bank account, cash accounts and bank entry types for each side, and
 * whether it is the form used to liquidate returns.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Indexed keeps a Hibernate Search document for each form holding its description and active flag;
 * the other fields are not indexed.
 */
@Entity
@Indexed
public class FormaPagamento extends PersistentImpl {

	private static final long serialVersionUID = 3770363495478427238L;

	private String descricao;
	private Boolean ativo;
	private Boolean integraCaixa;
	private Boolean integraBanco;
	private Boolean integraCartaoFinanceira;
	private Boolean integraChPreDatado;
	private Boolean integraConvenio;
	private Boolean integraCredito;
	private Boolean integraAgrupamentoDocto;
	private Boolean isLiquidacaoDevolucao;
	private ContaBancaria contaBancaria;
	private ContaCaixa contaCaixaReceber;
	private ContaCaixa contaCaixaPagar;
	private TipoLancamentoBanco tipoLancamentoBancoReceber;
	private TipoLancamentoBanco tipoLancamentoBancoPagar;

	/**
	 * Required, up to 60 characters. The default Field is tokenized, so searches match words
	 * within the description.
	 */
	@NotNull
	@Length(max = 60)
	@Column(length = 60, nullable = false)
	@Field
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * UN_TOKENIZED indexes the flag as one whole term, so searches filter it as exactly true or
	 * false.
	 */
	@Column
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Each integration flag and the return flag is a nullable Boolean, so readers must handle null
	 * as well as false.
	 */
	@Column
	public Boolean getIntegraCaixa() {
		return integraCaixa;
	}

	public void setIntegraCaixa(Boolean integraCaixa) {
		this.integraCaixa = integraCaixa;
	}

	@Column
	public Boolean getIntegraBanco() {
		return integraBanco;
	}

	public void setIntegraBanco(Boolean integraBanco) {
		this.integraBanco = integraBanco;
	}

	@Column
	public Boolean getIntegraCartaoFinanceira() {
		return integraCartaoFinanceira;
	}

	public void setIntegraCartaoFinanceira(Boolean integraCartaoFinanceira) {
		this.integraCartaoFinanceira = integraCartaoFinanceira;
	}

	@Column
	public Boolean getIntegraChPreDatado() {
		return integraChPreDatado;
	}

	public void setIntegraChPreDatado(Boolean integraChPreDatado) {
		this.integraChPreDatado = integraChPreDatado;
	}

	@Column
	public Boolean getIntegraConvenio() {
		return integraConvenio;
	}

	public void setIntegraConvenio(Boolean integraConvenio) {
		this.integraConvenio = integraConvenio;
	}

	@Column
	public Boolean getIntegraCredito() {
		return integraCredito;
	}

	public void setIntegraCredito(Boolean integraCredito) {
		this.integraCredito = integraCredito;
	}

	@Column
	public Boolean getIntegraAgrupamentoDocto() {
		return integraAgrupamentoDocto;
	}

	public void setIntegraAgrupamentoDocto(Boolean integraAgrupamentoDocto) {
		this.integraAgrupamentoDocto = integraAgrupamentoDocto;
	}

	/**
	 * The getter is named getIsLiquidacaoDevolucao, so the property, and the name that queries
	 * use, is isLiquidacaoDevolucao.
	 */
	@Column
	public Boolean getIsLiquidacaoDevolucao() {
		return isLiquidacaoDevolucao;
	}

	public void setIsLiquidacaoDevolucao(Boolean isLiquidacaoDevolucao) {
		this.isLiquidacaoDevolucao = isLiquidacaoDevolucao;
	}

	/**
	 * One bank account serves both receivables and payables, while the cash account and the bank
	 * entry type are each kept per side.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	/**
	 * Cash account for the receivable side; contaCaixaPagar is the payable one. Lazy and optional.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixaReceber() {
		return contaCaixaReceber;
	}

	public void setContaCaixaReceber(ContaCaixa contaCaixaReceber) {
		this.contaCaixaReceber = contaCaixaReceber;
	}

	/**
	 * Lazy link to the cash account for payables; there is no cascade, so the account must already
	 * be saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixaPagar() {
		return contaCaixaPagar;
	}

	public void setContaCaixaPagar(ContaCaixa contaCaixaPagar) {
		this.contaCaixaPagar = contaCaixaPagar;
	}

	/**
	 * Bank entry type for receivables; the next field is the one for payables. Both are lazy and
	 * optional.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public TipoLancamentoBanco getTipoLancamentoBancoReceber() {
		return tipoLancamentoBancoReceber;
	}

	public void setTipoLancamentoBancoReceber(TipoLancamentoBanco tipoLancamentoBancoReceber) {
		this.tipoLancamentoBancoReceber = tipoLancamentoBancoReceber;
	}

	/**
	 * Neither entry type is cascaded, so each must already exist when a form is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public TipoLancamentoBanco getTipoLancamentoBancoPagar() {
		return tipoLancamentoBancoPagar;
	}

	public void setTipoLancamentoBancoPagar(TipoLancamentoBanco tipoLancamentoBancoPagar) {
		this.tipoLancamentoBancoPagar = tipoLancamentoBancoPagar;
	}
}
