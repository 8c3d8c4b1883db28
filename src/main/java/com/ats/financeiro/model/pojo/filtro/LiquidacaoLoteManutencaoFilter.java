/*
 * Criteria of the documents offered to a batch liquidation: branches (or all of them), person,
 * document type, which date the period applies to and the period, the kind of liquidation, the card
 * products (for card administrators) and, for payables, only authorized documents.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

/**
 * Implements Filter instead of extending SearchFilterImpl. It holds plain criteria whose fields
 * are never checked against one another.
 */
public class LiquidacaoLoteManutencaoFilter implements Filter {

	private static final long serialVersionUID = -4889757044351503207L;

	/**
	 * Kept separately from considerarTodasFiliais; an array may be set while that flag is TRUE,
	 * and this class does not decide which one wins.
	 */
	private Filial[] filiais;
	/**
	 * Boolean has three states: null, TRUE and FALSE. Unboxing null in a condition such as if
	 * (getConsiderarTodasFiliais()) throws NullPointerException, whereas Boolean.TRUE.equals(...)
	 * is false for null.
	 */
	private Boolean considerarTodasFiliais;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	/**
	 * Set apart from periodo, so periodo may hold dates while tipoPeriodo is still null.
	 */
	private TipoPeriodo tipoPeriodo;
	private Periodo periodo;
	private TipoLiquidacao tipoLiquidacao;
	/**
	 * An array of products, stored and returned by reference. It is nullable even when
	 * tipoLiquidacao does not concern cards.
	 */
	private ProdutoBandeiraCartao[] produtoBandeiraCartao;
	/**
	 * Three-state like considerarTodasFiliais, so null must be handled before unboxing.
	 */
	private Boolean apenasDocAutorizados;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Boolean getConsiderarTodasFiliais() {
		return considerarTodasFiliais;
	}

	public void setConsiderarTodasFiliais(Boolean considerarTodasFiliais) {
		this.considerarTodasFiliais = considerarTodasFiliais;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public TipoPeriodo getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodo tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoLiquidacao getTipoLiquidacao() {
		return tipoLiquidacao;
	}

	public void setTipoLiquidacao(TipoLiquidacao tipoLiquidacao) {
		this.tipoLiquidacao = tipoLiquidacao;
	}

	public ProdutoBandeiraCartao[] getProdutoBandeiraCartao() {
		return produtoBandeiraCartao;
	}

	public void setProdutoBandeiraCartao(ProdutoBandeiraCartao[] produtoBandeiraCartao) {
		this.produtoBandeiraCartao = produtoBandeiraCartao;
	}

	public Boolean getApenasDocAutorizados() {
		return apenasDocAutorizados;
	}

	public void setApenasDocAutorizados(Boolean apenasDocAutorizados) {
		this.apenasDocAutorizados = apenasDocAutorizados;
	}
}
