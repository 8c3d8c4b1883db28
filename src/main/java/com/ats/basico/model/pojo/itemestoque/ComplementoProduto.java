/*
 * Stock and cost of one grade of a product in one branch: stock, reserved stock, minimum and
 * maximum, average, current and managerial cost, and whether the price follows the markup.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class ComplementoProduto extends PersistentImpl {

	private static final long serialVersionUID = -1063845503219011840L;

	/**
	 * Product, branch and grade relationship together say which grade of which product, in which
	 * branch, this row covers. Each is a separate lazy many-to-one link.
	 */
	private Produto produto;
	private Filial filial;
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * Quantities and costs are Double, not BigDecimal, so they are subject to binary
	 * floating-point rounding: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double estoque;
	/**
	 * Reserved stock is stored apart from estoque, and this class never subtracts one from the
	 * other.
	 */
	private Double estoqueReservado;
	private Double estoqueMinimo;
	private Double estoqueMaximo;
	private Double precoMedio;
	private Double precoCusto;
	private Double precoCustoGerencial;
	/**
	 * Boxed Boolean, so null is a distinct state from false.
	 */
	private Boolean calculaPrecoMarkupAuto;

	/**
	 * Lazy fetch returns a proxy. Reading the product's fields after the persistence session has
	 * closed can raise a lazy initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getEstoqueReservado() {
		return estoqueReservado;
	}

	public void setEstoqueReservado(Double estoqueReservado) {
		this.estoqueReservado = estoqueReservado;
	}

	public Double getEstoqueMinimo() {
		return estoqueMinimo;
	}

	public void setEstoqueMinimo(Double estoqueMinimo) {
		this.estoqueMinimo = estoqueMinimo;
	}

	public Double getEstoqueMaximo() {
		return estoqueMaximo;
	}

	public void setEstoqueMaximo(Double estoqueMaximo) {
		this.estoqueMaximo = estoqueMaximo;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getPrecoCustoGerencial() {
		return precoCustoGerencial;
	}

	public void setPrecoCustoGerencial(Double precoCustoGerencial) {
		this.precoCustoGerencial = precoCustoGerencial;
	}

	public Boolean getCalculaPrecoMarkupAuto() {
		return calculaPrecoMarkupAuto;
	}

	public void setCalculaPrecoMarkupAuto(Boolean calculaPrecoMarkupAuto) {
		this.calculaPrecoMarkupAuto = calculaPrecoMarkupAuto;
	}
}
