/*
 * Popup helper contract for ad-hoc installments of a payment. The dialog bean, the owning form
 * helper and the amount to pay are passed in through its inject and set methods.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.PopupHelper;

public interface ParcelasAvulsasPopUpHelper
        <Bean extends DialogoBean, Pojo extends Pagamento, PojoTabela extends Parcela>
        extends PopupHelper {

    public void injetaBean(DialogoBean bean);

    public void injetaHelper(FormHelper<Bean, Pojo> helper);

    public void setaValorPagar(Double valorPagar);
}
