/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Pagamento;

public interface PagamentoCadastroFacade<Pojo extends Pagamento> {

}
