/*
 * Form-helper contract for operation records that adds one method, which returns an
 * accounting-account string with a mask applied.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface OperacaoHelper
        <Bean extends DialogoManutencaoBean, Pojo extends Operacao>
        extends FormHelper<Bean, Pojo> {

    String adicionaMascaraContaContabil(String contaContabil);

}
