/*
 * Reversal of liquidations: the liquidations found for a filter and reversing the ones chosen.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface EstornoLiquidacaoDocumentoFacade {

	/**
	 * Read-only query; the chosen entries go back to estorna, which wants a List, while this
	 * returns a Collection.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<LiquidacaoDocumento> listaLiquidacoes(EstornoLiquidacaoDocumentoFilter filtro);

	/**
	 * REQUIRED and not read-only, so the list is reversed within one transaction, the caller's
	 * when present.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void estorna(List<LiquidacaoDocumento> liquidacoes);
}
