/*
 * Business rules of the payments and their installments.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.bo.BO;

public interface PagamentoBO<Pojo extends Pagamento> extends BO<Pojo> {

}
