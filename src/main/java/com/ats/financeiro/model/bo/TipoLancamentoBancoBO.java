/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.model.bo.BO;

public interface TipoLancamentoBancoBO<Pojo extends TipoLancamentoBanco> extends BO<Pojo> {

}
