/*
 * Rules of the stock start: its lines become INICIO_ESTOQUE movements.
 */
package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.framework.model.bo.BO;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface InicioEstoqueBO<Pojo extends InicioEstoque> extends BO<Pojo> {

	/**
	 * False when a line's item moved after its stock start, which then can no longer change.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean validaAlteracaoExclusao(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void refazMovimentos(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void desfazMovimentos(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoqueMovimento);

}
