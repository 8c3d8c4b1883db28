/*
 * A form helper contract that binds a maintenance dialog bean to a SaldoDiarioCaixa pojo and adds
 * no members of its own.
 */
package com.ats.caixa.view.helper;

import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface SaldoInicialFormHelper<Bean extends DialogoManutencaoBean, Pojo extends SaldoDiarioCaixa> extends FormHelper<Bean, Pojo>{

}
