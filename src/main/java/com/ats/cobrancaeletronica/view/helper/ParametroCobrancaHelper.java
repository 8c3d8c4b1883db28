/*
 * Form-helper contract for editing ParametroCobranca records. It adds access to an
 * account-selection helper and to the bank account chosen on the form.
 */
package com.ats.cobrancaeletronica.view.helper;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ParametroCobrancaHelper<Bean extends DialogoBean, Pojo extends ParametroCobranca> extends FormHelper<Bean, Pojo>{
	
	public SelecaoContaBancariaHelper getContaBancariaHelper();
	
	public ContaBancaria getContaBancaria();
	
	public void setContaBancaria(ContaBancaria conta);

}
