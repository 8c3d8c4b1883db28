/*
 * Business contract of the purchase-order access rules: which users of a branch may change purchase
 * orders and which may open or close them.
 */
package com.ats.framework.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Usuario;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ControleAcessoOrdemCompraBO<Pojo extends ControleAcessoOrdemCompra> extends BO<Pojo> {

	/**
	 * @return as regras de acesso da filial, ou null quando não foram gravadas
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPorFilial(Filial filial);

	/**
	 * @return true quando o usuário pode alterar ordens de compra da filial
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean contemAcessoAlteracaoOrdemCompra(Filial filial, Usuario usuario);

	/**
	 * @return true quando o usuário pode abrir e fechar ordens de compra da filial
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean contemAcessoAbrirFecharOC(Filial filial, Usuario usuario);

}
