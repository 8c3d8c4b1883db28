/*
 * Keeps the count of active users per tenant up to date (used to enforce the number of users
 * the licence allows).
 */
package com.ats.framework.service.acesso;

public interface ContagemUsuarioService {

	/**
	 * Atualiza a contagem de usuários de todos os inquilinos.
	 */
	void atualizaContagemTodosInquilinos();

	/**
	 * Atualiza a contagem de usuários do inquilino atual.
	 */
	void atualizaContagemInquilinoAtual();

}
