/*
 * Binds the print dialog bean contract to ItemPrecoGeralDialogoManutencaoFilter filters, adding no
 * members of its own.
 */
package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.itemestoque.filtro.ItemPrecoGeralDialogoManutencaoFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public interface ItemPrecoGeralDialogoImpressaoBean<Filtro extends ItemPrecoGeralDialogoManutencaoFilter> 
	extends DialogoImpressaoBean<Filtro> {
}
