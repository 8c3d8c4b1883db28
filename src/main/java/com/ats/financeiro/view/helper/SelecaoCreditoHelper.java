/*
 * Form-helper contract for applying a person's credits. It carries the amount, the credit amount
 * and a flag for manual selection. A manual selection is held as pairs of Credito and amount, both
 * as a collection and as a serialized string, and the contract also reports the selection's total.
 */
package com.ats.financeiro.view.helper;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

public interface SelecaoCreditoHelper
        <Bean extends DialogoBean, Pojo extends Identifiable>
        extends FormHelper<Bean, Pojo> {

    Pessoa getPessoa();

    Double getValor();

    void setValor(Double valor);

    Double getValorCredito();

    void setValorCredito(Double valorCredito);

    Boolean getUsaSelecaoManual();

    void setUsaSelecaoManual(Boolean usaSelecaoManual);

    Collection<ChaveValor<Credito, Double>> getSelecaoManual();

    void setSelecaoManual(Collection<ChaveValor<Credito, Double>> selecaoManual);

    String getSelecaoManualSerializada();

    void setSelecaoManualSerializada(String selecaoManualSerializada);

    Double getTotalSelecaoManual();

}
