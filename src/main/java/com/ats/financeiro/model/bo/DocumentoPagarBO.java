/*
 * Business rules of the payables.
 */
package com.ats.financeiro.model.bo;

import java.util.Date;
import java.util.Collection;
import com.ats.financeiro.model.pojo.DocumentoPagar;

public interface DocumentoPagarBO<Pojo extends DocumentoPagar> extends DocumentoBO<Pojo> {

	/**
	 * Ids dos registros excluídos desde a data (sincronização com o Resulth Gestor).
	 */
	Collection<Long> buscaExcluidos(Date desde);

}
