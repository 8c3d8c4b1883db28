/*
 * Serializable source of payment-form select items, split into forms with bank integration and
 * forms without any integration.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.FormaPagamento;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface FormaPagamentoSelectItemHelper<Pojo extends FormaPagamento> extends Serializable {

    Collection<SelectItem> getItensComIntegracaoBancaria();

    Collection<SelectItem> getItensSemIntegracao();

}
