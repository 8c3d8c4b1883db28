/*
 * One product grade reference sent to the sync: the product, the grades of the reference, the
 * summed stock and the version of the grade relation.
 */
package com.ats.magentosync.model.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RelacionamentoGradeMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = -6887512693213549402L;

	private ProdutoMagentoSync produto;

	private List<GradeMagentoSync> grades;

	private Double estoque;

	private Date version;

	/**
	 * Copia os dados de outro relacionamento; a lista de grades é nova, com as mesmas grades.
	 */
	public void copiaPropriedades(RelacionamentoGradeMagentoSync outro) {
		this.produto = outro.getProduto();
		this.grades = outro.getGrades() == null ? null : new ArrayList<GradeMagentoSync>(outro.getGrades());
		this.estoque = outro.getEstoque();
		this.version = outro.getVersion();
	}

	public ProdutoMagentoSync getProduto() {
		return produto;
	}

	public void setProduto(ProdutoMagentoSync produto) {
		this.produto = produto;
	}

	public List<GradeMagentoSync> getGrades() {
		return grades;
	}

	public void setGrades(List<GradeMagentoSync> grades) {
		this.grades = grades;
	}

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

}
