/*
 * Form-helper contract for choosing a payment condition. It holds the Pagamento and its Parcela
 * collection as writable properties and reports the installments' total as a primitive double. It
 * also exposes whether access-date validation applies.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

public interface SelecaoCondicaoPagamentoHelper
        <Bean extends DialogoBean, Pojo extends Identifiable>
        extends FormHelper<Bean, Pojo> {

    Pagamento getPagamento();

    void setPagamento(Pagamento pagamento);

    Collection<Parcela> getParcelas();

    void setParcelas(Collection<Parcela> parcelas);

    double getTotalParcelas();

    Boolean getDeveValidarDataAcesso();

}
