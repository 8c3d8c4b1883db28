/*
 * Declares the form helper contract for a ContaCaixa maintenance dialog, adding read and write
 * access to the mask configuration and the account number.
 */
package com.ats.caixa.view.helper;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ContaCaixaHelper<Bean extends DialogoManutencaoBean, Pojo extends ContaCaixa> extends FormHelper<Bean, Pojo> {

	public String getConfigMascara();

	public void setConfigMascara(String configMascara);
	
	public String getContaCaixa();
	
	public void setContaCaixa(String numero);
	
}
