/*
 * Form helper for ImportacaoExtrato pojos in a maintenance-dialog bean. It adds a parameterless
 * cancelaBaixaManual to FormHelper.
 */
package com.ats.venda.view.helper.telefonia;

import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;

public interface ImportacaoExtratoOperadoraHelper < Bean extends DialogoManutencaoBean, Pojo extends ImportacaoExtrato >
	extends FormHelper < Bean, Pojo > {

	public void cancelaBaixaManual();
}
