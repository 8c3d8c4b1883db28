/*
 * Form-helper contract for financing plan records, which adds no members and only binds the
 * generic record type to PlanoFinanceira.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CadastroPlanoFinanceiraHelper
        <Bean extends DialogoManutencaoBean, Pojo extends PlanoFinanceira>
        extends FormHelper<Bean, Pojo> {

}
