/*
 * Change of the carrier prices that hold for any date (the default period): lists the prices of
 * an item for a kind of table, kind of price and regional, and saves the prices changed.
 */
package com.ats.telefonia.facade;

import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AlteracaoPrecosOperadoraFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<TabelaPrecoItemTelefonia> lista(AlteracaoPrecosOperadoraFilter filtro);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salva(List<TabelaPrecoItemTelefonia> precos);

}
