/*
 * Form-helper contract for received cheques. On top of FormHelper, it gives access to an
 * address-selection helper and a readable, writable Telefone.
 */
package com.ats.banco.view.helper;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.view.helper.SelecaoEnderecoHelper;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ChequeRecebidoHelper<Bean extends DialogoBean, Pojo extends ChequeRecebido> extends FormHelper<Bean, Pojo> {

   public SelecaoEnderecoHelper getEnderecoHelper();

   public Telefone getTelefone();

   public void setTelefone(Telefone telefone);
}
