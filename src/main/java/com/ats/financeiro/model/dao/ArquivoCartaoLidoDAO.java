/* HEADER */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.framework.model.dao.DAO;

public interface ArquivoCartaoLidoDAO<Pojo extends ArquivoCartaoLido> extends DAO<Pojo, Long> {

}
