/*
 * Session service that lets a thread without a user session (a scheduled sync, a web service
 * call) open a temporary session context of its own and close it when done.
 */
package com.ats.framework.service.acesso;

public interface TemporarioSessaoService extends SessaoService {

	/**
	 * Abre um contexto de sessão temporário para a linha de execução atual (nada faz se já há um).
	 */
	void criaContextoTemporario();

	/**
	 * Descarta o contexto temporário da linha de execução atual.
	 */
	void destroiContextoTemporario();

}
