/*
 * Base of the JSF dialog beans. It holds the collaborators every dialog needs (message service,
 * access service and view name) and runs the confirm and cancel commands: a disabled command only
 * raises an alert, an enabled one goes to the executaConfirmacao or executaCancelamento hook, and
 * any exception is reported through the message service and keeps the user on the page. Access to
 * the dialog is checked with the access service against the view name. A request flagged with the
 * "resetarDialogo" attribute or parameter makes the dialog clear its state once, through
 * resetaEstadoInterno. Texts of the view come from ViewUtil.getViewResource(nomeView).
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Implementação base dos backing beans de diálogo.
 */
public abstract class AbstractDialogoBean implements DialogoBean {

	// --------------------------------------------------------------------------------------------------------------
	// Atributos
	// --------------------------------------------------------------------------------------------------------------

	private static final long serialVersionUID = 4390201958114829137L;

	private static final Logger logger = Logger.getLogger(AbstractDialogoBean.class);

	/**
	 * Destino da navegação após a confirmação.
	 */
	public static final String RETORNO_CONFIRMAR = "confirmar";

	/**
	 * Destino da navegação após o cancelamento.
	 */
	public static final String RETORNO_CANCELAR = "cancelar";

	/**
	 * Atributo (ou parâmetro) da requisição que pede a limpeza do estado do diálogo.
	 */
	public static final String PARAMETRO_RESETAR_DIALOGO = "resetarDialogo";

	/**
	 * Nome da view, usado para permissões e recursos.
	 */
	private String nomeView;

	private MessageService msgService;

	/**
	 * Serviço de acesso; declarado pelo supertipo para aceitar qualquer implementação, mas
	 * precisa ser um {@link AcessoService}.
	 */
	private AcessoCadastroService<?> acessoService;

	/**
	 * Recursos da view, carregados uma vez.
	 */
	private Map<String, Object> resource;

	/**
	 * Indica que a tela deve retornar à anterior após a última ação.
	 */
	private Boolean retornarTela;

	// --------------------------------------------------------------------------------------------------------------
	// Ações
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public String confirmar() {
		logger.debug("Entrando em confirmar()");
		try {
			if (!NullUtil.booleanNotNull(getConfirmarEnabled())) {
				alertaComandoDesabilitado("confirmar");
				return null;
			}
			return executaConfirmacao();
		} catch (Exception exception) {
			trataExcecao(exception);
			return null;
		}
	}

	@Override
	public String cancelar() {
		logger.debug("Entrando em cancelar()");
		try {
			if (!NullUtil.booleanNotNull(getCancelarEnabled())) {
				alertaComandoDesabilitado("cancelar");
				return null;
			}
			return executaCancelamento();
		} catch (Exception exception) {
			trataExcecao(exception);
			return null;
		}
	}

	/**
	 * Executa a confirmação do diálogo.
	 * 
	 * @return Destino da navegação.
	 */
	protected abstract String executaConfirmacao();

	/**
	 * Executa o cancelamento do diálogo.
	 * 
	 * @return Destino da navegação.
	 */
	protected abstract String executaCancelamento();

	/**
	 * Avisa o usuário de que o comando não pode ser executado.
	 * 
	 * @param comando Nome do comando.
	 */
	protected void alertaComandoDesabilitado(String comando) {
		getMsgService().warn(new StringBuilder("O comando \"").append(comando)
				.append("\" não está disponível neste momento.").toString());
	}

	/**
	 * Apresenta ao usuário uma exceção ocorrida numa ação.
	 * 
	 * @param exception Exceção ocorrida.
	 */
	protected void trataExcecao(Exception exception) {
		getMsgService().exception(exception);
	}

