/*
 * Access rules of the sales counter (PDV): which users may finish, save, invoice quickly, issue
 * the fiscal note of an order and sell stock of another branch.
 */
package com.ats.framework.facade.acesso;

import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Usuario;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ControleAcessoPDVFacade<Pojo extends ControleAcessoPDV> {

	/**
	 * @return as regras gravadas, ou um registro novo quando nada foi gravado
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo retornaParametroControleAcesso();

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaControleAcesso(Pojo controle);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean contemAcessoVendaEstoqueOutraFilial(Usuario usuario);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean validaAcessoFinalizar(Usuario usuario);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean validaAcessoGravar(Usuario usuario);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean validaAcessoEmitirNota(Usuario usuario);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean validaAcessoFaturarRapidamente(Usuario usuario);

}
