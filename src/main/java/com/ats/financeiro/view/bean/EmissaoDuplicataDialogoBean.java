/*
 * Marker contract for the duplicate-issuing dialog; it adds nothing to DialogoBean.
 */
package com.ats.financeiro.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface EmissaoDuplicataDialogoBean extends DialogoBean{

}
