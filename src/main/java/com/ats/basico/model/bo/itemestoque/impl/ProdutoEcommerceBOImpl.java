/*
 * Business object for the e-commerce data of products: the record of a product, and the pictures
 * of a product's grade, through ProdutoEcommerceDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoEcommerceBO;
import com.ats.basico.model.dao.itemestoque.ProdutoEcommerceDAO;
import com.ats.basico.model.pojo.itemestoque.FotoGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.basico.model.bo.itemestoque.filtro.ProdutoImagemFilter;
import com.ats.framework.model.bo.impl.GenericBO;

public class ProdutoEcommerceBOImpl<Pojo extends ProdutoEcommerce> extends GenericBO<Pojo, Long> implements ProdutoEcommerceBO<Pojo> {

	private static final long serialVersionUID = 5563280742187613540L;

	@Override
	public ProdutoEcommerce buscaProdutoEcommercePorProduto(Produto produto) {
		return produto == null ? null : getProdutoEcommerceDAO().buscaProdutoEcommercePorProduto(produto);
	}

	@Override
	public void executaFlush() {
		flush();
	}

	@Override
	public FotoGrade buscaFotoGrade(ProdutoImagemFilter filter) {
		return getProdutoEcommerceDAO().buscaFotoGrade(filter);
	}

	/**
	 * The picture the filter names, with its bytes, for the image service.
	 */
	@Override
	public FotoGrade buscaImagem(ProdutoImagemFilter filter) {
		FotoGrade foto = getProdutoEcommerceDAO().buscaFotoGrade(filter);
		if (foto != null) {
			foto.getBytes();
		}
		return foto;
	}

	@SuppressWarnings("unchecked")
	private ProdutoEcommerceDAO<Pojo> getProdutoEcommerceDAO() {
		return (ProdutoEcommerceDAO<Pojo>) getDao();
	}

}
