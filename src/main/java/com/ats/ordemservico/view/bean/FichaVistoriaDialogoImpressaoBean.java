/*
 * Marker interface narrowing the generic print-dialog bean to filters of type
 * ImpressaoFichaVistoria, adding no methods.
 */
package com.ats.ordemservico.view.bean;

import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoFichaVistoria;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public interface FichaVistoriaDialogoImpressaoBean<Filtro extends ImpressaoFichaVistoria>
		extends DialogoImpressaoBean<Filtro> {

}
