/*
 * Form-helper contract for issued cheques. On top of FormHelper, it gives access to a bank-account
 * selection helper and to the selected ContaBancaria, and it lets callers replace the cheque being
 * edited.
 */
package com.ats.banco.view.helper;

import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ChequeEmitidoHelper<Bean extends DialogoBean, Pojo extends ChequeEmitido> extends FormHelper<Bean, Pojo> {

   public SelecaoContaBancariaHelper getContaBancariaHelper();

   public ContaBancaria getContaBancaria();

   public void setContaBancaria(ContaBancaria contaBancaria);

   public void setChequePojo(Pojo chequePojo);
}
