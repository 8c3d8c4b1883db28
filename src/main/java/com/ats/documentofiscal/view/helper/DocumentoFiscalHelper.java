/*
 * Base contract for fiscal-document forms that combines FormHelper with LimpavelHelper and adds
 * the String accessor getIdPojo.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;

public interface DocumentoFiscalHelper<Bean extends DialogoManutencaoBean, Pojo extends DocumentoFiscal>
    extends FormHelper<Bean,Pojo>, LimpavelHelper {
	
	String getIdPojo();
    
}
