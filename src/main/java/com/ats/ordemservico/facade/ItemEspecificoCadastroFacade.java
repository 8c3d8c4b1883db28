/*
 * Registering a specific product (a part bought for one service order) from the service order
 * screen: loading it with what the form shows, saving it and detaching it from the session.
 */
package com.ats.ordemservico.facade;

import com.ats.basico.model.pojo.itemestoque.Produto;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ItemEspecificoCadastroFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Produto carregarProduto(Produto produto);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void inicializaParaExibicao(Produto produto);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaItemEspecifico(Produto produto);

	void desanexa(Produto produto);

}
