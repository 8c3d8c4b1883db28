/*
 * Saves an e-commerce product. When the id is null it copies the e-commerce version onto the
 * linked product and inserts. Otherwise it loads the stored record, copies the incoming properties
 * onto it and updates that loaded instance.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ProdutoEcommerceCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoEcommerceBO;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.framework.exception.ConfigurationException;

import javax.annotation.Resource;

/**
 * Classe responsável pelas regras de produto Ecommerce
 */
public class ProdutoEcommerceCadastroFacadeImpl implements ProdutoEcommerceCadastroFacade {

	private ProdutoEcommerceBO<ProdutoEcommerce> produtoEcommerceBO;

	/** 
	 * Realiza regras de inclusão e alteração em produtos Ecommerce
	 */
	@Override
	public void salva(ProdutoEcommerce produtoEcommerce) {
		// A null id means a new record; the argument and its linked product must both be non-null
		// here.
		if (produtoEcommerce.getId() == null) {
			produtoEcommerce.getProduto().setVersion(produtoEcommerce.getVersion());
			getProdutoEcommerceBO().inclui(produtoEcommerce);
		} else {
			// Copying onto the loaded instance makes the update act on the stored record rather
			// than the detached argument.
			ProdutoEcommerce produtoSalvo = getProdutoEcommerceBO().busca(produtoEcommerce);
			produtoSalvo.copyProperties(produtoEcommerce);
			getProdutoEcommerceBO().altera(produtoSalvo);
		}
	}

	public ProdutoEcommerceBO<ProdutoEcommerce> getProdutoEcommerceBO() {
		if (produtoEcommerceBO == null) {
			throw new ConfigurationException("BO de produto Ecommerce não informado.");
		}
		return produtoEcommerceBO;
	}

	@Resource(name = "produtoEcommerceBO")
	public void setProdutoEcommerceBO(ProdutoEcommerceBO<ProdutoEcommerce> produtoEcommerceBO) {
		this.produtoEcommerceBO = produtoEcommerceBO;
	}
}
