/*
 * Popup helper contract that can be cleared: setPojo takes a DocumentoEntrada and getComparacao
 * returns a ComparacaoNF.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.ComparacaoNF;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

public interface ComparacaoNFHelper extends PopupHelper, LimpavelHelper {
    void setPojo(DocumentoEntrada pojo);

    ComparacaoNF getComparacao();
}
