/*
 * Contract that saves one e-commerce product in a writable transaction, joining the caller's
 * transaction when one is already active.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.framework.service.util.factory.annotations.RestoreOnException;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProdutoEcommerceCadastroFacade {
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void salva(@RestoreOnException ProdutoEcommerce pojo);
  
}
