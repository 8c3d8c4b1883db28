/*
 * Marker interface that applies the origin-document item-selection helper to entry documents and
 * adds no members.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.filtro.SelecaoItemDocOrigemFilter;
import com.ats.framework.view.bean.DialogoBean;

public interface DocumentoEntradaSelecaoItensDocOrigemHelper<Filter extends SelecaoItemDocOrigemFilter, Bean extends DialogoBean>
	extends SelecaoItemDocumentoOrigemHelper<Filter, Bean> {

}
