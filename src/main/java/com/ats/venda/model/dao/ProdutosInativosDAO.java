/*
 * Declares the query of inactive products: the products with no stock movement since the date of
 * the filter, with their last movement.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

import java.util.List;

public interface ProdutosInativosDAO<Pojo extends ProdutosInativosConsulta> extends DAO<Pojo, Long> {

	public List<ProdutosInativosConsulta> listaProdutosInativos(ProdutosInativosFilter filtro);

}
