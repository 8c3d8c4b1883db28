/*
 * Common base of the search screens that list records and open them in a maintenance dialog. It
 * keeps the filter, the result rows and the selected row. A search validates the filter through
 * validaFiltros, optionally preserves the filter for the user, asks the subclass for a paginator
 * of rows and wraps it in a lazy list after applying the initializer to each row. The result table
 * is a sortable table whose column changes are copied into the filter before searching again. The
 * include, alter, query and delete commands hand the selected id and the action to the dialog
 * through request attributes ("idSelecionado", "acaoManutencao" and "resetarDialogo") and return
 * the action name as the navigation outcome; each is refused with an alert when the user's
 * permission on the view does not allow it. The filter can be preserved per user and view, as in
 * the print dialogs, under the key nomeView + ".dadosXML".
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.FiltroPreservadoFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Function;
import com.google.common.base.Functions;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 * Base das telas de pesquisa com manutenção.
 *
 * @param <Pojo> Tipo das linhas pesquisadas.
 * @param <Filtro> Tipo do filtro da pesquisa.
 */
public abstract class AbstractPesquisaManutencaoBean<Pojo, Filtro> extends AbstractDialogoBean implements PesquisaFiltravelBean {

	// --------------------------------------------------------------------------------------------------------------
	// Atributos
	// --------------------------------------------------------------------------------------------------------------

	private static final long serialVersionUID = 6023116458420811763L;

	private static final Logger logger = Logger.getLogger(AbstractPesquisaManutencaoBean.class);

	public static final String ACAO_INCLUIR = "incluir";
	public static final String ACAO_ALTERAR = "alterar";
	public static final String ACAO_CONSULTAR = "consultar";
	public static final String ACAO_EXCLUIR = "excluir";

	/**
	 * Linhas por página da tabela de resultados quando a subclasse não define outra quantidade.
	 */
	public static final int MAXIMO_LINHAS_PADRAO = 10;

	private Filtro filtro;

	/**
	 * Resultado da última pesquisa; null antes da primeira.
	 */
	private List<Pojo> dadosPesquisa;

	private Pojo pojoSelecionado;

	private Boolean consultou;

	private Boolean tentouConsultar;

	private Function<Pojo, Pojo> initializer;

	private TabelaOrdenavelHelper<Pojo> tabelaOrdenavel;

	private ConfiguracaoTabelaFacade fachadaConfiguracao;

	private FiltroPreservadoFacade filtroPreservadoFacade;

	private Boolean filtroPreservadoHabilitado;

	/**
	 * A tela pesquisa assim que é aberta, com o filtro recuperado?
	 */
	private Boolean realizaConsultaAoEntrarNaRotina;

	// --------------------------------------------------------------------------------------------------------------
	// Pesquisa
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Lista as linhas que atendem ao filtro.
	 * 
	 * @return Paginador das linhas.
	 */
	protected abstract Paginator<Pojo> listaDados();

	/**
	 * Executa a pesquisa, apresentando ao usuário qualquer erro.
	 * 
	 * @return null, para permanecer na tela.
	 */
	public String executaConsulta() {
		logger.debug("Entrando em executaConsulta()");
		setTentouConsultar(true);
		try {
			filtrar();
		} catch (Exception exception) {
			getMsgService().exception(exception);
		}
		return null;
	}

	/**
	 * Valida o filtro e executa a pesquisa. Os erros são lançados ao chamador.
	 * 
	 * @return null, para permanecer na tela.
	 */
	public String filtrar() {
		ListaMensagens mensagens = new ListaMensagens();
		if (getFiltro() instanceof SearchFilter) {
			validaFiltros((SearchFilter) getFiltro(), mensagens);
		}
		ValidationUtil.trataMensagens(mensagens);
		efetuaFiltragem();
		setConsultou(true);
		return null;
	}

	/**
	 * Valida o filtro antes da pesquisa. As subclasses acrescentam seus erros à lista antes de
	 * chamar esta implementação, que os apresenta.
	 * 
	 * @param filtro Filtro da pesquisa.
	 * @param mensagens Mensagens de validação.
	 */
	public void validaFiltros(SearchFilter filtro, ListaMensagens mensagens) {
		ValidationUtil.trataMensagens(mensagens);
	}

