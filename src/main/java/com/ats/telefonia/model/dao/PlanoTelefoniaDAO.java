/*
 * Persistence of the carriers' phone plans.
 */
package com.ats.telefonia.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.List;

public interface PlanoTelefoniaDAO<Pojo extends PlanoTelefonia> extends DAO<Pojo, Long> {

	/**
	 * Returns the active plans in the operation's list of plans, ordered by description. The BO
	 * never calls it with a null operation.
	 */
	List<Pojo> listaAtivosPorOperacao(OperacaoTelefonia operacao);

}
