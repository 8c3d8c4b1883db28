/*
 * One card receivable offered for adjustment before the card reconciliation: the document and its
 * branch, order and card administrator, the card authorization and document numbers, situation,
 * dates and values, the plan's administrative rate, and the marks set while checking it.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;

import java.io.Serializable;
import java.util.Date;

/**
 * Carries data and marks only, with no logic. Every mark starts false.
 */
public class AjusteDocReceberConciliacaoAux implements Serializable {

	private static final long serialVersionUID = 8331620685528157530L;

	/**
	 * A primitive long, so it reads 0 until set, while the boxed fields read null.
	 */
	private long idDocumento;
	private String codigoFilial;
	/**
	 * Boxed Integer, so it is null when the receivable has no order.
	 */
	private Integer codigoPedido;
	private String codigoDocumento;
	private String nomeAdministradora;
	private String codigoAutorizacao;
	private String numeroDocumentoCartao;
	private TipoSituacaoDocumento situacaoDoc;
	/**
	 * The Date fields are stored and returned without copying, so they are shared with the caller.
	 */
	private Date dataEmissao;
	private Date dataVencimento;
	/**
	 * The values are boxed Double and may be null. Unboxing a null one throws
	 * NullPointerException.
	 */
	private Double valorOriginal;
	private Double valorDesconto;
	private Double valorLiquido;
	private Double valorAcrescimo;
	/**
	 * A boxed Double like the values, so null means no rate was filled.
	 */
	private Double taxaAdministrativaPlano;
	/**
	 * Primitive booleans default to false. A new instance therefore counts as not liquidated, not
	 * partly liquidated and not to be reconciled until the setters say otherwise.
	 */
	private boolean docLiquidado;
	/**
	 * The property name is spelled exactly as here and so is its accessor
	 * isDocParcialmenteLiquidadao. Bean lookups by property name must use this same spelling.
	 */
	private boolean docParcialmenteLiquidadao;
	private boolean flagDeveConciliar;

	public long getIdDocumento() {
		return idDocumento;
	}

	public void setIdDocumento(long idDocumento) {
		this.idDocumento = idDocumento;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public String getNomeAdministradora() {
		return nomeAdministradora;
	}

	public void setNomeAdministradora(String nomeAdministradora) {
		this.nomeAdministradora = nomeAdministradora;
	}

	public String getCodigoAutorizacao() {
		return codigoAutorizacao;
	}

	public void setCodigoAutorizacao(String codigoAutorizacao) {
		this.codigoAutorizacao = codigoAutorizacao;
	}

	public String getNumeroDocumentoCartao() {
		return numeroDocumentoCartao;
	}

	public void setNumeroDocumentoCartao(String numeroDocumentoCartao) {
		this.numeroDocumentoCartao = numeroDocumentoCartao;
	}

	public TipoSituacaoDocumento getSituacaoDoc() {
		return situacaoDoc;
	}

	public void setSituacaoDoc(TipoSituacaoDocumento situacaoDoc) {
		this.situacaoDoc = situacaoDoc;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Double getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public Double getTaxaAdministrativaPlano() {
		return taxaAdministrativaPlano;
	}

	public void setTaxaAdministrativaPlano(Double taxaAdministrativaPlano) {
		this.taxaAdministrativaPlano = taxaAdministrativaPlano;
	}

	/**
	 * The is-prefixed getters follow the JavaBeans rule for primitive booleans, so these read as
	 * the properties docLiquidado, docParcialmenteLiquidadao and flagDeveConciliar.
	 */
	public boolean isDocLiquidado() {
		return docLiquidado;
	}

	public void setDocLiquidado(boolean docLiquidado) {
		this.docLiquidado = docLiquidado;
	}

	public boolean isDocParcialmenteLiquidadao() {
		return docParcialmenteLiquidadao;
	}

	public void setDocParcialmenteLiquidadao(boolean docParcialmenteLiquidadao) {
		this.docParcialmenteLiquidadao = docParcialmenteLiquidadao;
	}

	public boolean isFlagDeveConciliar() {
		return flagDeveConciliar;
	}

	public void setFlagDeveConciliar(boolean flagDeveConciliar) {
		this.flagDeveConciliar = flagDeveConciliar;
	}
}
