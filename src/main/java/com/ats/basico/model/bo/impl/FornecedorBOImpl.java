/*
 * Business object for suppliers, on top of the person rules: the suppliers of a set of items and
 * the e-commerce synchronization come from FornecedorDAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.dao.FornecedorDAO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.FornecedorMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class FornecedorBOImpl<Pojo extends Fornecedor> extends PessoaBOImpl<Pojo> implements FornecedorBO<Pojo> {

	private static final long serialVersionUID = -8185931160004766547L;

	@Override
	public List<Pojo> buscaPorProduto(List<Item> itens) {
		// The items are reduced to their ids and copied into a new ArrayList, so the DAO receives
		// plain ids rather than entities; an empty item list gives an empty id list.
		return getFornecedorDAO().buscaPorItens(new ArrayList<Long>(PersistentUtil.coletaIds(NullUtil.listNotNull(itens))));
	}

	@Override
	public Collection<FornecedorMagentoSync> listaFornecedoresSincronizacaoMagento(Date versao) {
		return getFornecedorDAO().listaFornecedoresSincronizacaoMagento(versao);
	}

	@SuppressWarnings("unchecked")
	private FornecedorDAO<Pojo> getFornecedorDAO() {
		// Unchecked cast of the configured DAO: it holds only when a FornecedorDAO was injected,
		// otherwise the first supplier query fails with a ClassCastException.
		return (FornecedorDAO<Pojo>) getDao();
	}

}
