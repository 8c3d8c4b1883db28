/*
 * Popup contract that receives the goods-entry note helper.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.framework.view.helper.PopupHelper;

public interface PopupImportacaoOrdemCompraHelper
	extends PopupHelper {

	void injetaHelper(NotaEntradaMercadoriaHelper nfHlp);
}
