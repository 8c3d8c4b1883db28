/*
 * One row of the dynamic ABC curve: the grouping key and its description (or, in the specific
 * report, one item with its sale date), the totals, the markup, the shares and the running sums.
 * The natural order is by sale date, then by description.
 */
package com.ats.venda.model.pojo.auxiliar.abc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Apart from compareTo, the getters and setters only store values. equals and hashCode are not
 * overridden, so two rows with the same fields are still different objects.
 */
public class DadoCurvaAbcDinamica implements Serializable, Comparable<DadoCurvaAbcDinamica> {

	private static final long serialVersionUID = 522579187259584483L;

	private Long id;
	/**
	 * A boxed Integer that stays null until the caller numbers the rows.
	 */
	private Integer numeroSequencial;
	private Date dataVenda;
	private String descricao;
	private String referencia;
	private BigDecimal quantidade;
	private BigDecimal totalVenda;
	private BigDecimal totalCusto;
	private BigDecimal descontoValorTotal;
	/**
	 * markup is an amount and markupPerc a percentage. TotalCurvaAbcDinamica sums only markup,
	 * never markupPerc.
	 */
	private BigDecimal markup;
	private BigDecimal markupPerc;
	private BigDecimal percentualVenda;
	private BigDecimal percentualMarkup;
	/**
	 * The running sums are set by the caller. This class only stores them and never computes them
	 * from the other fields.
	 */
	private BigDecimal vendaAcumulada;
	private BigDecimal markupAcumulado;
	private BigDecimal percentualAcumulado;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getNumeroSequencial() {
		return numeroSequencial;
	}

	public void setNumeroSequencial(Integer numeroSequencial) {
		this.numeroSequencial = numeroSequencial;
	}

	public Date getDataVenda() {
		return dataVenda;
	}

	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getTotalVenda() {
		return totalVenda;
	}

	public void setTotalVenda(BigDecimal totalVenda) {
		this.totalVenda = totalVenda;
	}

	public BigDecimal getTotalCusto() {
		return totalCusto;
	}

	public void setTotalCusto(BigDecimal totalCusto) {
		this.totalCusto = totalCusto;
	}

	public BigDecimal getDescontoValorTotal() {
		return descontoValorTotal;
	}

	public void setDescontoValorTotal(BigDecimal descontoValorTotal) {
		this.descontoValorTotal = descontoValorTotal;
	}

	public BigDecimal getMarkup() {
		return markup;
	}

	public void setMarkup(BigDecimal markup) {
		this.markup = markup;
	}

	public BigDecimal getMarkupPerc() {
		return markupPerc;
	}

	public void setMarkupPerc(BigDecimal markupPerc) {
		this.markupPerc = markupPerc;
	}

	public BigDecimal getPercentualVenda() {
		return percentualVenda;
	}

	public void setPercentualVenda(BigDecimal percentualVenda) {
		this.percentualVenda = percentualVenda;
	}

	public BigDecimal getPercentualMarkup() {
		return percentualMarkup;
	}

	public void setPercentualMarkup(BigDecimal percentualMarkup) {
		this.percentualMarkup = percentualMarkup;
	}

	public BigDecimal getVendaAcumulada() {
		return vendaAcumulada;
	}

	public void setVendaAcumulada(BigDecimal vendaAcumulada) {
		this.vendaAcumulada = vendaAcumulada;
	}

	public BigDecimal getMarkupAcumulado() {
		return markupAcumulado;
	}

	public void setMarkupAcumulado(BigDecimal markupAcumulado) {
		this.markupAcumulado = markupAcumulado;
	}

	public BigDecimal getPercentualAcumulado() {
		return percentualAcumulado;
	}

	public void setPercentualAcumulado(BigDecimal percentualAcumulado) {
		this.percentualAcumulado = percentualAcumulado;
	}

	@Override
	public int compareTo(DadoCurvaAbcDinamica outro) {
		// Date comes first and description second. For example, two rows on the same day with
		// descriptions "A" and "B" put "A" first. Because Date.compareTo compares milliseconds,
		// rows on the same day but at different times are ordered by time before description.
		int retorno = compara(dataVenda, outro.dataVenda);
		if (retorno == 0) {
			retorno = compara(descricao, outro.descricao);
		}
		// Rows that tie on both date and description return 0. A stable sort such as List.sort
		// keeps their earlier relative order.
		return retorno;
	}

	/**
	 * Puts nulls last. For example, compara(null, someDate) returns 1, so a row without a date
	 * sorts after every dated row, and two nulls compare as 0. The bound T extends Comparable<T>
	 * fits both Date and String.
	 */
	private static <T extends Comparable<T>> int compara(T um, T outro) {
		if (um == null) {
			return outro == null ? 0 : 1;
		}
		return outro == null ? -1 : um.compareTo(outro);
	}
}
