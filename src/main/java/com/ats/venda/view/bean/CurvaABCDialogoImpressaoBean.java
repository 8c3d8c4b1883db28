/*
 * Narrows the generic print dialog contract to ABC curve report filters and adds no members.
 */
package com.ats.venda.view.bean;

import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.CurvaAbcRelatorioFilter;

public interface CurvaABCDialogoImpressaoBean <Filtro extends CurvaAbcRelatorioFilter>extends DialogoImpressaoBean<Filtro> {

	
}
