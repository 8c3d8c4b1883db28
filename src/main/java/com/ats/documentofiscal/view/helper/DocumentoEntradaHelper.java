/*
 * Entry-document helper contract that adds limpa, which takes and returns a pojo of the helper's
 * own type, and a setter for the batch search bean.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.view.bean.LoteNotaPesquisaBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;

public interface DocumentoEntradaHelper<Bean extends DialogoManutencaoBean, Pojo extends DocumentoEntrada>
	extends DocumentoFiscalHelper<Bean,Pojo> {

	Pojo limpa(Pojo pojo);
	
	void setLoteNotaPesquisaBean(LoteNotaPesquisaBean<LoteNota> popupBeanLoteNota);
}
