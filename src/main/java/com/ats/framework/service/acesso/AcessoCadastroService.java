/*
 * Permissions of the logged-in user on the screens (views): the permission record of a view
 * (Pojo), whether the user may open it or include in it, whether the user is a manager (who may do
 * everything) and the user's login.
 *
 * @param <Pojo> tipo do registro de permissão
 */
package com.ats.framework.service.acesso;

public interface AcessoCadastroService<Pojo> {

	/**
	 * @return a permissão do usuário na view, ou null quando não há
	 */
	Pojo permissaoView(String nomeView);

	/**
	 * @return true quando o usuário pode consultar a view
	 */
	Boolean temPermissao(String nomeView);

	/**
	 * @return true quando o usuário pode incluir registros na view
	 */
	Boolean possuiPermissaoInclusao(String nomeView);

	/**
	 * @return true quando o usuário logado é gerente (acesso total)
	 */
	Boolean getUsuarioGerente();

	/**
	 * @return o id do usuário logado, ou null
	 */
	Long getIdUsuario();

	/**
	 * @return o login do usuário logado, ou null
	 */
	String getLoginUsuario();

}
