/*
 * A product line of the load assembly order report. Lines sort by
 * product code, then by description.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

/**
 * Ordering uses the two text fields only and quantidade plays no part. Two lines with the same
 * code and description compare as 0 and keep their relative order under a stable sort such as
 * Collections.sort.
 */
public class DadosItemRelatorioOrdemMontagem implements Serializable, Comparable<DadosItemRelatorioOrdemMontagem> {

	private static final long serialVersionUID = 167477116945766565L;

	private String codProduto;
	private String produto;
	private Integer quantidade;

	@Override
	public int compareTo(DadosItemRelatorioOrdemMontagem outro) {
		// Both codes go through NullUtil.stringNotNull before String.compareTo, so the order is by
		// character: code "10" sorts before "9" because '1' precedes '9'.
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

}
