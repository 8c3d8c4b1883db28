/*
 * Named formula (price, cost, accounting value) evaluated by the formula service.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class Formula extends PersistentImpl {

	private static final long serialVersionUID = 256978629150983230L;

	private String nome;
	private String formula;

	/**
	 * Required name of up to 60 characters.
	 */
	@Column(length = 60, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * The expression is kept as text of up to 2000 characters. Nothing here parses or validates
	 * it.
	 */
	@Column(length = 2000)
	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}
}
