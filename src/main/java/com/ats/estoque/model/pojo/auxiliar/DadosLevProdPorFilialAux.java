/*
 * One row of the product survey by branch, filled by column alias from the survey SQL: the
 * product, branch, group and subgroup, the quantities bought, sold and transferred, prices,
 * last entry date and current stock.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * A plain serializable holder. Since rows are filled by column alias, each property name must
 * match an alias in the survey query, and renaming a setter means changing that alias too.
 */
public class DadosLevProdPorFilialAux implements Serializable {

	private static final long serialVersionUID = 212793915406726988L;

	/**
	 * The ids are Long and the codes String. The query's columns must yield those types for the
	 * alias mapping to set them.
	 */
	private Long itemId;
	private String codProduto;
	private String descricao;
	private Long filialId;
	private String codFilial;
	private String codigoGru;
	private String nomeGru;
	private String codigoSubGru;
	private String nomeSubGru;
	/**
	 * All quantities are Double wrappers. A column with no rows behind it can leave a value null,
	 * and summing without a null check then throws NullPointerException.
	 */
	private Double saldoAntCompra;
	private Double quantComprada;
	private Double quantSaida;
	/**
	 * Transfer exits and entries are separate fields. Nothing here nets them against each other or
	 * against quantSaida.
	 */
	private Double saidaTrans;
	private Double entradaTrans;
	/**
	 * The prices are stored exactly as the query returns them. Nothing here relates cost to sale
	 * price.
	 */
	private Double precoCusto;
	private Double precoVenda;
	/**
	 * java.util.Date. It is null until set, for example when the query returns no entry date for
	 * the row.
	 */
	private Date dataEntrada;
	/**
	 * Stored as returned by the query. The class does not compute it from the earlier balance and
	 * the movement quantities.
	 */
	private Double estoqueAtual;

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public String getCodProduto() {
		return codProduto;
	}

	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Long getFilialId() {
		return filialId;
	}

	public void setFilialId(Long filialId) {
		this.filialId = filialId;
	}

	public String getCodFilial() {
		return codFilial;
	}

	public void setCodFilial(String codFilial) {
		this.codFilial = codFilial;
	}

	public String getCodigoGru() {
		return codigoGru;
	}

	public void setCodigoGru(String codigoGru) {
		this.codigoGru = codigoGru;
	}

	public String getNomeGru() {
		return nomeGru;
	}

	public void setNomeGru(String nomeGru) {
		this.nomeGru = nomeGru;
	}

	public String getCodigoSubGru() {
		return codigoSubGru;
	}

	public void setCodigoSubGru(String codigoSubGru) {
		this.codigoSubGru = codigoSubGru;
	}

	public String getNomeSubGru() {
		return nomeSubGru;
	}

	public void setNomeSubGru(String nomeSubGru) {
		this.nomeSubGru = nomeSubGru;
	}

	public Double getSaldoAntCompra() {
		return saldoAntCompra;
	}

	public void setSaldoAntCompra(Double saldoAntCompra) {
		this.saldoAntCompra = saldoAntCompra;
	}

	public Double getQuantComprada() {
		return quantComprada;
	}

	public void setQuantComprada(Double quantComprada) {
		this.quantComprada = quantComprada;
	}

	public Double getQuantSaida() {
		return quantSaida;
	}

	public void setQuantSaida(Double quantSaida) {
		this.quantSaida = quantSaida;
	}

	public Double getSaidaTrans() {
		return saidaTrans;
	}

	public void setSaidaTrans(Double saidaTrans) {
		this.saidaTrans = saidaTrans;
	}

	public Double getEntradaTrans() {
		return entradaTrans;
	}

	public void setEntradaTrans(Double entradaTrans) {
		this.entradaTrans = entradaTrans;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getPrecoVenda() {
		return precoVenda;
	}

	public void setPrecoVenda(Double precoVenda) {
		this.precoVenda = precoVenda;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Double getEstoqueAtual() {
		return estoqueAtual;
	}

	public void setEstoqueAtual(Double estoqueAtual) {
		this.estoqueAtual = estoqueAtual;
	}

}
