/*
 * Form helper contract for SubCaixa maintenance dialogs, adding one operation, validaUsuarios, to
 * check the users selected on the form.
 */
package com.ats.caixa.view.helper;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface SubCaixaFormHelper <Bean extends DialogoManutencaoBean, Pojo extends SubCaixa> extends FormHelper<Bean, Pojo> {

	public void validaUsuarios();
}
