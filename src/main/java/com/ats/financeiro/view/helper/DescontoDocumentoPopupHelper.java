/*
 * Popup helper contract for document discounts that can also be cleared. The dialog bean and the
 * document it works on are supplied through setters.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

public interface DescontoDocumentoPopupHelper
        <Bean extends DialogoBean, Pojo extends Documento>
        extends PopupHelper, LimpavelHelper {

    void setBean(Bean bean);

    void setPojo(Pojo pojoDoc);
}
