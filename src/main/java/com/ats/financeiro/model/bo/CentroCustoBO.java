/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.model.bo.BO;

public interface CentroCustoBO<Pojo extends CentroCusto> extends BO<Pojo> {

}