	/**
	 * Pesquisa as linhas com o filtro corrente, preservando antes o filtro quando o usuário
	 * deseja.
	 */
	protected void efetuaFiltragem() {
		if (getHabilitadoSalvarFiltros()) {
			gravaFiltroPreservado();
		}
		Paginator<Pojo> paginador = listaDados();
		if (paginador == null) {
			dadosPesquisa = new ArrayList<Pojo>();
		} else {
			dadosPesquisa = new PaginatorLazyList<Pojo>(PaginatorUtil.transform(paginador, getInitializer()));
		}
		if (tabelaOrdenavel != null) {
			tabelaOrdenavel.setPagina(0);
		}
	}

	/**
	 * Prepara o filtro ao abrir a tela; nada a preparar por padrão.
	 */
	public void inicializaFiltro() {
	}

	/**
	 * Descarta o resultado e a seleção; as subclasses restauram antes os valores padrão do
	 * filtro.
	 * 
	 * @return null, para permanecer na tela.
	 */
	public String reiniciaConsulta() {
		dadosPesquisa = null;
		pojoSelecionado = null;
		consultou = null;
		tentouConsultar = null;
		return null;
	}

	/**
	 * Aplica a ordenação escolhida na tabela ao filtro e pesquisa de novo.
	 */
	public void setOrdenacaoTabelaOrdenavel(Collection<SearchFilterColumn> colunas) {
		atualizaOrdem(colunas);
		if (dadosPesquisa != null) {
			efetuaFiltragem();
		}
	}

	/**
	 * Copia para o filtro (quando é um SearchFilter) a ordenação escolhida na tabela, sem pesquisar.
	 */
	protected void atualizaOrdem(Collection<SearchFilterColumn> colunas) {
		if (getFiltro() instanceof SearchFilter) {
			((SearchFilter) getFiltro()).setColunas(new ArrayList<SearchFilterColumn>(colunas));
		}
	}

	@Override
	protected String executaConfirmacao() {
		return executaConsulta();
	}

	@Override
	protected String executaCancelamento() {
		return reiniciaConsulta();
	}

	// --------------------------------------------------------------------------------------------------------------
	// Filtro preservado
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Pesquisa de novo com o filtro corrente, se já houve pesquisa; senão recupera o filtro
	 * preservado do usuário para esta view e, sem filtro preservado, ou com a preservação
	 * desligada, reinicia a consulta.
	 */
	@SuppressWarnings("unchecked")
	public void inicializaFiltroPreservado() {
		// Only when the page is opened: the listener that the page adds while it is not a postback
		// stays with the restored view, and a search just made must not be discarded.
		if (FacesContext.getCurrentInstance() != null && FacesContext.getCurrentInstance().isPostback()) {
			return;
		}
		// The rows of a search made before are read again with its filter: a dialog opened from them may have changed them.
		if (dadosPesquisa != null) {
			efetuaFiltragem();
			return;
		}
		if (!getHabilitadoSalvarFiltros()) {
			reiniciaConsulta();
			return;
		}
		try {
			Filtro preservado = (Filtro) getFiltroPreservadoFacade().getObjeto(getNomeView() + ".dadosXML",
					getAcessoService().getIdUsuario());
			if (preservado == null) {
				reiniciaConsulta();
				return;
			}
			if (getFiltro() != null && !getFiltro().getClass().isInstance(preservado)) {
				throw new InvalidParameterException(MessageFormat.format(
						"O filtro restaurado do tipo {0} não é compatível com o filtro do backing bean, que é do tipo {1}",
						preservado.getClass().getName(), getFiltro().getClass().getName()));
			}
			setFiltro(preservado);
			processaAposRecuperarFiltroPreservado(preservado);
			if (getRealizaConsultaAoEntrarNaRotina()) {
				executaConsulta();
			}
		} catch (Exception e) {
			// A stored filter never keeps the screen from opening.
			logger.warn("Problema ao recuperar o filtro preservado da rotina " + getNomeView() + ".", e);
		}
	}

	/**
	 * Grava o filtro corrente como filtro preservado do usuário para esta view.
	 */
	public void gravaFiltroPreservado() {
		try {
			getFiltroPreservadoFacade().setObjeto(getNomeView() + ".dadosXML", getAcessoService().getIdUsuario(),
					getFiltroParaSalvar());
		} catch (Exception e) {
			logger.warn("Problema ao gravar filtro preservado da rotina " + getNomeView() + ".", e);
		}
	}

	/**
	 * @return O filtro a preservar.
	 */
	public Filtro getFiltroParaSalvar() {
		return getFiltro();
	}

	/**
	 * Chamado após a recuperação do filtro preservado; nada a fazer por padrão.
	 */
	public void processaAposRecuperarFiltroPreservado(Filtro filtroRecuperado) {
	}

