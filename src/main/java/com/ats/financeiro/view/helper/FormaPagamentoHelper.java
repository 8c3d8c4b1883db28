/*
 * Form-helper contract for payment form records, which adds no members beyond binding the record
 * type to FormaPagamento.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface FormaPagamentoHelper
        <Bean extends DialogoManutencaoBean, Pojo extends FormaPagamento>
        extends FormHelper<Bean, Pojo> {

}
