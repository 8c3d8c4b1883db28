/*
 * Base of the maintenance dialogs that edit one pojo through a form helper. The dialog works in
 * one of four modes: "inclusao", "alteracao", "consulta" or "exclusao". The commands follow the
 * mode: incluir, alterar and excluir run the operation when the dialog is in that operation's mode
 * (alterar from "consulta" only opens the record for editing and incluir from another mode starts
 * a new record), and confirmar runs the operation of the current mode. Each command first checks
 * its enabled flag, which comes from the user's permission on the view; a disabled command only
 * raises an alert, and any exception is reported and keeps the user on the page. A successful
 * operation is recorded as the last operation (mode, id and the saved pojo) and marks the screen
 * to be left. The operations themselves are the executar* hooks, written by the subclasses.
 */
package com.ats.framework.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageCauses;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.UltimaOperacaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.AcessoHelper;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.NavegacaoHelper;
import com.ats.framework.view.helper.PermissaoManutencaoHelper;
import com.ats.framework.view.helper.util.UltimaOperacaoManutencao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Diálogo de manutenção de um pojo.
 *
 * @param <Pojo> Tipo do objeto editado.
 * @param <Helper> Helper do formulário.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class AbstractDialogoManutencaoBean<Pojo, Helper extends FormHelper> extends AbstractDialogoBean
		implements StandardDialogoManutencaoBean<Pojo, Helper>, UltimaOperacaoBean {

	// --------------------------------------------------------------------------------------------------------------
	// Atributos
	// --------------------------------------------------------------------------------------------------------------

	private static final long serialVersionUID = -2093861420357792175L;

	private static final Logger logger = Logger.getLogger(AbstractDialogoManutencaoBean.class);

	public static final String MODO_INCLUSAO = "inclusao";
	public static final String MODO_ALTERACAO = "alteracao";
	public static final String MODO_CONSULTA = "consulta";
	public static final String MODO_EXCLUSAO = "exclusao";

	/**
	 * Destinos da navegação.
	 */
	public static final String DESTINO_INCLUSAO = "inclusao";
	public static final String DESTINO_ALTERACAO = "alteracao";
	public static final String DESTINO_CONSULTA = "consulta";
	public static final String DESTINO_CONFIRMACAO_INCLUSAO = "confirmacaoInclusao";
	public static final String DESTINO_CONFIRMACAO_ALTERACAO = "confirmacaoAlteracao";
	public static final String DESTINO_EXCLUSAO = "exclusao";
	public static final String DESTINO_CANCELAMENTO = "cancelamento";

	private Pojo pojo;

	private Helper helper;

	/**
	 * Modo corrente; null vale {@link #MODO_INCLUSAO}.
	 */
	private String modo;

	/**
	 * Indica que o usuário já tentou gravar, para que a tela destaque os campos obrigatórios.
	 */
	private Boolean tentouSalvar;

	/**
	 * Último pojo gravado e os dados da operação que o gravou.
	 */
	private Pojo ultimoPojo;

	private UltimaOperacaoManutencao ultimaOperacao;

	// --------------------------------------------------------------------------------------------------------------
	// Ações
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * No modo de inclusão grava o novo registro; nos demais modos inicia uma nova inclusão.
	 */
	@Override
	public String incluir() {
		logger.debug("Entrando em incluir()");
		try {
			if (!NullUtil.booleanNotNull(getIncluirEnabled())) {
				alertaComandoDesabilitado("incluir");
				return null;
			}
			if (!MODO_INCLUSAO.equals(getModo())) {
				limpa();
				setModo(MODO_INCLUSAO);
				getHelperConfigurado().processaParaExibicao();
				return navega(DESTINO_INCLUSAO);
			}
			setTentouSalvar(true);
			String retorno = executarInclusao();
			setRetornarTela(true);
			return navega(retorno);
		} catch (Exception exception) {
			trataExcecao(exception);
			return null;
		}
	}

	/**
	 * No modo de consulta abre o registro para alteração; nos demais modos grava a alteração.
	 */
	@Override
	public String alterar() {
		logger.debug("Entrando em alterar()");
		try {
			if (!NullUtil.booleanNotNull(getAlterarEnabled())) {
				alertaComandoDesabilitado("alterar");
				return null;
			}
			if (MODO_CONSULTA.equals(getModo())) {
				prepararAlteracao();
				setModo(MODO_ALTERACAO);
				getHelperConfigurado().processaParaExibicao();
				return navega(DESTINO_ALTERACAO);
			}
		} catch (Exception exception) {
			trataExcecao(exception);
			return null;
		}
		return gravaAlteracao();
	}

	/**
	 * Grava a alteração: o que confirmar faz no modo de alteração, sem os passos do comando alterar
	 * (que os diálogos sobrescrevem para abrir o registro). O modo é validado antes, e o registro
	 * gravado volta a ser exibido.
	 */
	private String gravaAlteracao() {
		try {
			if (!modoValido(MODO_ALTERACAO)) {
				return null;
			}
			setTentouSalvar(true);
			String retorno = executarAlteracao();
			setRetornarTela(true);
			getHelperConfigurado().processaParaExibicao();
			return navega(retorno);
		} catch (Exception exception) {
			trataExcecao(exception);
			return null;
		}
	}

	@Override
	public String excluir() {
		logger.debug("Entrando em excluir()");
		try {
			if (!NullUtil.booleanNotNull(getExcluirEnabled())) {
				alertaComandoDesabilitado("excluir");
				return null;
			}
			String retorno = executarExclusao();
			setRetornarTela(true);
			return navega(retorno);
		} catch (Exception exception) {
			trataExcecao(exception);
			return null;
		}
	}

	/**
	 * Executa a operação do modo corrente.
	 */
	@Override
	public String confirmar() {
		logger.debug("Entrando em confirmar()");
		if (!NullUtil.booleanNotNull(getConfirmarEnabled())) {
			alertaComandoDesabilitado("confirmar");
			return null;
		}
		String modoAtual = getModo();
		if (MODO_INCLUSAO.equals(modoAtual)) {
			return incluir();
		} else if (MODO_ALTERACAO.equals(modoAtual)) {
			return gravaAlteracao();
		} else if (MODO_EXCLUSAO.equals(modoAtual)) {
			return excluir();
		}
		logger.warn("Modo inválido para confirmação: " + modoAtual);
		return null;
	}

	@Override
	protected String executaConfirmacao() {
		return confirmar();
	}

	@Override
	protected String executaCancelamento() {
		return executarCancelamento();
	}

	/**
	 * Abandona a operação em andamento.
	 */
	public String executarCancelamento() {
		setTentouSalvar(false);
		setRetornarTela(true);
		return DESTINO_CANCELAMENTO;
	}

	/**
	 * Nenhuma pesquisa própria: a pesquisa é feita pela tela de listagem.
	 */
	@Override
	public String pesquisar() {
		return null;
	}

	/**
	 * Grava o novo registro.
	 * 
	 * @return Destino da navegação.
	 */
	public abstract String executarInclusao();

	/**
	 * Grava a alteração do registro.
	 * 
	 * @return Destino da navegação.
	 */
	public abstract String executarAlteracao();

	/**
	 * Exclui o registro.
	 * 
	 * @return Destino da navegação.
	 */
	public abstract String executarExclusao();

	/**
	 * Prepara o registro para a alteração.
	 */
	public void prepararAlteracao() {
	}

	/**
	 * Prepara um registro vazio para nova inclusão.
	 */
	protected void limpa() {
		setTentouSalvar(false);
		Helper formHelper = getHelper();
		if (formHelper instanceof LimpavelHelper) {
			((LimpavelHelper) formHelper).limpa();
		}
	}

	/**
	 * Passa os dados do formulário ao pojo antes da gravação.
	 */
	protected void processaParaGravacao() {
		getHelperConfigurado().processaParaGravacao();
	}

	/**
	 * Registra a operação que acaba de ser concluída, guardando o pojo gravado.
	 */
	@Override
	public void registraOperacao() {
		ultimoPojo = getPojo();
		ultimaOperacao = new UltimaOperacaoManutencao(getModo(), idDe(ultimoPojo), ultimoPojo);
	}

	/**
	 * Procura um valor nos atributos e, na falta deles, nos parâmetros da requisição.
	 * @param chave Nome do atributo ou parâmetro.
	 * @return Valor encontrado, ou null.
	 */
	protected Object leAtributo(String chave) {
		return leAtributoRequisicao(chave);
	}

	/**
	 * @return Identificador do pojo, quando houver.
	 */
	protected Long idDe(Pojo objeto) {
		return null;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Estado
	// --------------------------------------------------------------------------------------------------------------

	@Override
	protected void resetaEstadoInterno() {
		super.resetaEstadoInterno();
		modo = null;
		tentouSalvar = null;
		Helper formHelper = helperLigado();
		if (formHelper instanceof LimpavelHelper) {
			((LimpavelHelper) formHelper).limpa();
		}
	}

	/**
	 * Indica se o modo pode ser assumido pelo diálogo, conforme a permissão do usuário.
	 * 
	 * @param modoDesejado Modo a verificar.
	 * @return O modo é válido?
	 */
	protected boolean modoValido(String modoDesejado) {
		ModoCadastro modoCadastro = ModoCadastro.deNome(modoDesejado);
		if (modoCadastro == null) {
			return false;
		}
		switch (modoCadastro) {
		case INCLUSAO:
			return podeIncluir();
		case ALTERACAO:
			return podeAlterar();
		case EXCLUSAO:
			return podeExcluir();
		default:
			return podeConsultar();
		}
	}

	// --------------------------------------------------------------------------------------------------------------
	// Permissões
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public Boolean getAutorizado() {
		confereInicializacao();
		if (getNomeView() == null) {
			return true;
		}
		return podeConsultar();
	}

	/*
	 * An operation is allowed when the form helper, if it restricts operations (AcessoHelper or
	 * PermissaoManutencaoHelper), allows it for the record, and the user's permission on the view
	 * allows it. A view without a name has no registered permission and is fully released, as in
	 * getAutorizado.
	 */

	protected boolean podeConsultar() {
		Helper formHelper = helperLigado();
		if (formHelper instanceof AcessoHelper && !((AcessoHelper) formHelper).getPodeConsultar()) {
			return false;
		}
		if (formHelper instanceof PermissaoManutencaoHelper
				&& !NullUtil.booleanNotNull(((PermissaoManutencaoHelper) formHelper).getPodeConsultar())) {
			return false;
		}
		if (getNomeView() == null) {
			return true;
		}
		PermissaoAcessoCadastro permissao = getPermissao();
		return permissao != null && NullUtil.booleanNotNull(permissao.getPodeConsultar());
	}

	protected boolean podeIncluir() {
		Helper formHelper = helperLigado();
		if (formHelper instanceof AcessoHelper && !((AcessoHelper) formHelper).getPodeIncluir()) {
			return false;
		}
		if (formHelper instanceof PermissaoManutencaoHelper
				&& !NullUtil.booleanNotNull(((PermissaoManutencaoHelper) formHelper).getPodeIncluir())) {
			return false;
		}
		if (getNomeView() == null) {
			return true;
		}
		PermissaoAcessoCadastro permissao = getPermissao();
		return permissao != null && NullUtil.booleanNotNull(permissao.getPodeIncluir());
	}

	protected boolean podeAlterar() {
		Helper formHelper = helperLigado();
		if (formHelper instanceof AcessoHelper && !((AcessoHelper) formHelper).getPodeAlterar()) {
			return false;
		}
		if (formHelper instanceof PermissaoManutencaoHelper
				&& !NullUtil.booleanNotNull(((PermissaoManutencaoHelper) formHelper).getPodeAlterar())) {
			return false;
		}
		if (getNomeView() == null) {
			return true;
		}
		PermissaoAcessoCadastro permissao = getPermissao();
		return permissao != null && NullUtil.booleanNotNull(permissao.getPodeAlterar());
	}

	protected boolean podeExcluir() {
		Helper formHelper = helperLigado();
		if (formHelper instanceof AcessoHelper && !((AcessoHelper) formHelper).getPodeExcluir()) {
			return false;
		}
		if (formHelper instanceof PermissaoManutencaoHelper
				&& !NullUtil.booleanNotNull(((PermissaoManutencaoHelper) formHelper).getPodeExcluir())) {
			return false;
		}
		if (getNomeView() == null) {
			return true;
		}
		PermissaoAcessoCadastro permissao = getPermissao();
		return permissao != null && NullUtil.booleanNotNull(permissao.getPodeExcluir());
	}

	@Override
	public Boolean getUsuarioGerente() {
		return NullUtil.booleanNotNull(getAcessoService().getUsuarioGerente());
	}

	// --------------------------------------------------------------------------------------------------------------
	// Comandos
	// --------------------------------------------------------------------------------------------------------------

	public Boolean getIncluirVisible() {
		return MODO_INCLUSAO.equals(getModo()) && podeIncluir();
	}

	public Boolean getIncluirEnabled() {
		return podeIncluir();
	}

	@Override
	public Boolean getAlterarVisible() {
		return estaEm(MODO_CONSULTA, MODO_ALTERACAO) && podeAlterar();
	}

	@Override
	public Boolean getAlterarEnabled() {
		return estaEm(MODO_CONSULTA, MODO_ALTERACAO) && podeAlterar();
	}

	@Override
	public Boolean getExcluirVisible() {
		return estaEm(MODO_CONSULTA, MODO_EXCLUSAO) && podeExcluir();
	}

	@Override
	public Boolean getExcluirEnabled() {
		return estaEm(MODO_CONSULTA, MODO_EXCLUSAO) && podeExcluir();
	}

	@Override
	public Boolean getConfirmarVisible() {
		return estaEm(MODO_INCLUSAO, MODO_ALTERACAO, MODO_EXCLUSAO);
	}

	@Override
	public Boolean getConfirmarEnabled() {
		String modoAtual = getModo();
		if (MODO_INCLUSAO.equals(modoAtual)) {
			return podeIncluir();
		} else if (MODO_ALTERACAO.equals(modoAtual)) {
			return podeAlterar();
		} else if (MODO_EXCLUSAO.equals(modoAtual)) {
			return podeExcluir();
		}
		return false;
	}

	@Override
	public Boolean getCancelarVisible() {
		return true;
	}

	@Override
	public Boolean getDadosEnabled() {
		return estaEm(MODO_INCLUSAO, MODO_ALTERACAO);
	}

	private boolean estaEm(String... modos) {
		String modoAtual = getModo();
		for (String m : modos) {
			if (m.equals(modoAtual)) {
				return true;
			}
		}
		return false;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Outros
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Causas das mensagens da requisição, agrupadas pelo nome simples da classe de cada causa.
	 */
	@Override
	public Collection<ChaveValor<String, List<?>>> getCausas() {
		Map<String, List<Object>> grupos = new LinkedHashMap<String, List<Object>>();
		if (getMsgService() instanceof MessageCauses) {
			for (Object causa : NullUtil.collectionNotNull(((MessageCauses) getMsgService()).getCauses())) {
				if (causa == null) {
					continue;
				}
				String chave = causa.getClass().getSimpleName();
				List<Object> lista = grupos.get(chave);
				if (lista == null) {
					lista = new ArrayList<Object>();
					grupos.put(chave, lista);
				}
				lista.add(causa);
			}
		}
		Collection<ChaveValor<String, List<?>>> causas = new ArrayList<ChaveValor<String, List<?>>>();
		for (Map.Entry<String, List<Object>> grupo : grupos.entrySet()) {
			causas.add(new ChaveValorImpl<String, List<?>>(grupo.getKey(), grupo.getValue()));
		}
		return causas;
	}

	@Override
	public String descreve(RelacionamentoGrade grade) {
		return grade == null ? "" : NullUtil.stringNotNull(grade.getDescricao());
	}

	/**
	 * @return O helper, se informado, ligado a este diálogo.
	 */
	private Helper helperLigado() {
		if (helper != null) {
			helper.setBean(this);
		}
		return helper;
	}

	/**
	 * Deixa o helper do formulário, quando ele decide a navegação, escolher o destino.
	 * 
	 * @param destino Destino proposto.
	 * @return Destino a seguir.
	 */
	protected String navega(String destino) {
		Helper formHelper = helperLigado();
		if (formHelper instanceof NavegacaoHelper) {
			return ((NavegacaoHelper) formHelper).navegaPara(destino);
		}
		return destino;
	}

	/**
	 * @return O helper, já ligado a este diálogo.
	 */
	protected Helper getHelperConfigurado() {
		Helper formHelper = getHelper();
		formHelper.setBean(this);
		return formHelper;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Get/Set
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public Pojo getPojo() {
		return pojo;
	}

	@Override
	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	@Override
	public Helper getHelper() {
		if (helper == null) {
			throw new ConfigurationException("Helper do formulário não informado.");
		}
		helper.setBean(this);
		return helper;
	}

	/**
	 * Informa o helper do formulário. O parâmetro é amplo para aceitar helpers declarados com
	 * argumentos de tipo diferentes dos do diálogo; o helper precisa ser do tipo Helper.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setHelper(FormHelper helper) {
		this.helper = (Helper) helper;
	}

	@Override
	public String getModo() {
		if (modo == null) {
			modo = MODO_INCLUSAO;
		}
		return modo;
	}

	@Override
	public void setModo(String modo) {
		this.modo = modo;
	}

	public Boolean getTentouSalvar() {
		return NullUtil.booleanNotNull(tentouSalvar);
	}

	public void setTentouSalvar(Boolean tentouSalvar) {
		this.tentouSalvar = tentouSalvar;
	}

	public Pojo getUltimoPojo() {
		return ultimoPojo;
	}

	protected void setUltimoPojo(Pojo ultimoPojo) {
		this.ultimoPojo = ultimoPojo;
	}

	public Long getUltimoId() {
		return ultimaOperacao == null ? null : ultimaOperacao.getId();
	}

	public UltimaOperacaoManutencao getUltimaOperacao() {
		return ultimaOperacao;
	}

}