	// --------------------------------------------------------------------------------------------------------------
	// Estado
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Limpa o estado do diálogo uma única vez por requisição marcada com
	 * {@link #PARAMETRO_RESETAR_DIALOGO}. O atributo é sobrescrito com false antes da limpeza,
	 * para que as leituras seguintes na mesma requisição não limpem de novo.
	 */
	protected synchronized void confereInicializacao() {
		if (leBooleanoRequisicao(PARAMETRO_RESETAR_DIALOGO)) {
			escreveAtributo(PARAMETRO_RESETAR_DIALOGO, false);
			resetaEstadoInterno();
		}
	}

	/**
	 * Prepara o diálogo ao abrir a página (chamado pela página, por exemplo num evento
	 * preRenderView); nada a preparar por padrão.
	 */
	public void inicializa() {
	}

	/**
	 * Limpa o estado interno do diálogo. Nada a limpar por padrão.
	 */
	protected void resetaEstadoInterno() {
		logger.debug("Entrando em resetaEstadoInterno()");
		retornarTela = null;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Permissões e comandos
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public Boolean getAutorizado() {
		confereInicializacao();
		if (getNomeView() == null) {
			// Uma view sem nome não tem permissão cadastrada; basta estar logado.
			return getAcessoService().logado();
		}
		return getAcessoService().temPermissao(getNomeView());
	}

	/**
	 * @return Permissão do usuário sobre a view, ou null se não houver. Um registro de permissão
	 *         que não declare {@link PermissaoAcessoCadastro} é lido pelos seus getters de mesmo
	 *         nome.
	 */
	protected PermissaoAcessoCadastro getPermissao() {
		Object permissao = getAcessoService().permissaoView(getNomeView());
		if (permissao == null || permissao instanceof PermissaoAcessoCadastro) {
			return (PermissaoAcessoCadastro) permissao;
		}
		return ClassUtil.duckProxy(PermissaoAcessoCadastro.class, permissao);
	}

	public Boolean getConfirmarVisible() {
		return true;
	}

	@Override
	public Boolean getConfirmarEnabled() {
		return getAutorizado();
	}

	public Boolean getCancelarVisible() {
		return true;
	}

	@Override
	public Boolean getCancelarEnabled() {
		return true;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Mensagens
	// --------------------------------------------------------------------------------------------------------------

	public Collection<String> getInfos() {
		return getMsgService().getInfos();
	}

	public Collection<String> getAlertas() {
		return getMsgService().getWarns();
	}

	public Collection<String> getErros() {
		// Fatal messages come first, then the ordinary errors, in a new list.
		Collection<String> lista = new ArrayList<String>(NullUtil.collectionNotNull(getMsgService().getFatals()));
		lista.addAll(NullUtil.collectionNotNull(getMsgService().getErrors()));
		return lista;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Requisição
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * @return A requisição HTTP corrente, ou null fora de uma requisição JSF.
	 */
	protected HttpServletRequest getRequest() {
		FacesContext contexto = FacesContext.getCurrentInstance();
		if (contexto == null || contexto.getExternalContext() == null) {
			return null;
		}
		Object request = contexto.getExternalContext().getRequest();
		return request instanceof HttpServletRequest ? (HttpServletRequest) request : null;
	}

	/**
	 * Procura um valor nos atributos e, na falta deles, nos parâmetros da requisição.
	 * 
	 * @param chave Nome do atributo ou parâmetro.
	 * @return Valor encontrado, ou null.
	 */
	protected Object leAtributoRequisicao(String chave) {
		HttpServletRequest request = getRequest();
		if (request == null) {
			// Fora de uma requisição HTTP não há atributos nem parâmetros.
			return null;
		}
		Object valor = request.getAttribute(chave);
		if (valor == null) {
			valor = request.getParameter(chave);
		}
		return valor;
	}

	/**
	 * Grava um atributo que vale até o fim da requisição, onde {@link #leAtributoRequisicao(String)} o
	 * encontra antes de um parâmetro de mesmo nome.
	 */
	protected void escreveAtributo(String chave, Object valor) {
		HttpServletRequest request = getRequest();
		if (request != null) {
			request.setAttribute(chave, valor);
		}
	}

	/**
	 * Lê um atributo como texto: null e texto vazio valem null.
	 */
	protected String leTextoRequisicao(String chave) {
		Object valor = leAtributoRequisicao(chave);
		if (valor == null || "".equals(valor.toString().trim())) {
			return null;
		}
		return valor.toString().trim();
	}

	/**
	 * Lê um atributo como booleano; tanto {@link Boolean} quanto o texto "true" valem verdadeiro.
	 */
	protected boolean leBooleanoRequisicao(String chave) {
		Object valor = leAtributoRequisicao(chave);
		if (valor instanceof Boolean) {
			return (Boolean) valor;
		}
		return valor != null && Boolean.parseBoolean(valor.toString().trim());
	}

	// --------------------------------------------------------------------------------------------------------------
	// Get/Set
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public Map<String, Object> getResource() {
		if (resource == null) {
			resource = ViewUtil.getViewResource(getNomeView());
		}
		return resource;
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
		this.resource = null;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	/**
	 * The service as the screens use it: raw, so that each screen reads it with the permission
	 * record type it works with.
	 */
	@SuppressWarnings("rawtypes")
	public AcessoService getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		if (!(acessoService instanceof AcessoService)) {
			throw new ConfigurationException("O serviço de controle de acesso informado não é um AcessoService: "
					+ acessoService.getClass().getName());
		}
		return (AcessoService) acessoService;
	}

	public void setAcessoService(AcessoCadastroService<?> acessoService) {
		this.acessoService = acessoService;
	}

	public Boolean getRetornarTela() {
		return NullUtil.booleanNotNull(retornarTela);
	}

	public void setRetornarTela(Boolean retornarTela) {
		this.retornarTela = retornarTela;
	}
}
