/*
 * Dialog contract that adds only a settable mask configuration string to DialogoBean.
 */
package com.ats.banco.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface EstornoDepositoChequeEmitidoDialogoBean extends DialogoBean
{

	public String getConfigMascara();

	public void setConfigMascara(String configMascara);

}
