/*
 * Facade of the inventory adjustment screen.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Adds three operations to the generic cadastro ones, each with its own transaction setting: the
 * inventory listing and the validations only read, while the status change writes.
 */
public interface AcertoInventarioCadastroFacade<Pojo extends AcertoInventario> extends CadastroFacade<Pojo> {

	/**
	 * Read-only with SUPPORTS: joins the caller's transaction when there is one, and otherwise
	 * runs without one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<InventarioAux> listaDadosInventario(Date data);

	/**
	 * Findings are added to mensagens rather than returned; the shown implementation passes
	 * alterOuExcluir to the BO unchanged.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void executaValidacoes(Pojo pojo, String alterOuExcluir, ListaMensagens mensagens);

	/**
	 * REQUIRED: joins the caller's transaction or opens one, so the status change commits or rolls
	 * back with the rest of that work.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraStatusInventario(Pojo pojo, boolean reabre);

}
