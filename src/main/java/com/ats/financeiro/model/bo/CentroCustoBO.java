/*
 * Business rules of the cost centres: the code mask and the key/value lists of the cost centres of a
 * branch.
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

public interface CentroCustoBO<Pojo extends CentroCusto> extends BO<Pojo> {

	/**
	 * Mask of the cost centre codes, as configured.
	 */
	String getMascaraCodigo();

	/**
	 * Formats a code with the mask; an empty code stays as it is.
	 */
	String aplicaMascara(String codigo);

	Collection<ChaveValor<Long, String>> listaCentroCustoFilialChaveValor(Filial filial);

	/**
	 * Key/value list of the cost centres of the branch of the logged user.
	 */
	Collection<ChaveValor<Long, String>> listaFilialLogadaChaveValor();
}
