/*
 * Clearable form helper for a TransferenciaEstoque. Its one action, confirmarOrigem, returns a
 * String outcome.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;

public interface TransferenciaEstoqueFormHelper<Bean extends DialogoBean, Pojo extends TransferenciaEstoque> extends LimpavelHelper {

	public String confirmarOrigem();

}
