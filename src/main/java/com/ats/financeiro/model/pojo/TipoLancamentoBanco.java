/*
 * Entity of a kind of bank entry: description, debit or credit side, whether it is active, whether
 * the cash account and cost centre are asked (never, always or optional) with their defaults,
 * whether it generates a cash entry and an accounting entry on its ledger account, and whether a
 * document number is required.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Configuration record read when a bank entry is made, and indexed by Hibernate Search so its
 * description and active flag can be searched. Most settings use nullable wrapper or enum types,
 * so code reading them must handle null as well as a value.
 */
@Entity
@Indexed
public class TipoLancamentoBanco extends PersistentImpl {

	private static final long serialVersionUID = -1382475123021199013L;

	private String descricao;
	private TipoDebCred debCred;
	private Boolean ativo;
	private Boolean operacaoAtivacao;
	private NuncaSempreOpcional informaContaCaixa;
	private ContaCaixa contaCaixaDefault;
	private Boolean gerarCaixa;
	private NuncaSempreOpcional informaCentroCusto;
	private CentroCusto centroCustoDefault;
	private Boolean gerarMovimentoContabil;
	private ContaContabil contaContabil;
	private Boolean exigeDocumento;
	private Boolean repeteDocumento;

	/**
	 * Required and up to 60 characters. It is indexed tokenized so that single words in it can be
	 * searched.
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
	 * Required and stored by ordinal, so reordering the TipoDebCred constants would make stored
	 * rows read as the other side.
	 */
	@NotNull
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoDebCred getDebCred() {
		return debCred;
	}

	public void setDebCred(TipoDebCred debCred) {
		this.debCred = debCred;
	}

	/**
	 * Indexed untokenized so it can be filtered as an exact value.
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
	 * Set by the maintenance screen while an entry type is being activated or inactivated; not stored.
	 */
	@Transient
	public Boolean getOperacaoAtivacao() {
		return operacaoAtivacao;
	}

	public void setOperacaoAtivacao(Boolean operacaoAtivacao) {
		this.operacaoAtivacao = operacaoAtivacao;
	}

	/**
	 * Stored by the ordinal of NuncaSempreOpcional, so reordering its constants changes the
	 * meaning of saved rows. It is null when no value has been set.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column
	public NuncaSempreOpcional getInformaContaCaixa() {
		return informaContaCaixa;
	}

	public void setInformaContaCaixa(NuncaSempreOpcional informaContaCaixa) {
		this.informaContaCaixa = informaContaCaixa;
	}

	/**
	 * Lazy default cash account offered for the entry.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixaDefault() {
		return contaCaixaDefault;
	}

	public void setContaCaixaDefault(ContaCaixa contaCaixaDefault) {
		this.contaCaixaDefault = contaCaixaDefault;
	}

	/**
	 * Whether an entry of this type also produces a cash entry.
	 */
	@Column
	public Boolean getGerarCaixa() {
		return gerarCaixa;
	}

	public void setGerarCaixa(Boolean gerarCaixa) {
		this.gerarCaixa = gerarCaixa;
	}

	/**
	 * Uses the same ordinal storage as informaContaCaixa.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column
	public NuncaSempreOpcional getInformaCentroCusto() {
		return informaCentroCusto;
	}

	public void setInformaCentroCusto(NuncaSempreOpcional informaCentroCusto) {
		this.informaCentroCusto = informaCentroCusto;
	}

	/**
	 * Lazy default cost centre.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public CentroCusto getCentroCustoDefault() {
		return centroCustoDefault;
	}

	public void setCentroCustoDefault(CentroCusto centroCustoDefault) {
		this.centroCustoDefault = centroCustoDefault;
	}

	/**
	 * Whether an accounting entry is generated; contaContabil holds the ledger account it uses.
	 */
	@Column
	public Boolean getGerarMovimentoContabil() {
		return gerarMovimentoContabil;
	}

	public void setGerarMovimentoContabil(Boolean gerarMovimentoContabil) {
		this.gerarMovimentoContabil = gerarMovimentoContabil;
	}

	/**
	 * Lazy ledger account.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaContabil getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(ContaContabil contaContabil) {
		this.contaContabil = contaContabil;
	}

	/**
	 * Whether a document number must be given for the entry.
	 */
	@Column
	public Boolean getExigeDocumento() {
		return exigeDocumento;
	}

	public void setExigeDocumento(Boolean exigeDocumento) {
		this.exigeDocumento = exigeDocumento;
	}

	/**
	 * Whether the same bank document number may be used again.
	 */
	@Column
	public Boolean getRepeteDocumento() {
		return repeteDocumento;
	}

	public void setRepeteDocumento(Boolean repeteDocumento) {
		this.repeteDocumento = repeteDocumento;
	}
}
