/*
 * Product found with a repeated reference: id, code and description.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

/**
 * Bean with no logic; all three fields start null.
 */
public class ProdutoValidacaoAuxiliar implements Serializable {

	private static final long serialVersionUID = -633328439217146619L;

	/**
	 * Code and description are text as the caller sets them.
	 */
	private String codigoProduto;
	private String descricaoProduto;
	/**
	 * Wrapper Long; null until set.
	 */
	private Long idProduto;

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}
}
