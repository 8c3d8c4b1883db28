/*
 * Binds the generic FormHelper contract to LiquidacaoDocumentoSimples without declaring members,
 * so implementations supply only the inherited form operations.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CadastroLiquidacaoDocumentoSimplesHelper<Bean extends DialogoManutencaoBean, Pojo extends LiquidacaoDocumentoSimples>
		extends FormHelper<Bean, Pojo> {

}
