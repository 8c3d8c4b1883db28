/*
 * Form helper contract for MovimentoCaixa maintenance dialogs, adding a getter and setter for the
 * mask configuration string.
 */
package com.ats.caixa.view.helper;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface MovimentoCaixaHelper<Bean extends DialogoManutencaoBean, Pojo extends MovimentoCaixa> extends FormHelper<Bean, Pojo> {

	public String getConfigMascara();

	public void setConfigMascara(String configMascara);
}
