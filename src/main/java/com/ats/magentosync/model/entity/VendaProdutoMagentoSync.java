/*
 * A line of a sale received from the shop: the grade reference of the product, quantity and price.
 */
package com.ats.magentosync.model.entity;

public class VendaProdutoMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = 3553526311366049047L;

	private String referenciaRelacionamentoGrade;

	private Double quantidade;

	private Double preco;

	public String getReferenciaRelacionamentoGrade() {
		return referenciaRelacionamentoGrade;
	}

	public void setReferenciaRelacionamentoGrade(String referenciaRelacionamentoGrade) {
		this.referenciaRelacionamentoGrade = referenciaRelacionamentoGrade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

}
