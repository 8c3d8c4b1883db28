/*
 * Helper contract for goods-entry notes. It adds accessors for the current NotaEntradaMercadoria,
 * its NotaImportada and the dialog bean, and importaOrdemCompraPeloPopup, which takes the selected
 * purchase order as a String.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.LimpavelHelper;

public interface NotaEntradaMercadoriaHelper<Bean extends DialogoManutencaoBean, Pojo extends NotaEntradaMercadoria>
	extends DocumentoEntradaHelper<Bean, Pojo>, LimpavelHelper {

	Pojo getNotaEntradaMercadoria();

	void importaOrdemCompraPeloPopup(String ordemCompraSelecionada);

	NotaImportada getNotaImportada();

	Bean getDialogoBean();
}
