/* HEADER */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.framework.model.dao.DAO;

public interface FormaPagamentoDAO<Pojo extends FormaPagamento> extends DAO<Pojo, Long> {

}
