/*
 * Document-selection contract over SelecaoBean, adding an explicit initialization entry point,
 * inicializaSelecaoDocumento, for the selection state.
 */
package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.framework.view.bean.SelecaoBean;

public interface SelecaoDocumentoBean<Pojo extends Documento, Filtro extends SelecaoDocumentoFilter> extends SelecaoBean<Pojo, Filtro> {

	void inicializaSelecaoDocumento();
}