	public Boolean getHabilitadoSalvarFiltros() {
		return NullUtil.booleanNotNull(getFiltroPreservadoHabilitado())
				&& NullUtil.booleanNotNull(getAcessoService().getDeveSalvarFiltroUsuario(getAcessoService().getIdUsuario()));
	}

	public Boolean getFiltroPreservadoHabilitado() {
		if (filtroPreservadoHabilitado == null) {
			filtroPreservadoHabilitado = true;
		}
		return filtroPreservadoHabilitado;
	}

	public void setFiltroPreservadoHabilitado(Boolean filtroPreservadoHabilitado) {
		this.filtroPreservadoHabilitado = filtroPreservadoHabilitado;
	}

	/**
	 * @return Se a tela pesquisa ao ser aberta; não, quando não configurado.
	 */
	public Boolean getRealizaConsultaAoEntrarNaRotina() {
		return NullUtil.booleanNotNull(realizaConsultaAoEntrarNaRotina);
	}

	public void setRealizaConsultaAoEntrarNaRotina(Boolean realizaConsultaAoEntrarNaRotina) {
		this.realizaConsultaAoEntrarNaRotina = realizaConsultaAoEntrarNaRotina;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Manutenção
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Abre o diálogo de manutenção para um novo registro.
	 */
	public String incluir() {
		if (!NullUtil.booleanNotNull(getIncluirEnabled())) {
			alertaComandoDesabilitado(ACAO_INCLUIR);
			return null;
		}
		escreveAtributo(PARAMETRO_RESETAR_DIALOGO, true);
		escreveAtributo(GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, ACAO_INCLUIR);
		return ACAO_INCLUIR;
	}

	/**
	 * Abre o registro selecionado para alteração.
	 */
	public String alterar() {
		try {
			if (NullUtil.booleanNotNull(getAlterarEnabled()) && getPojoSelecionado() != null) {
				validaPermissaoAlteracao();
			}
			return abreSelecionado(ACAO_ALTERAR, getAlterarEnabled());
		} catch (Exception exception) {
			trataExcecao(exception);
			return null;
		}
	}

	/**
	 * Verifica se o registro selecionado pode ser alterado, lançando a exceção que explica a
	 * recusa. Nenhuma restrição por padrão.
	 */
	protected void validaPermissaoAlteracao() {
	}

	/**
	 * Abre o registro selecionado para consulta.
	 */
	public String consultar() {
		return abreSelecionado(ACAO_CONSULTAR, isConsultarHabilitado());
	}

	/**
	 * Abre o registro selecionado para exclusão.
	 */
	public String excluir() {
		return abreSelecionado(ACAO_EXCLUIR, isExcluirHabilitado());
	}

	/**
	 * Passa ao diálogo o registro selecionado e a ação pedida.
	 */
	protected String abreSelecionado(String acao, Boolean habilitado) {
		if (!NullUtil.booleanNotNull(habilitado)) {
			alertaComandoDesabilitado(acao);
			return null;
		}
		Object selecionado = getPojoSelecionado();
		if (selecionado == null) {
			getMsgService().warn("Selecione um registro.");
			return null;
		}
		escreveAtributo(PARAMETRO_RESETAR_DIALOGO, true);
		escreveAtributo(GenericDialogoManutencaoBean.PARAMETRO_ID_SELECIONADO, idSelecionado(selecionado));
		escreveAtributo(GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, acao);
		return acao;
	}

	/**
	 * @return Identificador da linha selecionada, em texto.
	 */
	protected String idSelecionado(Object selecionado) {
		if (selecionado instanceof Persistent) {
			Long id = ((Persistent) selecionado).getId();
			if (id == null) {
				throw new ValidationException("O registro selecionado ainda não foi gravado.");
			}
			return id.toString();
		}
		throw new ConfigurationException("A linha selecionada não identifica um registro: " + selecionado.getClass().getName());
	}

	// --------------------------------------------------------------------------------------------------------------
	// Permissões
	// --------------------------------------------------------------------------------------------------------------

	public Boolean getIncluirEnabled() {
		PermissaoAcessoCadastro permissao = getPermissaoView();
		return permissao == null ? getNomeView() == null : NullUtil.booleanNotNull(permissao.getPodeIncluir());
	}

	public Boolean getAlterarEnabled() {
		PermissaoAcessoCadastro permissao = getPermissaoView();
		return permissao == null ? getNomeView() == null : NullUtil.booleanNotNull(permissao.getPodeAlterar());
	}

	/**
	 * @return Se a permissão da view deixa consultar registros.
	 */
	protected boolean isConsultaPermitida() {
		PermissaoAcessoCadastro permissao = getPermissaoView();
		return permissao == null ? getNomeView() == null : NullUtil.booleanNotNull(permissao.getPodeConsultar());
	}

	/**
	 * @return Se a permissão da view deixa excluir registros.
	 */
	protected boolean isExclusaoPermitida() {
		PermissaoAcessoCadastro permissao = getPermissaoView();
		return permissao == null ? getNomeView() == null : NullUtil.booleanNotNull(permissao.getPodeExcluir());
	}

	/**
	 * @return Se o comando consultar está habilitado; as subclasses ligam este gancho ao getter
	 *         exibido pela página.
	 */
	protected boolean isConsultarHabilitado() {
		return isConsultaPermitida();
	}

	/**
	 * @return Se o comando excluir está habilitado; as subclasses ligam este gancho ao getter
	 *         exibido pela página.
	 */
	protected boolean isExcluirHabilitado() {
		return isExclusaoPermitida();
	}

	/**
	 * Uma view sem nome não tem permissão cadastrada.
	 */
	private PermissaoAcessoCadastro getPermissaoView() {
		return getNomeView() == null ? null : getPermissao();
	}

	/**
	 * @return Se o usuário logado é gerente.
	 */
	protected boolean isUsuarioGerente() {
		return NullUtil.booleanNotNull(getAcessoService().getUsuarioGerente());
	}

	// --------------------------------------------------------------------------------------------------------------
	// Tabela
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * @return Tabela ordenável dos resultados, criada no primeiro uso.
	 */
	public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel() {
		if (tabelaOrdenavel == null) {
			tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Pojo>() {

				private static final long serialVersionUID = 4510384226119390735L;

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					setOrdenacaoTabelaOrdenavel(colunas);
				}

				@Override
				protected List<Pojo> getListaDados() {
					return getDadosPesquisa();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return AbstractPesquisaManutencaoBean.this.getNomeView();
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return AbstractPesquisaManutencaoBean.this.getDefaultMaximoLinhas();
				}
			};
		}
		return tabelaOrdenavel;
	}

