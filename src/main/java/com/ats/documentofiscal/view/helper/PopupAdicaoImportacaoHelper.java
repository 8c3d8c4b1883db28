/*
 * Popup contract configured with an entry document, a selected ItemNota and an editable flag.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.view.helper.PopupHelper;

public interface PopupAdicaoImportacaoHelper
	extends PopupHelper {

	void setNota(DocumentoEntrada nota);

	void setItemSelecionado(ItemNota itemSelecionado);

	void setEditavel(boolean editavel);
}
