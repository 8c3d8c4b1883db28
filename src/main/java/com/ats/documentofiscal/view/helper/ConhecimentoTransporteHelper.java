/*
 * Form helper contract for transport documents that extends the simple entry-document helper and
 * adds getCifFob, which returns JSF SelectItem options.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.framework.view.bean.DialogoManutencaoBean;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface ConhecimentoTransporteHelper<Bean extends DialogoManutencaoBean, Pojo extends DocumentoEntradaSimples >
	extends DocumentoEntradaSimplesHelper<Bean,Pojo>  {
    
    Collection<SelectItem> getCifFob();
}
