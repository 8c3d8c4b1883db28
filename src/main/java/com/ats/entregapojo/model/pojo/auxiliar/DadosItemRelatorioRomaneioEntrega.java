/*
 * A product line of the delivery packing list, with what was loaded and what was delivered. Lines sort by
 * product code, then by description.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

/**
 * Uses the same product-code-then-description ordering as the assembly order line; neither
 * quantity takes part in it.
 */
public class DadosItemRelatorioRomaneioEntrega implements Serializable, Comparable<DadosItemRelatorioRomaneioEntrega> {

	private static final long serialVersionUID = 342814395674044267L;

	private String codProduto;
	private String produto;
	private Integer quantidade;
	/**
	 * Sits beside quantidade, the loaded amount, so the report can show both figures for the same
	 * product.
	 */
	private Integer quantidadeEntrega;
	/**
	 * This flag is kept apart from quantidadeEntrega, and neither setter touches the other field,
	 * so whoever fills the line must set both to agree. Being a Boolean, the flag can itself be
	 * null, which is neither true nor false.
	 */
	private Boolean quantidadeEntregaIsNull;

	@Override
	public int compareTo(DadosItemRelatorioRomaneioEntrega outro) {
		// Only when the codes tie, as with two lines both coded "A1", does the description decide.
		int comparacao = NullUtil.stringNotNull(codProduto).compareTo(NullUtil.stringNotNull(outro.codProduto));
		return comparacao != 0 ? comparacao : NullUtil.stringNotNull(produto).compareTo(NullUtil.stringNotNull(outro.produto));
	}

	public String getCodProduto() {
		return codProduto;
	}

	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}

	public String getProduto() {
		return produto;
	}

	public void setProduto(String produto) {
		this.produto = produto;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public Integer getQuantidadeEntrega() {
		return quantidadeEntrega;
	}

	public void setQuantidadeEntrega(Integer quantidadeEntrega) {
		this.quantidadeEntrega = quantidadeEntrega;
	}

	public Boolean getQuantidadeEntregaIsNull() {
		return quantidadeEntregaIsNull;
	}

	public void setQuantidadeEntregaIsNull(Boolean quantidadeEntregaIsNull) {
		this.quantidadeEntregaIsNull = quantidadeEntregaIsNull;
	}

}
