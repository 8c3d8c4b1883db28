/*
 * Business side of the query reports: the reports a view offers and the report lines for a filter.
 */
package com.ats.relatorio.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * BO de relatórios.
 * 
 * @param <Pojo> Tipo do relatório.
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public interface RelatorioBO<Pojo extends Relatorio, Filtro> extends BO<Pojo> {

	/**
	 * Valida o filtro e lista as linhas do relatório.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro);

	/**
	 * Lista os relatórios oferecidos pela view.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaRelatorios(String nomeView);

}
