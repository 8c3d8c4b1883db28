/*
 * Business rules of the users over UsuarioDAO. Logins are kept in upper case and must be unique;
 * checaLogIn answers the user only for the right password of an unblocked user. Deleting a user
 * already referenced elsewhere is refused, and every deletion is registered in the deletion log,
 * from which buscaExcluidos answers the synchronized systems. A temporary user is created only on
 * the authority of a manager and receives the manager's branches, profile and permissions.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.auxiliar.RetornoUsuarioTemporario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.LogExclusaoDAO;
import com.ats.framework.model.dao.acesso.UsuarioDAO;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.resulthgestor.model.entity.UsuarioResulthGestor;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends GenericBO, so every inclui and altera here runs preencheDefaults and then valida before
 * the DAO writes. The injected DAO must be a UsuarioDAO, because getUsuarioDAO casts it.
 */
public class UsuarioBOImpl<Pojo extends Usuario> extends GenericBO<Pojo, Long> implements UsuarioBO<Pojo> {

	private static final long serialVersionUID = -7261066004431869613L;

	private static final Logger logger = LoggerFactory.getLogger(UsuarioBOImpl.class);

	/**
	 * One shared generator serves every temporary password. SecureRandom can be used from several
	 * threads, so a single static instance is enough.
	 */
	private static final SecureRandom ALEATORIO = new SecureRandom();

	/**
	 * exclui skips the deletion log when this is null. buscaExcluidos goes through
	 * getLogExclusaoDAO, which throws ConfigurationException instead.
	 */
	private LogExclusaoDAO logExclusaoDAO;

	/**
	 * Read only through getAcessoService, by getUsuariosFilialLogada, to learn the logged branch.
	 */
	private AcessoService<Permissao> acessoService;

