/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;

public interface AdmCartaoFinanceiraFacade<Pojo extends AdmCartaoFinanceira> {

}
