/*
 * Narrows the generic processor to ProdutoProtheus entities and Produto pojos. Its only change is
 * running listaEntidades in a transaction of its own.
 */
package com.ats.protheus.sync.facade;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.protheus.sync.pojo.entity.ProdutoProtheus;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProcessaProdutoProtheusFacade<Entity extends ProdutoProtheus,Pojo extends Produto>
	extends ProcessaEntityProtheusFacade<Entity, Pojo> {

	/**
	 * REQUIRES_NEW suspends any caller transaction and always starts a fresh one, so this call
	 * commits or rolls back apart from the caller.
	 */
	@Override
	@Transactional(readOnly=false,propagation=Propagation.REQUIRES_NEW)
	public List<Entity> listaEntidades(Date ultimoVersion) throws Exception;
}
