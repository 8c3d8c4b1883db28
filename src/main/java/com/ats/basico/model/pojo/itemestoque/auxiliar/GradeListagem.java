/*
 * Grade of the price and stock lookup with its stock per branch.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * Bean with no logic; all fields start null.
 */
public class GradeListagem implements Serializable {

	private static final long serialVersionUID = -3278804831941676148L;

	/**
	 * Stores the caller's list by reference; it may hold FilialEstoqueAuxiliar objects, since they
	 * extend FilialEstoque.
	 */
	private List<FilialEstoque> filialEstoques;
	/**
	 * Grade given as text only.
	 */
	private String grade;
	/**
	 * Wrapper Double; null when unset.
	 */
	private Double preco;

	public List<FilialEstoque> getFilialEstoques() {
		return filialEstoques;
	}

	public void setFilialEstoques(List<FilialEstoque> filialEstoques) {
		this.filialEstoques = filialEstoques;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}
}
