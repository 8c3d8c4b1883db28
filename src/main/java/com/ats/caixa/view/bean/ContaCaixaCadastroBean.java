/*
 * Declares the bean contract for registering cash accounts, adding a configured mask property to
 * the generic registration bean.
 */
package com.ats.caixa.view.bean;

import com.ats.framework.view.bean.CadastroBean;

public interface ContaCaixaCadastroBean extends CadastroBean {
    public String getConfigMascara();
    public void setConfigMascara(final String mascara);
}
