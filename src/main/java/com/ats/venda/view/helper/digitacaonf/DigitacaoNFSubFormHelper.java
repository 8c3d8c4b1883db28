/*
 * Joins FormHelper and LimpavelHelper into one contract for subform helpers whose pojo is a
 * DigitacaoEmissaoNF; each subform saves its part and tells whether saving is enabled.
 */
package com.ats.venda.view.helper.digitacaonf;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;

public interface DigitacaoNFSubFormHelper<Bean extends StandardDialogoManutencaoBean<Pojo, ?>, Pojo extends DigitacaoEmissaoNF>
    extends FormHelper<Bean, Pojo>, LimpavelHelper {

    String salvar();

    boolean isSalvarEnabled();
}
