/*
 * Popup contract that only needs the entry document, set through setNota.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.framework.view.helper.PopupHelper;

public interface PopupDeclaracaoImportacaoHelper
	extends PopupHelper {

	void setNota(DocumentoEntrada nota);
}