	/* ------------------------------------------------------------------ regras de gravação */

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Trimming and upper-casing before valida means the repeated-login check sees the
		// normalized login, e.g. " joao " is stored and checked as "JOAO".
		if (pojo.getLogin() != null) {
			pojo.setLogin(pojo.getLogin().trim().toUpperCase());
		}
		// Each flag is passed through NullUtil.booleanNotNull before the base defaults run. The
		// stored flags then match how confereSenha and geraUsuarioTemporario read them.
		pojo.setBloqueado(NullUtil.booleanNotNull(pojo.getBloqueado()));
		pojo.setGerente(NullUtil.booleanNotNull(pojo.getGerente()));
		pojo.setTemporario(NullUtil.booleanNotNull(pojo.getTemporario()));
		pojo.setOperadorCaixa(NullUtil.booleanNotNull(pojo.getOperadorCaixa()));
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		// Messages are gathered first and handed to trataMensagens together, so a login error and
		// a PDV-password error are reported in one pass. The repeated-login query runs only when a
		// login is filled.
		ListaMensagens msg = new ListaMensagens();
		if (NullUtil.isEmpty(pojo.getLogin())) {
			msg.adicionarErro("O preenchimento do campo \"Login\" é obrigatório.");
		} else if (getUsuarioDAO().isUsuarioRepetido(pojo)) {
			msg.adicionarErro("Já existe um usuário com o login " + pojo.getLogin() + ".");
		}
		// A non-null answer from senhaCancPdvAtual is taken as another user already holding this
		// cancel password.
		if (!NullUtil.isEmpty(pojo.getSenhaCancelaPdv()) && getUsuarioDAO().senhaCancPdvAtual(pojo) != null) {
			msg.adicionarErro("A senha de cancelamento do PDV já é usada por outro usuário.");
		}
		ValidationUtil.trataMensagens(msg);
		return super.valida(pojo);
	}

	/**
	 * Refuses to delete a user referenced by other records and logs the deletion.
	 */
	@Override
	public boolean exclui(Pojo pojo) {
		// The usage check comes before any deletion, so a referenced user is never removed, only
		// refused.
		if (NullUtil.booleanNotNull(getUsuarioDAO().verificaUsuarioJaUtilizado(pojo))) {
			throw new ValidationException("Este usuário não pode ser excluído pois já foi utilizado. Sugestão: bloqueie o usuário.");
		}
		// GenericBO.exclui returns true once the DAO delete has run. The log is therefore written
		// after every completed deletion when a log DAO is set.
		boolean excluido = super.exclui(pojo);
		if (excluido && logExclusaoDAO != null) {
			logExclusaoDAO.registraExclusao(pojo);
		}
		return excluido;
	}

	/**
	 * @return os ids dos usuários excluídos desde a data
	 */
	public Collection<Long> buscaExcluidos(Date desde) {
		// Uses the getter rather than the field, so a missing log DAO throws instead of answering
		// an empty collection.
		return getLogExclusaoDAO().listaExcluidos(Usuario.class, desde);
	}

	/* ------------------------------------------------------------------ autenticação */

	@Override
	public Pojo checaLogIn(String login, String senha) {
		// An unknown login gives null from buscaPeloLogin, and confereSenha turns that into null.
		// Unknown login and wrong password therefore give the same answer.
		return confereSenha(buscaPeloLogin(login), senha);
	}

	@Override
	public Pojo checaLogInEmail(String userEmail, String senha) {
		if (NullUtil.isEmpty(userEmail)) {
			return null;
		}
		// Several users may share an email. The first one in the DAO's order that is unblocked and
		// has the matching password is returned.
		for (Pojo usuario : getDao().listaPorCampo("email", userEmail.trim())) {
			Pojo confere = confereSenha(usuario, senha);
			if (confere != null) {
				return confere;
			}
		}
		return null;
	}

	/**
	 * @return the user when it exists, is not blocked and the password matches; else null
	 */
	private Pojo confereSenha(Pojo usuario, String senha) {
		if (usuario == null || NullUtil.booleanNotNull(usuario.getBloqueado()) || senha == null) {
			return null;
		}
		String armazenada = usuario.getSenha();
		// Different lengths end the check early, so the loop below always indexes both strings
		// within range.
		if (armazenada == null || armazenada.length() != senha.length()) {
			return null;
		}
		// Every character pair is XORed and ORed into diferenca, so the loop visits all positions
		// whatever differs first. For example, "1234" against "1243" leaves 3^4 = 7 in diferenca
		// and the method returns null.
		int diferenca = 0;
		for (int i = 0; i < senha.length(); i++) {
			diferenca |= senha.charAt(i) ^ armazenada.charAt(i);
		}
		return diferenca == 0 ? usuario : null;
	}

	@Override
	public void registraLogin(String login) {
		// Only writes a log line; nothing is persisted.
		logger.info("Login de {} no inquilino {} em {}", login, TenantUtil.getTenantId(), new Date());
	}

	@Override
	public void registraLogoff(Pojo usuario) {
		logger.info("Logoff de {} no inquilino {} em {}", usuario == null ? null : usuario.getLogin(), TenantUtil.getTenantId(), new Date());
	}

	@Override
	public boolean verificaSenhaCancPdv(String senha) {
		return getUsuarioDAO().verificaSenhaCancPdv(senha);
	}

	@Override
	public Boolean getDeveSalvarFiltroUsuario(Long idUsuario) {
		return getUsuarioDAO().getDeveSalvarFiltroUsuario(idUsuario);
	}

	/**
	 * Creates a temporary user on the authority of an unblocked manager. The new user gets a
	 * generated login and a random six-digit password, the description as name, and the
	 * manager's branches, profile, operations and a copy of the manager's permissions.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public RetornoUsuarioTemporario geraUsuarioTemporario(String loginLiberador, String senhaLiberador, Date vencimento,
			CharSequence descricao) {
		// The manager passes the same check as a normal login, so a blocked manager or a wrong
		// password is refused just like a non-manager.
		Pojo liberador = checaLogIn(loginLiberador, senhaLiberador);
		if (liberador == null || !NullUtil.booleanNotNull(liberador.getGerente())) {
			throw new ValidationException("Somente um gerente pode liberar um usuário temporário: login ou senha inválidos.");
		}
		// A null vencimento is accepted; only a date already past is rejected.
		if (vencimento != null && vencimento.before(new Date())) {
			throw new ValidationException("O vencimento do usuário temporário já passou.");
		}
		Usuario temporario;
		try {
			// Creates an instance of the manager's concrete entity class after deproxy, so the new
			// user is not of a session proxy class. That class needs an accessible no-argument
			// constructor, otherwise ConfigurationException is thrown.
			temporario = PersistentUtil.deproxy(liberador, Usuario.class).getClass().newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new ConfigurationException("Não foi possível criar o usuário temporário.", e);
		}
		Date instante = new Date();
		// The login is "TMP" plus the time to the second. While it is taken, the instant moves one
		// second ahead and the login is rebuilt, so a clash at second 59 rolls into the next
		// minute.
		String login = "TMP" + new SimpleDateFormat("yyMMddHHmmss").format(instante);
		while (buscaPeloLogin(login) != null) {
			instante = new Date(instante.getTime() + 1000);
			login = "TMP" + new SimpleDateFormat("yyMMddHHmmss").format(instante);
		}
		// nextInt(1000000) yields 0 to 999999, and %06d pads it to six digits, e.g. 42 becomes
		// "000042".
		String senha = String.format("%06d", ALEATORIO.nextInt(1000000));
		temporario.setLogin(login);
		temporario.setSenha(senha);
		temporario.setNome(descricao == null ? login : descricao.toString());
		temporario.setTemporario(true);
		temporario.setBloqueado(false);
		temporario.setGerente(false);
		temporario.setPerfil(liberador.getPerfil());
		// New sets are built so the temporary user does not hold the manager's collection
		// instances; the elements are the same entities.
		temporario.setFiliais(new HashSet<Filial>(NullUtil.collectionNotNull(liberador.getFiliais())));
		temporario.setOperacoes(new HashSet<Operacao>(NullUtil.collectionNotNull(liberador.getOperacoes())));
		temporario.setDiasAcesso(new HashSet<DiaAcesso>(NullUtil.collectionNotNull(liberador.getDiasAcesso())));
		// Permissions become new Permissao objects with the same view and flags, so the two users
		// never share permission instances.
		temporario.setPermissoes(copiaPermissoes(liberador.getPermissoes()));
		// inclui runs preencheDefaults and valida, so the generated login also passes the
		// repeated-login check.
		inclui((Pojo) temporario);

		// The plain password leaves only through this return value, for the caller to hand over.
		RetornoUsuarioTemporario retorno = new RetornoUsuarioTemporario();
		retorno.setLogin(login);
		retorno.setSenha(senha);
		return retorno;
	}

	/**
	 * A null collection yields an empty list. Only the view and the five flags are copied; no
	 * identity is carried over.
	 */
	private static Collection<Permissao> copiaPermissoes(Collection<Permissao> permissoes) {
		Collection<Permissao> copia = new ArrayList<Permissao>();
		for (Permissao p : NullUtil.collectionNotNull(permissoes)) {
			Permissao nova = new Permissao();
			nova.setView(p.getView());
			nova.setPodeConsultar(p.getPodeConsultar());
			nova.setPodeIncluir(p.getPodeIncluir());
			nova.setPodeAlterar(p.getPodeAlterar());
			nova.setPodeExcluir(p.getPodeExcluir());
			nova.setPodeImprimir(p.getPodeImprimir());
			copia.add(nova);
		}
		return copia;
	}

	/**
	 * Gives every user of the profile the profile's permissions (as copies of their own),
	 * operations and access days.
	 */
	@Override
	public void atualizaPerfisUsuarios(PerfilAcesso perfilAcesso, Collection<Permissao> permissoes, Set<Operacao> operacoes,
			Set<DiaAcesso> diasAcesso) {
		// An existing permission collection is cleared and refilled rather than replaced, keeping
		// the instance the entity already holds. Writes go straight to the DAO's altera, so this
		// class's defaults and validation do not run here.
		for (Pojo usuario : getUsuarioDAO().listaUsuariosPerfil(perfilAcesso)) {
			if (usuario.getPermissoes() == null) {
				usuario.setPermissoes(copiaPermissoes(permissoes));
			} else {
				usuario.getPermissoes().clear();
				usuario.getPermissoes().addAll(copiaPermissoes(permissoes));
			}
			usuario.setOperacoes(new HashSet<Operacao>(NullUtil.collectionNotNull(operacoes)));
			usuario.setDiasAcesso(new HashSet<DiaAcesso>(NullUtil.collectionNotNull(diasAcesso)));
			getUsuarioDAO().altera(usuario);
		}
	}

	/* ------------------------------------------------------------------ consultas */

	@Override
	public Pojo buscaPeloLogin(String login) {
		return getUsuarioDAO().buscaPeloLogin(login);
	}

	@Override
	public Pojo buscaPeloNome(String nome) {
		return getUsuarioDAO().buscaPeloNome(nome);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Usuario> getUsuariosOperadores() {
		// Pojo extends Usuario, so each element is a Usuario; the cast through Collection<?> only
		// changes the static type.
		return (Collection<Usuario>) (Collection<?>) getDao().listaPorCampo("operadorCaixa", Boolean.TRUE);
	}

	@Override
	public Collection<Usuario> getUsuariosOperadoresParaSincronizacaoECF(Date data, Long idFilial) {
		return getUsuarioDAO().getUsuariosOperadoresParaSincronizacaoECF(data, idFilial);
	}

	@Override
	public Collection<Pojo> getUsuariosOperadoresFilial(Filial filial) {
		return getUsuarioDAO().getUsuariosOperadoresFilial(filial);
	}

	@Override
	public Collection<Pojo> getUsuariosOperadoresFilialCaixaAberto(Filial filial) {
		return getUsuarioDAO().getUsuariosOperadoresFilialCaixaAberto(filial);
	}

	@Override
	public Collection<Pojo> getUsuariosTransferenciaBancaria() {
		return getUsuarioDAO().getUsuariosTransferenciaBancaria();
	}

	@Override
	public List<Pojo> getUsuariosSubCaixa(Long idSubCaixa) {
		return getUsuarioDAO().getUsuariosSubCaixa(idSubCaixa);
	}

	@Override
	public List<Pojo> buscaUsuariosGerentes() {
		return getUsuarioDAO().getUsuariosGerentes();
	}

	@Override
	public Collection<Pojo> getUsuariosFilial(Filial filialAtual) {
		return getUsuarioDAO().getUsuariosFilial(filialAtual);
	}

	@Override
	public List<Pojo> getUsuariosNaoBloqueados() {
		return getUsuarioDAO().listaUsuariosNaoBloqueados();
	}

	@Override
	public Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario) {
		return getUsuarioDAO().getPossuiAcessoCentroDistribuicao(usuario);
	}

	@Override
	public List<Pojo> getUsuariosFilialLogada() {
		// The branch comes from the access service, so this throws ConfigurationException when
		// that service was not injected.
		return getUsuarioDAO().getUsuarios(getAcessoService().getFilial());
	}

	@Override
	public List<UsuarioResulthGestor> buscaUsuariosGerentesResulthGestor(Date data) {
		return getUsuarioDAO().buscaUsuariosGerentesResulthGestor(data);
	}

	@Override
	public List<Pojo> buscaUsuarioPeloIds(Long[] ids) {
		return getUsuarioDAO().buscaUsuarioPeloIds(ids);
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		getUsuarioDAO().marcaComoSincronizadoECF(ids);
	}

	@Override
	public Integer quantidadeASincronizarECF(Date data, Long idFilial) {
		return getUsuarioDAO().quantidadeASincronizarECF(data, idFilial);
	}

	/* ------------------------------------------------------------------ configuração */

	protected UsuarioDAO<Pojo> getUsuarioDAO() {
		// Unchecked cast: a DAO that is not a UsuarioDAO fails with ClassCastException at its
		// first use, not at injection.
		return (UsuarioDAO<Pojo>) getDao();
	}

	public LogExclusaoDAO getLogExclusaoDAO() {
		// Fails fast with a configuration message rather than a NullPointerException deep inside a
		// query.
		if (logExclusaoDAO == null) {
			throw new ConfigurationException("DAO de log de exclusões não informado.");
		}
		return logExclusaoDAO;
	}

	public void setLogExclusaoDAO(LogExclusaoDAO logExclusaoDAO) {
		this.logExclusaoDAO = logExclusaoDAO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
