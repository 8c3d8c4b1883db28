/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CentroCusto;

public interface CentroCustoFacade<Pojo extends CentroCusto> {

}
