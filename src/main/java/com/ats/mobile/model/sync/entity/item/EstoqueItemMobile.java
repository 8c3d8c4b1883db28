/*
 * Stock entry with its available quantity in estoqueDisp. It refers to its item, filial and grade
 * by Long id rather than by embedded objects. The id and version come from AbstractEntityMobile,
 * and in TipoEntidadeSync ESTOQUE depends on ITEM and FILIAL.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

public class EstoqueItemMobile extends AbstractEntityMobile {
	
	private static final long serialVersionUID = -6493542179305656869L;
	
	private Long item;
	private Long filial;
	private Long grade;
	private Double estoqueDisp;
	
	public Long getItem() {
		return item;
	}
	
	public void setItem(Long item) {
		this.item = item;
	}
	
	public Long getFilial() {
		return filial;
	}
	
	public void setFilial(Long filial) {
		this.filial = filial;
	}
	
	public Long getGrade() {
		return grade;
	}
	
	public void setGrade(Long grade) {
		this.grade = grade;
	}
	
	public Double getEstoqueDisp() {
		return estoqueDisp;
	}
	
	public void setEstoqueDisp(Double estoqueDisp) {
		this.estoqueDisp = estoqueDisp;
	}

}
