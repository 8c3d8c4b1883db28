/*
 * Narrows the print-dialog contract to commission report filters without adding any methods.
 */
package com.ats.comissao.view.bean;

import com.ats.comissao.model.pojo.filtro.ComissaoRelatorioFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public interface ComissaoDialogoImpressaoBean<Filtro extends ComissaoRelatorioFilter> extends DialogoImpressaoBean<Filtro>{
}
