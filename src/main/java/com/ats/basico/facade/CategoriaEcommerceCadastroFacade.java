/*
 * Service contract for e-commerce categories: it saves a whole list in one writable transaction
 * that joins the caller's transaction when one exists, and it returns every stored category.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.framework.service.util.factory.annotations.RestoreOnException;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CategoriaEcommerceCadastroFacade {
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void salva(@RestoreOnException List<CategoriaEcommerce> lista);
	
	public Collection<CategoriaEcommerce> getAllCategories();
  
}
