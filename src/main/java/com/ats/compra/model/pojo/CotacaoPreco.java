/*
 * A supplier's proposal for a purchase quotation. The supplier reaches it by the random key sent
 * in the e-mail; dataDigitacao is set when the prices are saved.
 */
package com.ats.compra.model.pojo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Persistent proposal: one supplier's answer to one quotation, reached through a unique random
 * key.
 */
@Entity
public class CotacaoPreco extends PersistentImpl {

	private static final long serialVersionUID = 1134152321839518656L;

	private CotacaoCompra cotacao;
	private Fornecedor fornecedor;
	private String chaveAleatoria;
	private String condicaoPagamento;
	private Integer diasParaEntrega;
	private Double valorFrete;
	private String observacao;
	private Date dataDigitacao;
	private List<CotacaoPrecoItem> cotacaoPrecoItens;

	/**
	 * Required and lazy; CotacaoPrecoFacadeImpl initializes it, and its item list, when a proposal
	 * is found by key.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public CotacaoCompra getCotacao() {
		return cotacao;
	}

	public void setCotacao(CotacaoCompra cotacao) {
		this.cotacao = cotacao;
	}

	/**
	 * Required and lazy; SelecaoPropostaFacadeImpl dereferences it and its contacts for every
	 * proposal without a null check.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * At most 64 characters and unique, so a lookup by key matches no more than one proposal.
	 */
	@Column(length = 64, unique = true)
	@Length(max = 64)
	public String getChaveAleatoria() {
		return chaveAleatoria;
	}

	public void setChaveAleatoria(String chaveAleatoria) {
		this.chaveAleatoria = chaveAleatoria;
	}

	@Column(length = 200)
	@Length(max = 200)
	public String getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(String condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	/**
	 * Wrapper types, so null can mean the supplier did not fill the field in, which is distinct
	 * from zero.
	 */
	public Integer getDiasParaEntrega() {
		return diasParaEntrega;
	}

	public void setDiasParaEntrega(Integer diasParaEntrega) {
		this.diasParaEntrega = diasParaEntrega;
	}

	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	@Column(length = 4000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Unlike the quotation's dates, this one is stored with the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataDigitacao() {
		return dataDigitacao;
	}

	public void setDataDigitacao(Date dataDigitacao) {
		this.dataDigitacao = dataDigitacao;
	}

	/**
	 * Items are owned: cascade ALL saves and deletes them with the proposal, and orphanRemoval
	 * deletes items taken out of the list; each item's cotacaoPreco must point back here.
	 */
	@OneToMany(mappedBy = "cotacaoPreco", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<CotacaoPrecoItem> getCotacaoPrecoItens() {
		return cotacaoPrecoItens;
	}

	public void setCotacaoPrecoItens(List<CotacaoPrecoItem> cotacaoPrecoItens) {
		this.cotacaoPrecoItens = cotacaoPrecoItens;
	}

}
