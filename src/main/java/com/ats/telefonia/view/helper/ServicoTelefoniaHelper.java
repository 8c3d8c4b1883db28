/*
 * Form helper of the services tied to the plans named in the carrier's statements.
 */
package com.ats.telefonia.view.helper;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ServicoTelefoniaHelper<Bean extends DialogoBean, Pojo> extends FormHelper<Bean, Pojo> {

}
