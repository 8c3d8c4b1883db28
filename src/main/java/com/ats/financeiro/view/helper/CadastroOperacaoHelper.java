/*
 * Binds FormHelper to Operacao pojos and serves as the base that CadastroOperacaoDocumentoHelper
 * narrows.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CadastroOperacaoHelper<Bean extends DialogoManutencaoBean, Pojo extends Operacao> extends
		FormHelper<Bean, Pojo> {

}