	public void setTabelaOrdenavel(TabelaOrdenavelHelper<Pojo> tabelaOrdenavel) {
		this.tabelaOrdenavel = tabelaOrdenavel;
	}

	/**
	 * @return Linhas por página da tabela de resultados.
	 */
	public int getDefaultMaximoLinhas() {
		return MAXIMO_LINHAS_PADRAO;
	}

	public int getMaximoLinhas() {
		return getTabelaOrdenavel().getMaximoLinhas();
	}

	// --------------------------------------------------------------------------------------------------------------
	// Get/Set
	// --------------------------------------------------------------------------------------------------------------

	public Filtro getFiltro() {
		return filtro;
	}

	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}

	/**
	 * @return Linhas da última pesquisa; vazio antes da primeira.
	 */
	public List<Pojo> getDadosPesquisa() {
		if (dadosPesquisa == null) {
			return Collections.emptyList();
		}
		return dadosPesquisa;
	}

	public void setDadosPesquisa(List<Pojo> dadosPesquisa) {
		this.dadosPesquisa = dadosPesquisa;
	}

	public Pojo getPojoSelecionado() {
		return pojoSelecionado;
	}

	public void setPojoSelecionado(Pojo pojoSelecionado) {
		this.pojoSelecionado = pojoSelecionado;
	}

	public Boolean getConsultou() {
		return NullUtil.booleanNotNull(consultou);
	}

	public void setConsultou(Boolean consultou) {
		this.consultou = consultou;
	}

	public Boolean getTentouConsultar() {
		return NullUtil.booleanNotNull(tentouConsultar);
	}

	public void setTentouConsultar(Boolean tentouConsultar) {
		this.tentouConsultar = tentouConsultar;
	}

	/**
	 * @return Função aplicada a cada linha pesquisada; a identidade quando nenhuma foi informada.
	 */
	public Function<Pojo, Pojo> getInitializer() {
		if (initializer == null) {
			initializer = Functions.identity();
		}
		return initializer;
	}

	public void setInitializer(Function<Pojo, Pojo> initializer) {
		this.initializer = initializer;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public FiltroPreservadoFacade getFiltroPreservadoFacade() {
		if (filtroPreservadoFacade == null) {
			throw new ConfigurationException("Fachada de filtro preservado não informada.");
		}
		return filtroPreservadoFacade;
	}

	public void setFiltroPreservadoFacade(FiltroPreservadoFacade filtroPreservadoFacade) {
		this.filtroPreservadoFacade = filtroPreservadoFacade;
	}
}
