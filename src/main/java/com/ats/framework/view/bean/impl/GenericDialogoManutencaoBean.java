/*
 * Maintenance dialog that stores its pojo through a CadastroFacade. The listing screens open it by
 * request attributes (or parameters): "resetarDialogo" clears its state, after which
 * "carregaPreparado" loads a pojo kept by the TempDataHelper under that key, "idSelecionado" loads
 * the record with that id and "acaoManutencao" ("incluir", "alterar", "consultar", "excluir") sets
 * the mode. These are read once, when the dialog is first used after being cleared. Inclusion
 * hands the form to the pojo through the helper, inserts it, records the operation and clears the
 * form for the next record with the facade's limpa and preencheDefaults; alteration and deletion
 * go through altera and exclui. The last saved pojo is kept as a copy, so clearing the form does
 * not change it. Pojos that are not Persistent have no id, so they are always edited as new
 * records.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.view.bean.util.DialogoManutencaoUtil;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.TempDataHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.io.Serializable;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;
import org.hibernate.proxy.HibernateProxyHelper;

/**
 * Diálogo de manutenção genérico, que grava o pojo por uma fachada de cadastro.
 *
 * @param <Pojo> Tipo do objeto editado.
 * @param <Facade> Fachada de cadastro do objeto.
 * @param <Helper> Helper do formulário.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class GenericDialogoManutencaoBean<Pojo, Facade extends CadastroFacade<Pojo>, Helper extends FormHelper>
		extends AbstractDialogoManutencaoBean<Pojo, Helper> {

	// --------------------------------------------------------------------------------------------------------------
	// Atributos
	// --------------------------------------------------------------------------------------------------------------

	private static final long serialVersionUID = -6817011905305498213L;

	private static final Logger logger = Logger.getLogger(GenericDialogoManutencaoBean.class);

	public static final String PARAMETRO_CARREGA_PREPARADO = "carregaPreparado";
	public static final String PARAMETRO_ID_SELECIONADO = "idSelecionado";
	public static final String PARAMETRO_ACAO_MANUTENCAO = "acaoManutencao";

	private Facade facade;

	private TempDataHelper tempDataHelper;

	/**
	 * Indica que os pedidos de abertura da requisição já foram tratados; volta a false quando o
	 * diálogo é limpo.
	 */
	private boolean inicializado;

	// --------------------------------------------------------------------------------------------------------------
	// Inicialização
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Trata os pedidos de abertura do diálogo feitos pela requisição: primeiro a limpeza do
	 * estado; depois, enquanto o diálogo não foi inicializado, a carga do pojo e o modo pedidos.
	 * Fora de uma requisição JSF não há nada a tratar.
	 */
	@Override
	protected synchronized void confereInicializacao() {
		if (FacesContext.getCurrentInstance() == null) {
			return;
		}
		super.confereInicializacao();
		if (inicializado) {
			return;
		}
		// Marked before the requests are handled, because handling them reads the pojo and the
		// mode again, which comes back here.
		inicializado = true;
		String preparado = leTextoRequisicao(PARAMETRO_CARREGA_PREPARADO);
		String idSelecionado = leTextoRequisicao(PARAMETRO_ID_SELECIONADO);
		String acao = leTextoRequisicao(PARAMETRO_ACAO_MANUTENCAO);
		if (acao != null && DialogoManutencaoUtil.acaoParaModo(acao) != null) {
			// The record is loaded and shown in the mode asked for (checked below), not as a new one.
			setModo(DialogoManutencaoUtil.acaoParaModo(acao));
		}
		if (preparado != null) {
			carregaPreparado(preparado);
		} else if (idSelecionado != null) {
			consulta(idSelecionado);
		}
		if (acao != null) {
			executaAcaoManutencao(acao);
		}
	}

	/**
	 * Coloca o diálogo no modo pedido pela tela de listagem.
	 * 
	 * @param acao Ação, como "alterar".
	 */
	protected void executaAcaoManutencao(String acao) {
		String modoPedido = DialogoManutencaoUtil.acaoParaModo(acao);
		if (modoPedido == null) {
			logger.warn("Ação de manutenção desconhecida: " + acao);
			return;
		}
		if (!modoValido(modoPedido)) {
			getMsgService().error("Você não possui permissão para executar esta ação.");
			setModo(MODO_CONSULTA);
			return;
		}
		if (MODO_INCLUSAO.equals(modoPedido) && idDe(getPojo()) != null) {
			// A record loaded earlier in this session must not be reused for a new inclusion.
			limpa();
		}
		setModo(modoPedido);
		if (MODO_ALTERACAO.equals(modoPedido)) {
			prepararAlteracao();
		}
		getHelperConfigurado().processaParaExibicao();
	}

	/**
	 * Carrega o pojo guardado pelo {@link TempDataHelper}.
	 * 
	 * @param chave Identificador do objeto guardado.
	 */
	protected void carregaPreparado(String chave) {
		Object preparado = getTempDataHelper().get(Object.class, Long.valueOf(chave));
		if (preparado == null) {
			throw new ValidationException("Os dados preparados para o diálogo não estão mais disponíveis.");
		}
		setPojo((Pojo) preparado);
		getHelperConfigurado().processaParaExibicao();
	}

	/**
	 * Carrega o registro com o identificador informado.
	 * 
	 * @param chave Identificador, em texto.
	 */
	protected void consulta(String chave) {
		Pojo chaveBusca = criaPojo();
		if (!(chaveBusca instanceof Persistent)) {
			throw new ConfigurationException("O pojo do diálogo " + getNomeView() + " não tem identificador para ser carregado.");
		}
		((Persistent) chaveBusca).setId(Long.valueOf(chave.trim()));
		setPojo(chaveBusca);
		consulta();
	}

	/**
	 * Recarrega o registro corrente pela fachada e o exibe.
	 */
	protected void consulta() {
		Pojo encontrado = getFacade().busca(getPojo());
		if (encontrado == null) {
			throw new ValidationException("O registro selecionado não foi encontrado.");
		}
		setPojo(encontrado);
		getHelperConfigurado().processaParaExibicao();
	}

	@Override
	protected void resetaEstadoInterno() {
		// The form helper's clearing reads the pojo through the bean: it finds the new pojo, and the
		// requests that open the dialog are handled after the reset, not inside it.
		inicializado = true;
		Pojo novo = criaPojo();
		if (novo != null) {
			setPojo(getFacade().preencheDefaults(getFacade().limpa(novo)));
		}
		super.resetaEstadoInterno();
		inicializado = false;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Operações
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public String executarInclusao() {
		logger.debug("Entrando em executarInclusao()");
		processaParaGravacao();
		getFacade().inclui(getPojo());
		registraOperacao();
		limpa();
		return DESTINO_CONFIRMACAO_INCLUSAO;
	}

	@Override
	public String executarAlteracao() {
		logger.debug("Entrando em executarAlteracao()");
		processaParaGravacao();
		getFacade().altera(getPojo());
		registraOperacao();
		return DESTINO_CONFIRMACAO_ALTERACAO;
	}

	@Override
	public String executarExclusao() {
		logger.debug("Entrando em executarExclusao()");
		getFacade().exclui(getPojo());
		registraOperacao();
		limpa();
		return DESTINO_EXCLUSAO;
	}

	/**
	 * Recarrega o registro antes da alteração, para que o formulário parta dos valores gravados.
	 */
	@Override
	public void prepararAlteracao() {
		if (idDe(getPojo()) != null) {
			Pojo recarregado = getFacade().busca(getPojo());
			if (recarregado != null) {
				setPojo(recarregado);
			}
		}
	}

	/**
	 * Limpa o pojo para um novo registro e preenche seus valores padrão.
	 */
	@Override
	protected void limpa() {
		super.limpa();
		Pojo atual = getPojo();
		if (atual == null) {
			atual = criaPojo();
		}
		if (atual != null) {
			setPojo(getFacade().limpa(atual));
			setPojo(getFacade().preencheDefaults(getPojo()));
		}
	}

	/**
	 * Guarda uma cópia do pojo gravado, pois o formulário é limpo em seguida sobre a mesma
	 * instância.
	 */
	@Override
	public void registraOperacao() {
		super.registraOperacao();
		Pojo gravado = getUltimoPojo();
		if (gravado instanceof Serializable) {
			try {
				setUltimoPojo(ClassUtil.copiaObjeto(gravado));
			} catch (RuntimeException e) {
				logger.debug("Não foi possível copiar o pojo gravado; a referência é mantida.", e);
			}
		}
	}

	/**
	 * @return Identificador do pojo persistente; null para pojos sem identificador.
	 */
	@Override
	protected Long idDe(Pojo objeto) {
		return objeto instanceof Persistent ? ((Persistent) objeto).getId() : null;
	}

	/**
	 * Cria uma instância vazia da classe do pojo: a do pojo corrente ou, sem ele, a declarada
	 * pelos parâmetros de tipo do bean.
	 * 
	 * @return Nova instância, ou null se a classe não puder ser determinada.
	 */
	protected Pojo criaPojo() {
		Class<?> classe = null;
		// The pojo as it stands: reading it through getPojo would handle the request's opening of
		// the dialog while the dialog is still being reset.
		Pojo atual = super.getPojo();
		if (atual != null) {
			classe = HibernateProxyHelper.getClassWithoutInitializingProxy(atual);
		} else {
			classe = ViewUtil.classeParametroTipo(getClass(), GenericDialogoManutencaoBean.class, 0);
		}
		if (classe == null || classe.isInterface() || java.lang.reflect.Modifier.isAbstract(classe.getModifiers())) {
			return null;
		}
		try {
			return (Pojo) classe.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Não foi possível criar o objeto do diálogo.", e);
		}
	}

	// --------------------------------------------------------------------------------------------------------------
	// Get/Set
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public Pojo getPojo() {
		confereInicializacao();
		return super.getPojo();
	}

	@Override
	public String getModo() {
		confereInicializacao();
		return super.getModo();
	}

	public Facade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de cadastro não informada.");
		}
		return facade;
	}

	public void setFacade(Facade facade) {
		this.facade = facade;
	}

	public boolean isInicializado() {
		return inicializado;
	}

	public void setInicializado(boolean inicializado) {
		this.inicializado = inicializado;
	}

	public TempDataHelper getTempDataHelper() {
		if (tempDataHelper == null) {
			throw new ConfigurationException("Helper de dados temporários não informado.");
		}
		return tempDataHelper;
	}

	public void setTempDataHelper(TempDataHelper tempDataHelper) {
		this.tempDataHelper = tempDataHelper;
	}
}
