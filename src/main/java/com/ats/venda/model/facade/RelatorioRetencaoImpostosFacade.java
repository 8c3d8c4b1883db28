/*
 * Search and report of the taxes withheld on invoices.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;

public interface RelatorioRetencaoImpostosFacade<Pojo extends RelatorioRetencoesImpostos, Filtro extends RelatorioRetencoesImpostosFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

}
