/*
 * Data access of goods receptions.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.RecepcaoMercadoria;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

/**
 * Data access for goods receptions, adding a single filtered query that returns master rows of
 * type RecepcaoMercadoriaMestre instead of reception pojos.
 */
public interface RecepcaoMercadoriaDAO<Pojo extends RecepcaoMercadoria> extends DAO<Pojo, Long> {

	List<RecepcaoMercadoriaMestre> listaDados(RecepcaoMercadoriaFilter filtro);

}
