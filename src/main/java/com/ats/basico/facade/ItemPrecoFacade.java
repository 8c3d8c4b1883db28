/*
 * Price maintenance of a single item: builds the change record of its current prices and
 * applies an edited record.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ItemPrecoFacade<Pojo extends AlteracaoPrecoItem> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo geraRegistroAlteracao(Item item);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void atualizaPrecos(Pojo alteracao);

}
