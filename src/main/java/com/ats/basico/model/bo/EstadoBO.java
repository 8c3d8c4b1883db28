/*
 * Business object for states: lookup by abbreviation and the validation of a state registration
 * (inscrição estadual) by the rules of each state.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.bo.BO;

public interface EstadoBO<Pojo extends Estado> extends BO<Pojo> {

	Pojo buscaUFEstado(String uf);

	/** Valida o formato e os dígitos verificadores da inscrição estadual conforme a UF. */
	Boolean inscricaoEstadualValida(String uf, String inscricaoEstadual);

	/** Valida a inscrição estadual conforme a UF do estado informado. */
	Boolean inscricaoEstadualValida(Estado estado, String inscricaoEstadual);

}
