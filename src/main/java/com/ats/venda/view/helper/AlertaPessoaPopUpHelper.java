/*
 * Popup contract into which the Pessoa it works on is set.
 */
package com.ats.venda.view.helper;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.view.helper.PopupHelper;

public interface AlertaPessoaPopUpHelper extends PopupHelper {
    
    public void setPessoa(Pessoa pessoa);

}
