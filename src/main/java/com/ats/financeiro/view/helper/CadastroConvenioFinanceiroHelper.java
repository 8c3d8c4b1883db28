/*
 * Form-helper contract for financial agreement records, which adds no members and only narrows the
 * record type to ConvenioFinanceiro.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.view.bean.DialogoManutencaoBean;

public interface CadastroConvenioFinanceiroHelper
        <Bean extends DialogoManutencaoBean, Pojo extends ConvenioFinanceiro>
        extends CadastroIntermadiadorFinanceiroHelper<Bean, Pojo> {

}
