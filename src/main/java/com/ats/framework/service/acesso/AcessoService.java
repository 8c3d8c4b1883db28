/*
 * Access of the current user to the system: log in (by login and password, or as an already
 * authenticated user of a web service), choose the branch, log off, and read the session: user,
 * branch, access date and the licence (SenhaSistema) validated for the branch, which tells which
 * modules (TipoSistema) may be used.
 *
 * @param <Pojo> tipo do registro de permissão
 */
package com.ats.framework.service.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.ura.pojo.auxiliar.ClienteURA;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AcessoService<Pojo> extends AcessoCadastroService<Pojo> {

	/**
	 * Autentica o usuário e inicia sua sessão.
	 *
	 * @return true quando o usuário foi autenticado
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	boolean logIn(String login, String senha);

	/**
	 * Inicia a sessão de um usuário já autenticado pelo serviço web.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	boolean logInWebService(Usuario usuario);

	/**
	 * Encerra a sessão do usuário.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void logOff();

	/**
	 * Seleciona a filial de trabalho, validando a licença de uso dela.
	 *
	 * @return false quando o usuário não tem acesso à filial
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean selecionaFilial(Filial filial);

	/**
	 * @return true quando há um usuário logado
	 */
	boolean logado();

	Usuario getUsuario();

	Filial getFilial();

	/**
	 * @return a data de acesso da sessão (a data de trabalho do usuário)
	 */
	Date getDataAcesso();

	/**
	 * @return a licença de uso validada para a filial selecionada, ou null
	 */
	SenhaSistema getLicencaUso();

	/**
	 * @return true quando a licença de uso libera o sistema informado
	 */
	boolean permiteAcesso(TipoSistema sistema);

	/**
	 * @return true quando o usuário escolheu guardar os filtros das pesquisas
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean getDeveSalvarFiltroUsuario(Long idUsuario);

	/**
	 * @return o nome da imagem da marca do sistema nos relatórios; vazio para a padrão
	 */
	String getClasseLogotipo();

	/**
	 * @return o nome do sistema exibido nos relatórios, ou null para o configurado
	 */
	String nomeSistema();

	/**
	 * @return o cliente do atendimento (URA) associado à sessão, ou null
	 */
	ClienteURA getClienteURA();

}
