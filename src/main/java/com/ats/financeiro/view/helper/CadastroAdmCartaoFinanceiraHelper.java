/*
 * Declares the form-helper contract for maintaining card administrators and financing companies.
 * It extends the financial-intermediary helper with a readable and writable mask string and with
 * select-item lists of revenue and expense cash accounts.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.view.bean.DialogoManutencaoBean;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface CadastroAdmCartaoFinanceiraHelper
        <Bean extends DialogoManutencaoBean, Pojo extends AdmCartaoFinanceira>
        extends CadastroIntermadiadorFinanceiroHelper<Bean, Pojo> {

    public String getConfigMascara();

    public void setConfigMascara(String configMascara);

    public Collection<SelectItem> getListaContasCaixaReceita();

    public Collection<SelectItem> getListaContasCaixaDespesa();

}
