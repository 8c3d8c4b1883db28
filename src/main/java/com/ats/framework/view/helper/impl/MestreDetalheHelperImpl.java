/*
 * Base of the master-detail sections. The rows are the collection property nomePropriedadeColecao
 * of the bean's pojo (created empty when null), or a collection of the helper when no property is
 * named; subclasses may keep their own list by overriding getItens and setItens. The detail form
 * edits pojoTabela, and the table's row actions act on pojoSelecionado:
 *
 *  - INCLUSAO (initial mode): incluir validates pojoTabela, adds it and starts a new one;
 *  - consultar shows the selected row itself (CONSULTA);
 *  - alterar copies the selected row into pojoTabela (ALTERACAO); confirmar validates the copy and
 *    writes its properties back into the selected row, so the row keeps its identity in the
 *    collection; cancelar drops the copy;
 *  - excluir removes the selected row.
 *
 * Each action reports failures through the message service and returns null (stays on the page);
 * after a change of the rows aposAtualizacaoItens runs, and focaPrimeiro asks the page to focus
 * the first field. valida uses the validation service when one is set. The table is sortable and
 * paged (AbstractTabelaOrdenavelHelper) in memory, by the properties named by the columns.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.MestreDetalheHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.springframework.beans.BeanUtils;

/**
 * Implementação base dos helpers de mestre-detalhe.
 * @param <Bean> Backing bean do diálogo.
 * @param <Pojo> Tipo do objeto mestre.
 * @param <PojoTabela> Tipo das linhas de detalhe.
 */
