/*
 * Facade of the search of inventory adjustments.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.framework.util.ListaMensagens;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Does not extend CadastroFacade: it exposes only these two operations, with the same signatures
 * as in AcertoInventarioCadastroFacade.
 */
public interface AcertoInventarioPesquisaFacade<Pojo extends AcertoInventario> {

	/**
	 * Read-only; findings go into mensagens.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void executaValidacoes(Pojo pojo, String alterOuExcluir, ListaMensagens mensagens);

	/**
	 * Writes in a REQUIRED transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraStatusInventario(Pojo pojo, boolean reabre);

}
