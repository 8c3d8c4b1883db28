/*
 * Data access of the stock reservations.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface ReservaEstoqueDAO extends DAO<ReservaEstoque, Long> {

	List<ReservaEstoque> listaPorOrigem(Long idOrigem, String classeOrigem);

}
