/*
 * Dialog contract whose implementation checks a user selection and then stores it.
 */
package com.ats.representacao.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface ParametroPermissaoAutFatBean extends DialogoBean {
    public void valida();
    public void atribuiValor();

}
