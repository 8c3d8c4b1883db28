/*
 * An item and grade counted with different units or quantities by the users of the same
 * inventory date.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Each object carries a single user and a single quantity, so two users whose counts of the same
 * item and grade differ take two objects.
 */
public class ItensDivergentesDigitacaoAcertoEstoqueAux implements Serializable {

	private static final long serialVersionUID = 251487614747503079L;

	private String codigo;
	private String descricao;
	/**
	 * Grade as display text, compared by nothing in this class.
	 */
	private String grade;
	private String usuario;
	/**
	 * Stored as given, with no unit attached to it in this object.
	 */
	private BigDecimal quantidade;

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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

}
