/*
 * General price maintenance: the default price tables and the change of the prices of every
 * item that matches the chosen supplier, manufacturer, group, subgroup, family, brand and
 * collection.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ItemPrecoGeralFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<TabelaPreco> getTabelasPadrao();

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecaoProduto, Integer decimais, ChaveValor<TabelaPreco, Double>... precos);

}
