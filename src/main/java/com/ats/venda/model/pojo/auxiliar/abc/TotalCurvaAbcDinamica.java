/*
 * General totals of the dynamic ABC curve: soma adds every row of the result, somaRanking only the
 * rows kept after the cut to the top N.
 */
package com.ats.venda.model.pojo.auxiliar.abc;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Every total starts at zero and only grows through soma and somaRanking; nothing here resets
 * them.
 */
public class TotalCurvaAbcDinamica implements Serializable {

	private static final long serialVersionUID = 810476046605862375L;

	private BigDecimal quantidade;
	private BigDecimal venda;
	private BigDecimal custo;
	private BigDecimal markup;
	private BigDecimal quantidadeRanking;
	private BigDecimal vendaRanking;
	private BigDecimal custoRanking;
	private BigDecimal markupRanking;

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getVenda() {
		return venda;
	}

	public void setVenda(BigDecimal venda) {
		this.venda = venda;
	}

	public BigDecimal getCusto() {
		return custo;
	}

	public void setCusto(BigDecimal custo) {
		this.custo = custo;
	}

	public BigDecimal getMarkup() {
		return markup;
	}

	public void setMarkup(BigDecimal markup) {
		this.markup = markup;
	}

	public BigDecimal getQuantidadeRanking() {
		return quantidadeRanking;
	}

	public void setQuantidadeRanking(BigDecimal quantidadeRanking) {
		this.quantidadeRanking = quantidadeRanking;
	}

	public BigDecimal getVendaRanking() {
		return vendaRanking;
	}

	public void setVendaRanking(BigDecimal vendaRanking) {
		this.vendaRanking = vendaRanking;
	}

	public BigDecimal getCustoRanking() {
		return custoRanking;
	}

	public void setCustoRanking(BigDecimal custoRanking) {
		this.custoRanking = custoRanking;
	}

	public BigDecimal getMarkupRanking() {
		return markupRanking;
	}

	public void setMarkupRanking(BigDecimal markupRanking) {
		this.markupRanking = markupRanking;
	}

	/**
	 * Starting at BigDecimal.ZERO rather than null lets the soma helper call add on the total
	 * without a null check.
	 */
	public TotalCurvaAbcDinamica() {
		this.quantidade = BigDecimal.ZERO;
		this.venda = BigDecimal.ZERO;
		this.custo = BigDecimal.ZERO;
		this.markup = BigDecimal.ZERO;
		this.quantidadeRanking = BigDecimal.ZERO;
		this.vendaRanking = BigDecimal.ZERO;
		this.custoRanking = BigDecimal.ZERO;
		this.markupRanking = BigDecimal.ZERO;
	}

	/**
	 * A null value leaves the total as it is. For example, a total of 10 with a null value stays
	 * 10, and with a value of 2.5 it becomes 12.5. BigDecimal is immutable, so the result has to
	 * be assigned back to the field.
	 */
	private static BigDecimal soma(BigDecimal total, BigDecimal valor) {
		return valor == null ? total : total.add(valor);
	}

	/**
	 * The dado must not be null, though any of its four amounts may be. The sum uses the markup
	 * amount, not markupPerc.
	 */
	public void soma(DadoCurvaAbcDinamica dado) {
		quantidade = soma(quantidade, dado.getQuantidade());
		venda = soma(venda, dado.getTotalVenda());
		custo = soma(custo, dado.getTotalCusto());
		markup = soma(markup, dado.getMarkup());
	}

	/**
	 * Keeps separate fields from soma, so a row passed to both methods counts in both sets of
	 * totals. Which rows reach this method is up to the caller.
	 */
	public void somaRanking(DadoCurvaAbcDinamica dado) {
		quantidadeRanking = soma(quantidadeRanking, dado.getQuantidade());
		vendaRanking = soma(vendaRanking, dado.getTotalVenda());
		custoRanking = soma(custoRanking, dado.getTotalCusto());
		markupRanking = soma(markupRanking, dado.getMarkup());
	}
}
