/*
 * Marker interface that narrows the entry-document helper to DocumentoEntradaSimples pojos and
 * adds nothing.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.framework.view.bean.DialogoManutencaoBean;

public interface DocumentoEntradaSimplesHelper<Bean extends DialogoManutencaoBean, Pojo extends DocumentoEntradaSimples >
	extends DocumentoEntradaHelper<Bean, Pojo>{
	
	  
}
