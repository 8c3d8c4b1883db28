/*
 * Search of opportunities: name prefix and period of the expected delivery.
 */
package com.ats.crm.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * This filter adds two criteria to the base search filter. Either one can stay null, because
 * nothing here enforces a value.
 */
public class OportunidadeFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 2087414926087101542L;

	private String nome;

	private Periodo periodo;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

}
