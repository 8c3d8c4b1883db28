/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.OperacaoSaida;

public interface OperacaoSaidaCadastroFacade<Pojo extends OperacaoSaida> {

}
