/* HEADER */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.framework.model.dao.DAO;

public interface FilialContratoCartaoDAO<Pojo extends FilialContratoCartao> extends DAO<Pojo, Long> {

}
