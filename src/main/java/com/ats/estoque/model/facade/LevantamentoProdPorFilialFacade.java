/*
 * Paged search facade whose results are master-detail records with a MestreLevantamentoProd
 * master, filtered by a ConsultaLevProdPorFilialFilter; it adds no methods of its own.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.auxiliar.MestreLevantamentoProd;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;

public interface LevantamentoProdPorFilialFacade<Detalhamento extends MestreDetalhe<MestreLevantamentoProd, Detalhamento>, Filtro extends ConsultaLevProdPorFilialFilter>
		extends PesquisaPaginavelFacade<Detalhamento, Filtro> {

}
