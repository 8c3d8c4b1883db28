/*
 * Implements the e-commerce category facade by handing saved lists and full queries to an injected
 * CategoriaEcommerceBO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.CategoriaEcommerceCadastroFacade;
import com.ats.basico.model.bo.itemestoque.CategoriaEcommerceBO;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.framework.exception.ConfigurationException;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

public class CategoriaEcommerceCadastroFacadeImpl implements CategoriaEcommerceCadastroFacade {

	private CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO;

	@Override
	public void salva(List<CategoriaEcommerce> categories) {
		// Reads the BO through its getter, so an unconfigured BO surfaces as a
		// ConfigurationException with a clear message.
		getCategoriaEcommerceBO().incluiLista(categories);
	}

	@Override
	public Collection<CategoriaEcommerce> getAllCategories() {
		return categoriaEcommerceBO.buscaTodos();
	}

	public CategoriaEcommerceBO<CategoriaEcommerce> getCategoriaEcommerceBO() {
		if (categoriaEcommerceBO == null) {
			throw new ConfigurationException("BO de categoriaEcommerceBO não informado.");
		}
		return categoriaEcommerceBO;
	}

	@Resource(name = "categoriaEcommerceBO")
	public void setCategoriaEcommerceBO(CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO) {
		this.categoriaEcommerceBO = categoriaEcommerceBO;
	}

}
