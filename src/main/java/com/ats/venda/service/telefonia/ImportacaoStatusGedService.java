/*
 * Imports the GED status spreadsheet of the telephony contracts.
 */
package com.ats.venda.service.telefonia;

import com.ats.telefoniapojo.model.pojo.ItemPlanilhaGed;

import java.util.Collection;

public interface ImportacaoStatusGedService {

	/**
	 * @return os itens da planilha GED, com o resultado da importação de cada um
	 */
	Collection<ItemPlanilhaGed> importaStatusGed(Collection<ItemPlanilhaGed> itens, Boolean atualizarStatusJaCO);

}
