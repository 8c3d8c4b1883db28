/*
 * Data access of the requisitions and returns of service order items, searched by period, kind,
 * mechanic and user.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.ControleExpedicao;

public interface ControleExpedicaoDAO<Pojo extends ControleExpedicao> extends DAO<Pojo, Long> {

}
