/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CondicaoPagamento;

public interface CondicaoPagamentoFacade<Pojo extends CondicaoPagamento> {

}
