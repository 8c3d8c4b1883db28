/*
 * Maintenance of the stock priority among branches that the order configuration screen edits: a
 * new priority is included and an existing one altered, on the generic maintenance facade; a branch that
 * does not use the stock of the others has none to save.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.facade.PrioridadeEstoqueFilialFacade;

public class PrioridadeEstoqueFilialFacadeImpl<Pojo extends PrioridadeEstoqueFilial> extends GenericCadastroFacade<Pojo> implements PrioridadeEstoqueFilialFacade<Pojo> {

	private static final long serialVersionUID = -6930113825601270584L;

	@Override
	public void salva(Pojo prioridade) {
		if (prioridade == null) {
			return;
		}
		if (prioridade.getId() == null) {
			inclui(prioridade);
		} else {
			altera(prioridade);
		}
	}

}