public class MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> extends AbstractTabelaOrdenavelHelper<PojoTabela>
		implements MestreDetalheHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 3577105395932567009L;

	/**
	 * Backing bean do diálogo (do tipo Bean).
	 */
	private DialogoBean bean;

	private String nomeView;

	/**
	 * Propriedade do pojo mestre que guarda as linhas.
	 */
	private String nomePropriedadeColecao;

	/**
	 * Linhas, quando nenhuma propriedade do pojo as guarda.
	 */
	private Collection<PojoTabela> itensInternos;

	/**
	 * Classe das linhas; do argumento de tipo da subclasse, quando não informada.
	 */
	private Class<?> classePojoTabela;

	/**
	 * Linha em edição no formulário de detalhe.
	 */
	private PojoTabela pojoTabela;

	/**
	 * Linha escolhida na tabela.
	 */
	private PojoTabela pojoSelecionado;

	private ModoCadastro modo = ModoCadastro.INCLUSAO;

	/**
	 * Colunas da ordenação em memória.
	 */
	private List<SearchFilterColumn> colunasOrdenacao = Collections.emptyList();

	/**
	 * A página deve focar o primeiro campo do detalhe?
	 */
	private boolean focoPrimeiro;

	private MessageService messageService;

	private ValidationService<PojoTabela> validationService;

	private ConfiguracaoTabelaFacade fachadaConfiguracao;

	// --------------------------------------------------------------------------------------------------------------
	// Ciclo do formulário
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public void processaParaExibicao() {
		resetaMestreDetalhe();
	}

	/**
	 * As linhas já estão no pojo mestre; nada a fazer por padrão.
	 */
	@Override
	public void processaParaGravacao() {
	}

	@Override
	public void limpa() {
		resetaMestreDetalhe();
	}

	/**
	 * Prepara o detalhe para outro objeto mestre, voltando ao estado inicial.
	 */
	public void resetaMestra() {
		resetaMestreDetalhe();
	}

	/**
	 * Volta ao estado inicial: nenhuma linha selecionada, modo de inclusão e nova linha.
	 */
	protected void resetaMestreDetalhe() {
		setPojoSelecionado(null);
		setModo(ModoCadastro.INCLUSAO);
		novoPojoTabela();
	}

	// --------------------------------------------------------------------------------------------------------------
	// Ações
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Inclui a linha do formulário de detalhe.
	 * @return null (permanece na página).
	 */
	public String incluir() {
		try {
			incluiPojoTabela();
			novoPojoTabela();
			aposAtualizacaoItens();
			focaPrimeiro();
		} catch (Exception e) {
			focaPrimeiro();
			getMessageService().exception(e);
		}
		return null;
	}

	/**
	 * Exibe a linha selecionada, sem edição.
	 * @return null (permanece na página).
	 */
	public String consultar() {
		try {
			exibePojoSelecionado();
			setModo(ModoCadastro.CONSULTA);
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	/**
	 * Inicia a alteração da linha selecionada.
	 * @return null (permanece na página).
	 */
	public String alterar() {
		try {
			copiaPojoSelecionado();
			setModo(ModoCadastro.ALTERACAO);
			aposAtualizacaoItens();
			focaPrimeiro();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	/**
	 * Confirma a alteração em andamento.
	 * @return null (permanece na página).
	 */
	public String confirmar() {
		try {
			if (ModoCadastro.ALTERACAO.equals(getModo())) {
				valida();
				gravaPojoSelecionado();
			}
			resetaMestreDetalhe();
			aposAtualizacaoItens();
			focaPrimeiro();
		} catch (Exception e) {
			focaPrimeiro();
			getMessageService().exception(e);
		}
		return null;
	}

	/**
	 * Cancela a alteração ou consulta em andamento.
	 * @return null (permanece na página).
	 */
	public String cancelar() {
		try {
			resetaMestreDetalhe();
			focaPrimeiro();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	/**
	 * Exclui a linha selecionada.
	 * @return null (permanece na página).
	 */
	public String excluir() {
		try {
			excluiPojoSelecionado();
			resetaMestreDetalhe();
			aposAtualizacaoItens();
			focaPrimeiro();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Ganchos
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Valida a linha do formulário de detalhe com o serviço de validação, se houver.
	 */
	protected void valida() {
		if (validationService != null) {
			validationService.valida(getPojoTabela(), "");
		}
	}

	/**
	 * Valida e acrescenta às linhas a linha do formulário de detalhe.
	 */
	protected void incluiPojoTabela() {
		valida();
		getItens().add(getPojoTabela());
	}

	/**
	 * Põe uma nova linha no formulário de detalhe.
	 */
	protected void novoPojoTabela() {
		setPojoTabela(criaPojoTabela());
	}

	/**
	 * Põe no formulário de detalhe a própria linha selecionada.
	 */
	protected void exibePojoSelecionado() {
		setPojoTabela(pojoSelecionadoObrigatorio());
	}

	/**
	 * Põe no formulário de detalhe uma cópia da linha selecionada.
	 */
	@SuppressWarnings("unchecked")
	protected void copiaPojoSelecionado() {
		PojoTabela selecionado = pojoSelecionadoObrigatorio();
		PojoTabela copia = (PojoTabela) BeanUtils.instantiateClass(PersistentUtil.classe(selecionado));
		ClassUtil.copiaPropriedades(selecionado, copia);
		setPojoTabela(copia);
	}

	/**
	 * Grava na linha selecionada as propriedades da cópia em edição.
	 */
	protected void gravaPojoSelecionado() {
		PojoTabela selecionado = pojoSelecionadoObrigatorio();
		if (selecionado != getPojoTabela()) {
			ClassUtil.copiaPropriedades(getPojoTabela(), selecionado);
		}
	}

	/**
	 * Retira das linhas a linha selecionada (a própria instância, ou uma igual).
	 */
	protected void excluiPojoSelecionado() {
		PojoTabela selecionado = pojoSelecionadoObrigatorio();
		Collection<PojoTabela> itens = getItens();
		for (Iterator<PojoTabela> it = itens.iterator(); it.hasNext();) {
			if (it.next() == selecionado) {
				it.remove();
				return;
			}
		}
		itens.remove(selecionado);
	}

	/**
	 * Chamado após cada alteração das linhas; nada a fazer por padrão.
	 */
	protected void aposAtualizacaoItens() {
	}

	/**
	 * Pede à página o foco no primeiro campo do detalhe.
	 */
	protected void focaPrimeiro() {
		focoPrimeiro = true;
	}

	/**
	 * @return Se a página deve focar o primeiro campo do detalhe (o pedido vale uma vez).
	 */
	public boolean isFocoPrimeiro() {
		boolean foco = focoPrimeiro;
		focoPrimeiro = false;
		return foco;
	}

	private PojoTabela pojoSelecionadoObrigatorio() {
		if (getPojoSelecionado() == null) {
			throw new IllegalStateException("Nenhuma linha selecionada.");
		}
		return getPojoSelecionado();
	}

	/**
	 * @return Uma nova linha, da classe das linhas.
	 */
	@SuppressWarnings("unchecked")
	protected PojoTabela criaPojoTabela() {
		Class<?> classe = classePojoTabela;
		if (classe == null) {
			classe = ViewUtil.classeParametroTipo(getClass(), MestreDetalheHelperImpl.class, 2);
		}
		if (classe == null || classe.isInterface() || java.lang.reflect.Modifier.isAbstract(classe.getModifiers())) {
			throw new ConfigurationException("Classe das linhas do mestre-detalhe " + getClass().getName() + " não determinada.");
		}
		return (PojoTabela) BeanUtils.instantiateClass(classe);
	}

	// --------------------------------------------------------------------------------------------------------------
	// Linhas
	// --------------------------------------------------------------------------------------------------------------

	@Override
	@SuppressWarnings("unchecked")
	public Collection<PojoTabela> getItens() {
		if (nomePropriedadeColecao == null) {
			if (itensInternos == null) {
				itensInternos = new ArrayList<PojoTabela>();
			}
			return itensInternos;
		}
		Pojo pojo = getPojo();
		Collection<PojoTabela> itens = (Collection<PojoTabela>) ClassUtil.getValorPropriedade(pojo, nomePropriedadeColecao);
		if (itens == null) {
			itens = novaColecao(pojo);
			ClassUtil.setValorPropriedade(pojo, nomePropriedadeColecao, itens);
		}
		return itens;
	}

	/**
	 * @return Quantidade de linhas.
	 */
	public int getQuantidadeItens() {
		Collection<PojoTabela> itens = getItens();
		return itens == null ? 0 : itens.size();
	}

	@Override
	public void setItens(Collection<PojoTabela> itens) {
		if (nomePropriedadeColecao == null) {
			itensInternos = itens;
		} else {
			ClassUtil.setValorPropriedade(getPojo(), nomePropriedadeColecao, itens);
		}
	}

	/**
	 * @return Coleção vazia do tipo da propriedade das linhas.
	 */
	private Collection<PojoTabela> novaColecao(Pojo pojo) {
		PropertyDescriptor propriedade = BeanUtils.getPropertyDescriptor(PersistentUtil.classe(pojo), nomePropriedadeColecao);
		Class<?> tipo = propriedade == null ? List.class : propriedade.getPropertyType();
		if (SortedSet.class.isAssignableFrom(tipo)) {
			return new TreeSet<PojoTabela>();
		}
		if (Set.class.isAssignableFrom(tipo)) {
			return new LinkedHashSet<PojoTabela>(); // the rows in the order typed
		}
		return new ArrayList<PojoTabela>();
	}

	// --------------------------------------------------------------------------------------------------------------
	// Tabela
	// --------------------------------------------------------------------------------------------------------------

	@Override
	protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
		colunasOrdenacao = new ArrayList<SearchFilterColumn>(colunas);
	}

	@Override
	protected List<PojoTabela> getListaDados() {
		List<PojoTabela> lista = new ArrayList<PojoTabela>(getItens());
		if (!colunasOrdenacao.isEmpty()) {
			Collections.sort(lista, new Comparator<PojoTabela>() {
				@Override
				public int compare(PojoTabela a, PojoTabela b) {
					for (SearchFilterColumn coluna : colunasOrdenacao) {
						int resultado = comparaValores(ClassUtil.getValorPropriedade(a, coluna.getCampo()),
								ClassUtil.getValorPropriedade(b, coluna.getCampo()));
						if (resultado != 0) {
							return coluna.getOrdenacao() == TipoOrdenacao.DESCENDENTE ? -resultado : resultado;
						}
					}
					return 0;
				}
			});
		}
		return lista;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int comparaValores(Object a, Object b) {
		if (a == b) {
			return 0;
		}
		if (a == null) {
			return -1;
		}
		if (b == null) {
			return 1;
		}
		if (a instanceof String && b instanceof String) {
			return ((String) a).compareToIgnoreCase((String) b);
		}
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	// --------------------------------------------------------------------------------------------------------------
	// Habilitação
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * @return Se o diálogo permite editar os dados e o detalhe não está em consulta.
	 */
	public boolean isDadosEnabled() {
		return isTabelaEditavel() && !ModoCadastro.CONSULTA.equals(getModo());
	}

	/**
	 * @return Se as linhas podem ser incluídas, alteradas ou excluídas; por padrão, se o diálogo
	 *         permite editar os dados.
	 */
	public boolean isTabelaEditavel() {
		return isBeanEditavel();
	}

	/**
	 * @return Se o diálogo permite editar os dados.
	 */
	protected boolean isBeanEditavel() {
		Bean dialogo = getBean();
		if (dialogo instanceof DialogoManutencaoBean) {
			Boolean habilitado = ((DialogoManutencaoBean) dialogo).getDadosEnabled();
			return habilitado == null || habilitado;
		}
		return true;
	}

	public boolean isIncluirEnabled() {
		return isTabelaEditavel() && ModoCadastro.INCLUSAO.equals(getModo());
	}

	public boolean isAlterarEnabled() {
		return isTabelaEditavel() && !ModoCadastro.ALTERACAO.equals(getModo());
	}

	public boolean isExcluirEnabled() {
		return isTabelaEditavel() && !ModoCadastro.ALTERACAO.equals(getModo());
	}

	public boolean isConsultarEnabled() {
		return !ModoCadastro.ALTERACAO.equals(getModo());
	}

	/**
	 * @return Se a linha consultada pode passar a ser alterada.
	 */
	public boolean isAlterarConsultaEnabled() {
		return isTabelaEditavel() && ModoCadastro.CONSULTA.equals(getModo());
	}

	public Boolean getConfirmarEnabled() {
		return ModoCadastro.ALTERACAO.equals(getModo());
	}

	public Boolean getCancelarEnabled() {
		return !ModoCadastro.INCLUSAO.equals(getModo());
	}

	// --------------------------------------------------------------------------------------------------------------
	// Propriedades
	// --------------------------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("Bean do mestre-detalhe não informado.");
		}
		return (Bean) bean;
	}

	@Override
	public void setBean(DialogoBean bean) {
		this.bean = bean;
	}

	/**
	 * @return O pojo mestre, do bean.
	 */
	@SuppressWarnings("unchecked")
	protected Pojo getPojo() {
		Bean dialogo = getBean();
		if (!(dialogo instanceof PojoBean)) {
			throw new ConfigurationException("O bean do mestre-detalhe não fornece o pojo mestre.");
		}
		return ((PojoBean<Pojo>) dialogo).getPojo();
	}

	public PojoTabela getPojoTabela() {
		if (pojoTabela == null) {
			pojoTabela = criaPojoTabela();
		}
		return pojoTabela;
	}

	public void setPojoTabela(PojoTabela pojoTabela) {
		this.pojoTabela = pojoTabela;
	}

	public PojoTabela getPojoSelecionado() {
		return pojoSelecionado;
	}

	public void setPojoSelecionado(PojoTabela pojoSelecionado) {
		this.pojoSelecionado = pojoSelecionado;
	}

	public ModoCadastro getModo() {
		return modo;
	}

	public void setModo(ModoCadastro modo) {
		this.modo = modo;
	}

	@Override
	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public String getNomePropriedadeColecao() {
		return nomePropriedadeColecao;
	}

	public void setNomePropriedadeColecao(String nomePropriedadeColecao) {
		this.nomePropriedadeColecao = nomePropriedadeColecao;
	}

	public Class<?> getClassePojoTabela() {
		return classePojoTabela;
	}

	public void setClassePojoTabela(Class<?> classePojoTabela) {
		this.classePojoTabela = classePojoTabela;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens do mestre-detalhe não informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public ValidationService<PojoTabela> getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Serviço de validação do mestre-detalhe não informado.");
		}
		return validationService;
	}

	public void setValidationService(ValidationService<PojoTabela> validationService) {
		this.validationService = validationService;
	}

	@Override
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}
}
