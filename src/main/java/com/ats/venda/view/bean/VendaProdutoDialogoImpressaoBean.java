/*
 * Narrows the generic print dialog contract to product sales report filters and adds no members.
 */
package com.ats.venda.view.bean;

import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.VendaProdutoRelatorioFilter;

public interface VendaProdutoDialogoImpressaoBean<Filtro extends VendaProdutoRelatorioFilter>
		extends DialogoImpressaoBean<Filtro> {

}
