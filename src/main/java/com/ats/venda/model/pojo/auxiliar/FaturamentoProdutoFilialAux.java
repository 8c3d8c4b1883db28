/*
 * One product of the billing per product and filial query: its id, code, description, whether it
 * is sold by grade, and the figures of each grade.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Collection;

public class FaturamentoProdutoFilialAux implements Serializable {

	private static final long serialVersionUID = 519700812651552613L;

	private Long idProduto;
	private String codigo;
	private String descricao;
	private Boolean usaGrade;
	private Collection<FaturamentoProdutoFilialGradeAux> grades;

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Boolean getUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}

	public Collection<FaturamentoProdutoFilialGradeAux> getGrades() {
		return grades;
	}

	public void setGrades(Collection<FaturamentoProdutoFilialGradeAux> grades) {
		this.grades = grades;
	}
}
