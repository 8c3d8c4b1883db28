/*
 * Form-helper contract for financial intermediaries that reuses the person-registration helper and
 * narrows its record type to IntermediadorFinanceiro. The card and agreement helpers build on it.
 */
package com.ats.financeiro.view.helper;

import com.ats.basico.view.helper.CadastroPessoaHelper;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import com.ats.framework.view.bean.DialogoManutencaoBean;

public interface CadastroIntermadiadorFinanceiroHelper
        <Bean extends DialogoManutencaoBean, Pojo extends IntermediadorFinanceiro>
        extends CadastroPessoaHelper<Bean, Pojo> {

}
