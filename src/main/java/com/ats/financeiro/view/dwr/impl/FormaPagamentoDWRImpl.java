/*
 * Fetches a payment form by id for remote callers. It builds a prototype with only the id set and
 * passes it to the registration facade's busca. The default novoDocumento casts a plain
 * FormaPagamento to Pojo, so a subclass bound to a subtype can override it to supply its own
 * prototype.
 */
package com.ats.financeiro.view.dwr.impl;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.view.dwr.FormaPagamentoDWR;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;

public class FormaPagamentoDWRImpl<Pojo extends FormaPagamento> implements FormaPagamentoDWR<Pojo> {

    private CadastroFacade<Pojo> formaPagamentoFacade;

    @Override
    public Pojo getDadosFormaPagamento(Long id) {
        Pojo pj = null;
        // A null id returns null without calling the facade.
        if (id != null) {
            Pojo pojo = novoDocumento();
            pojo.setId(id);
            pj = getFormaPagamentoFacade().busca(pojo);
        }
        return pj;
    }

    protected Pojo novoDocumento() {
        return (Pojo) new FormaPagamento();
    }

    public CadastroFacade<Pojo> getFormaPagamentoFacade() {
        if (this.formaPagamentoFacade == null) {
            throw new ConfigurationException("Fachada de formas de pagamento não informada.");
        }
        return formaPagamentoFacade;
    }

    public void setFormaPagamentoFacade(CadastroFacade<Pojo> formaPagamentoFacade) {
        this.formaPagamentoFacade = formaPagamentoFacade;
    }
}
