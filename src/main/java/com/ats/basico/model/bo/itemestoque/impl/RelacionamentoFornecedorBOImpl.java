/*
 * Business object for the links between products and suppliers (the supplier's code of the item):
 * merge and save go through the generic DAO, the product of a supplier's code through
 * RelacionamentoFornecedorDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoFornecedorBO;
import com.ats.basico.model.dao.itemestoque.RelacionamentoFornecedorDAO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

public class RelacionamentoFornecedorBOImpl<Pojo extends RelacionamentoFornecedor> extends GenericBO<Pojo, Long>
		implements RelacionamentoFornecedorBO<Pojo> {

	private static final long serialVersionUID = -6447806744416313838L;

	@Override
	public void merge(Pojo model) {
		if (model.getId() == null) {
			inclui(model);
		} else {
			altera(model);
		}
	}

	@Override
	public Pojo saveOrUpdate(Pojo model) {
		return getRelacionamentoFornecedorDAO().saveOrUpdate(model);
	}

	@Override
	public Produto buscaProdutoPeloCodigoItemFornecedor(String codigoItemFornecedor, Fornecedor fornecedor) {
		return NullUtil.isEmpty(codigoItemFornecedor) || fornecedor == null ? null
				: getRelacionamentoFornecedorDAO().buscaProdutoPeloCodigoItemFornecedor(codigoItemFornecedor, fornecedor);
	}

	@SuppressWarnings("unchecked")
	private RelacionamentoFornecedorDAO<Pojo> getRelacionamentoFornecedorDAO() {
		return (RelacionamentoFornecedorDAO<Pojo>) getDao();
	}

}
