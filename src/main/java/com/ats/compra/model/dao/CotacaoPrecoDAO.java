/*
 * Data access of the price proposals of the suppliers.
 */
package com.ats.compra.model.dao;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface CotacaoPrecoDAO<Pojo extends CotacaoPreco> extends DAO<Pojo, Long> {

	Pojo buscaPorCotacaoFornecedor(CotacaoCompra cotacao, Fornecedor fornecedor);

	Pojo buscaPorChaveAleatoria(String chave);

	/**
	 * The proposals the suppliers answered (typed) for the quotation.
	 */
	List<Pojo> listaPropostas(CotacaoCompra cotacao);

}
