/*
 * A column of a query report: the field name the template reads and the expression that takes its
 * value from a row of the query. The expression starts with the index of the column in the row
 * (when the query returns several values) and may go on with a property path, as in
 * "1.pessoa.nome"; without an index the path is read from the row itself.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class CampoRelatorio extends PersistentImpl {

	private static final long serialVersionUID = -4391950337640129262L;

	private Relatorio relatorio;

	/** Nome do campo no modelo do relatório */
	private String nome;

	/** Expressão do valor: índice da coluna e/ou caminho da propriedade */
	private String expressao;

	/** Posição do campo na linha do relatório */
	private Integer ordem;

	@ManyToOne
	public Relatorio getRelatorio() {
		return relatorio;
	}

	public void setRelatorio(Relatorio relatorio) {
		this.relatorio = relatorio;
	}

	@NotNull
	@Column(length = 100, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(length = 250)
	public String getExpressao() {
		return expressao;
	}

	public void setExpressao(String expressao) {
		this.expressao = expressao;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

}
