/*
 * One level of the income statement (DRE) structure, kept as JSON: its position, description, the
 * codes of the values it adds up (a leading minus subtracts), whether it is a result line, and its
 * sub-levels.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

public class NivelDRE implements Serializable {

	private static final long serialVersionUID = -565457724063009309L;

	private Integer id;
	private String descricao;
	private List<String> codigos;
	private boolean resultado;
	private List<NivelDRE> filhos;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public List<String> getCodigos() {
		return codigos;
	}

	public void setCodigos(List<String> codigos) {
		this.codigos = codigos;
	}

	public boolean isResultado() {
		return resultado;
	}

	public void setResultado(boolean resultado) {
		this.resultado = resultado;
	}

	public List<NivelDRE> getFilhos() {
		return filhos;
	}

	public void setFilhos(List<NivelDRE> filhos) {
		this.filhos = filhos;
	}
}
