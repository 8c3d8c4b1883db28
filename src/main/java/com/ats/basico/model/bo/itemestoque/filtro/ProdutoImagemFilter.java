/*
 * Plain mutable carrier for optional grade, product and level values; it does no checking of its
 * own, so any of the three may be null.
 */
package com.ats.basico.model.bo.itemestoque.filtro;

public class ProdutoImagemFilter {
	
	private Long gradeId;
	private Long produtoId;
	private Integer nivel;
	
	public ProdutoImagemFilter() {
		super();
	}

	/**
	 * Arguments are stored as given, nulls included, while the no-argument constructor leaves
	 * every field null for setter-based filling.
	 */
	public ProdutoImagemFilter(Long gradeId, Long produtoId, Integer nivel) {
		super();
		this.gradeId = gradeId;
		this.produtoId = produtoId;
		this.nivel = nivel;
	}

	public Long getGradeId() {
		return gradeId;
	}
	public void setGradeId(Long gradeId) {
		this.gradeId = gradeId;
	}
	public Long getProdutoId() {
		return produtoId;
	}
	public void setProdutoId(Long produtoId) {
		this.produtoId = produtoId;
	}
	public Integer getNivel() {
		return nivel;
	}
	public void setNivel(Integer nivel) {
		this.nivel = nivel;
	}	
	
}
