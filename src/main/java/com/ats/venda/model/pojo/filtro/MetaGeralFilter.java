/*
 * Criteria of the general goals search: level, period and ranges of billed and ordered values.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;

import java.math.BigDecimal;

/**
 * Extends SearchFilterImpl, so an instance carries whatever that base class holds in addition to
 * the six fields declared here.
 */
public class MetaGeralFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 798820592550830485L;

	/**
	 * metaPara and periodo hold enum constants and start null; setting one has no effect on the
	 * other.
	 */
	private EstabelecerMeta metaPara;
	private PeriodoMetaGeral periodo;
	/**
	 * The four BigDecimal bounds form two ranges, faturado and pedidos, each with an inicial and a
	 * final; every bound is independent, may be null, and the setters accept any order, so nothing
	 * here ensures inicial is at most final.
	 */
	private BigDecimal valorFaturadoInicial;
	private BigDecimal valorFaturadoFinal;
	private BigDecimal valorPedidosInicial;
	private BigDecimal valorPedidosFinal;

	public EstabelecerMeta getMetaPara() {
		return metaPara;
	}

	public void setMetaPara(EstabelecerMeta metaPara) {
		this.metaPara = metaPara;
	}

	public PeriodoMetaGeral getPeriodo() {
		return periodo;
	}

	public void setPeriodo(PeriodoMetaGeral periodo) {
		this.periodo = periodo;
	}

	public BigDecimal getValorFaturadoInicial() {
		return valorFaturadoInicial;
	}

	/**
	 * Stores the BigDecimal as given, scale included, so 10 and 10.00 are kept as values that
	 * compareTo treats as equal but equals does not.
	 */
	public void setValorFaturadoInicial(BigDecimal valorFaturadoInicial) {
		this.valorFaturadoInicial = valorFaturadoInicial;
	}

	public BigDecimal getValorFaturadoFinal() {
		return valorFaturadoFinal;
	}

	public void setValorFaturadoFinal(BigDecimal valorFaturadoFinal) {
		this.valorFaturadoFinal = valorFaturadoFinal;
	}

	public BigDecimal getValorPedidosInicial() {
		return valorPedidosInicial;
	}

	public void setValorPedidosInicial(BigDecimal valorPedidosInicial) {
		this.valorPedidosInicial = valorPedidosInicial;
	}

	public BigDecimal getValorPedidosFinal() {
		return valorPedidosFinal;
	}

	public void setValorPedidosFinal(BigDecimal valorPedidosFinal) {
		this.valorPedidosFinal = valorPedidosFinal;
	}
}
