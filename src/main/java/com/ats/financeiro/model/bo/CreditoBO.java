/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.model.bo.BO;

public interface CreditoBO<Pojo extends Credito> extends BO<Pojo> {

}
