/*
 * Form helper contract narrowed to a dialog maintenance bean and a CotacaoPreco pojo; it adds no
 * methods of its own.
 */
package com.ats.compra.view.helper;

import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface LancamentoPropostaHelper<Bean extends DialogoManutencaoBean, Pojo extends CotacaoPreco> extends FormHelper<Bean,Pojo> {
}
