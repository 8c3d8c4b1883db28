/*
 * One representation order set against a goal (aliases of retornaVendasRepresentacaoPorEntidade):
 * the entity (filial, seller or a label), date, values ordered and billed, and the goal's period
 * and targets.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A serializable holder with no logic: each getter returns what its setter stored, and every field
 * starts as null.
 */
public class VendasParaMetasAux implements Serializable {

	private static final long serialVersionUID = 844831037251912451L;

	/**
	 * Typed Object so one field can hold different kinds of entity, which means a reader must
	 * check the runtime type before casting it.
	 */
	private Object entidade;
	private Date dataPedido;
	/**
	 * The ordered value is kept apart from the billed value so that each can be set against its
	 * own target, valorMetaPedidos or valorMetaFaturado.
	 */
	private BigDecimal valorPedidos;
	private BigDecimal valorFaturado;
	/**
	 * The enum value stays null until it is set.
	 */
	private PeriodoMetaGeral periodo;
	/**
	 * Boxed BigDecimal, null until set; nothing here checks it against valorPedidos.
	 */
	private BigDecimal valorMetaPedidos;
	private BigDecimal valorMetaFaturado;

	public Object getEntidade() {
		return entidade;
	}

	public void setEntidade(Object entidade) {
		this.entidade = entidade;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public BigDecimal getValorPedidos() {
		return valorPedidos;
	}

	public void setValorPedidos(BigDecimal valorPedidos) {
		this.valorPedidos = valorPedidos;
	}

	public BigDecimal getValorFaturado() {
		return valorFaturado;
	}

	public void setValorFaturado(BigDecimal valorFaturado) {
		this.valorFaturado = valorFaturado;
	}

	public PeriodoMetaGeral getPeriodo() {
		return periodo;
	}

	public void setPeriodo(PeriodoMetaGeral periodo) {
		this.periodo = periodo;
	}

	public BigDecimal getValorMetaPedidos() {
		return valorMetaPedidos;
	}

	public void setValorMetaPedidos(BigDecimal valorMetaPedidos) {
		this.valorMetaPedidos = valorMetaPedidos;
	}

	public BigDecimal getValorMetaFaturado() {
		return valorMetaFaturado;
	}

	public void setValorMetaFaturado(BigDecimal valorMetaFaturado) {
		this.valorMetaFaturado = valorMetaFaturado;
	}
}
