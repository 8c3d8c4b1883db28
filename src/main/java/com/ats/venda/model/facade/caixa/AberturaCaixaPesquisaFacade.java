/*
 * Search of cash desk openings.
 */
package com.ats.venda.model.facade.caixa;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AberturaCaixaPesquisaFacade<Pojo extends AberturaCaixa, Filtro extends SearchFilter> extends PesquisaLuceneFacade<Pojo, Filtro> {

	/**
	 * Valida que a abertura selecionada não possui movimento.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void possuiMovimento(Pojo selecionado);

	/**
	 * Valida que os parâmetros da abertura de caixa e do fechamento estão configurados.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaParametrosConfigurados();

}
