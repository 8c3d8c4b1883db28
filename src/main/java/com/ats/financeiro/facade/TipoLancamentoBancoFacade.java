/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;

public interface TipoLancamentoBancoFacade<Pojo extends TipoLancamentoBanco> {

}
