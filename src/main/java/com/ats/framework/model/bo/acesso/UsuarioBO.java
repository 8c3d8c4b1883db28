/*
 * Business contract for users: lookups by login, name, ids, branch or role, credential checks by
 * login or e-mail, profile propagation, temporary user creation, login and logoff recording, and
 * ECF synchronisation bookkeeping.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.auxiliar.RetornoUsuarioTemporario;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.resulthgestor.model.entity.UsuarioResulthGestor;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface UsuarioBO<Pojo extends Usuario> extends AcessoBO<Pojo>, ExibicaoBO<Pojo> {

	Pojo buscaPeloLogin(String login);

	Pojo buscaPeloNome(String nome);

	Pojo checaLogIn(String login, String senha);

	/**
	 * Returns Collection<Usuario> rather than the Pojo type, unlike the branch-scoped variants.
	 */
	Collection<Usuario> getUsuariosOperadoresParaSincronizacaoECF(Date data, Long idFilial);

	Collection<Usuario> getUsuariosOperadores();

	Collection<Pojo> getUsuariosOperadoresFilial(Filial filial);

	Collection<Pojo> getUsuariosOperadoresFilialCaixaAberto(Filial filial);

	Collection<Pojo> getUsuariosTransferenciaBancaria();

	List<Pojo> getUsuariosSubCaixa(Long idSubCaixa);

	List<Pojo> buscaUsuariosGerentes();

	void atualizaPerfisUsuarios(PerfilAcesso perfilAcesso, Collection<Permissao> permissoes, Set<Operacao> operacoes, Set<DiaAcesso> diasAcesso);

	Collection<Pojo> getUsuariosFilial(Filial filialAtual);

	List<Pojo> getUsuariosNaoBloqueados();

	Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario);

	List<Pojo> getUsuariosFilialLogada();

	/**
	 * Needs the login and password of the user who authorises the temporary user, plus its expiry
	 * date and a description; the outcome comes back as a RetornoUsuarioTemporario.
	 */
	RetornoUsuarioTemporario geraUsuarioTemporario(String loginLiberador, String senhaLiberador, Date vencimento, CharSequence descricao);

	/**
	 * Login is recorded from the login string alone, while logoff receives the user object.
	 */
	void registraLogin(String login);

	void registraLogoff(Pojo usuario);

	Boolean getDeveSalvarFiltroUsuario(Long idUsuario);

	Pojo checaLogInEmail(String userEmail,String senha);
	
	List<UsuarioResulthGestor> buscaUsuariosGerentesResulthGestor(Date data);
	
	List<Pojo> buscaUsuarioPeloIds(Long[] ids);

	/**
	 * Works together with quantidadeASincronizarECF and getUsuariosOperadoresParaSincronizacaoECF,
	 * which share the date and branch id arguments; this method marks users by id.
	 */
	void marcaComoSincronizadoECF(Collection<Long> ids);

	Integer quantidadeASincronizarECF(Date data, Long idFilial);

	/**
	 * Verifica se a senha informada eh uma senha válida de cancelamento do PDV
	 *
	 * @param senha	senha a ser verificada
	 * @return	<code>true</code> se a senha for válida para cancelamento no PDV
	 */
	boolean verificaSenhaCancPdv(String senha);

	/**
	 * Ids dos registros excluídos desde a data (sincronização com o Resulth Gestor).
	 */
	Collection<Long> buscaExcluidos(Date desde);

}
