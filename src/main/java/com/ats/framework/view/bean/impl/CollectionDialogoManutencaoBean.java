/*
 * Maintenance dialog over an in-memory collection rather than the database: the screen that opens
 * it hands the collection over serialized as text ("colecaoSerializada"), together with the mode
 * ("modo") and the key of the element to edit ("chave"); the dialog adds, replaces or removes the
 * edited element and hands the collection back through getColecaoSerializada. The request is read
 * once per request, through the HTTP parameter service. Subclasses say how an element is found
 * (busca), how a key is applied to the edited element (decodificaChave), how an empty element is
 * made (limpa), how elements are described and which count as duplicates.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Diálogo de manutenção de uma coleção em memória.
 *
 * @param <Pojo> Tipo dos elementos.
 * @param <Helper> Helper do formulário.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class CollectionDialogoManutencaoBean<Pojo, Helper extends FormHelper> extends AbstractDialogoManutencaoBean<Pojo, Helper> {

	private static final long serialVersionUID = -2386095779617219335L;

	public static final String PARAMETRO_COLECAO = "colecaoSerializada";
	public static final String PARAMETRO_MODO = "modo";
	public static final String PARAMETRO_CHAVE = "chave";

	private Collection<Pojo> collection;

	private HttpParameterService parameterService;

	private ValidationService<Pojo> validationService;

	// --------------------------------------------------------------------------------------------------------------
	// Ganchos
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * @return O elemento da coleção correspondente ao pojo, ou null.
	 */
	protected abstract Pojo busca(Pojo pojo);

	/**
	 * Aplica ao pojo editado a chave recebida da tela.
	 */
	protected abstract void decodificaChave(String chave);

	/**
	 * @return Descrição do elemento nas mensagens.
	 */
	protected String descreve(Pojo pojo) {
		return String.valueOf(pojo);
	}

	/**
	 * @return Os dois elementos representam o mesmo item?
	 */
	protected boolean isPojoDuplicado(Pojo pojo1, Pojo pojo2) {
		return pojo1 != null && pojo1.equals(pojo2);
	}

	// --------------------------------------------------------------------------------------------------------------
	// Inicialização
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Lê a coleção, o modo e a chave da requisição, uma vez por requisição.
	 */
	@Override
	protected synchronized void confereInicializacao() {
		if (parameterService == null) {
			return;
		}
		String marcador = getClass().getName() + "@" + System.identityHashCode(this) + ".inicializado";
		if (parameterService.getRequestScope().get(marcador) == null) {
			parameterService.getRequestScope().put(marcador, Boolean.TRUE);
			efetuaInicializacao();
		}
	}

	/**
	 * Carrega o estado do diálogo a partir dos parâmetros da requisição.
	 */
	protected void efetuaInicializacao() {
		String colecao = getParameterService().getParameter(PARAMETRO_COLECAO);
		if (colecao != null) {
			setColecaoSerializada(colecao);
		}
		String modo = getParameterService().getParameter(PARAMETRO_MODO);
		if (!NullUtil.isEmpty(modo)) {
			setModo(modo);
		}
		String chave = getParameterService().getParameter(PARAMETRO_CHAVE);
		if (!NullUtil.isEmpty(chave) && !MODO_INCLUSAO.equals(getModo())) {
			consulta(chave);
		} else if (colecao != null) {
			limpa();
		}
	}

	/**
	 * Coloca em edição o elemento da chave.
	 */
	protected void consulta(String chave) {
		limpa();
		decodificaChave(chave);
		Pojo encontrado = busca(getPojo());
		if (encontrado == null) {
			throw new ValidationException("O registro selecionado não foi encontrado.");
		}
		setPojo(encontrado);
	}

	// --------------------------------------------------------------------------------------------------------------
	// Operações
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Executa a operação do modo corrente sobre a coleção.
	 */
	@Override
	public String confirmar() {
		try {
			if (!NullUtil.booleanNotNull(getConfirmarEnabled())) {
				alertaComandoDesabilitado("confirmar");
				return null;
			}
			String retorno;
			if (MODO_INCLUSAO.equals(getModo())) {
				retorno = executarInclusao();
			} else if (MODO_ALTERACAO.equals(getModo())) {
				retorno = executarAlteracao();
			} else if (MODO_EXCLUSAO.equals(getModo())) {
				retorno = executarExclusao();
			} else {
				return null;
			}
			setRetornarTela(true);
			return retorno;
		} catch (Exception exception) {
			trataExcecao(exception);
			return null;
		}
	}

	/**
	 * Passa o formulário ao elemento editado, valida-o e o acrescenta à coleção.
	 */
	@Override
	public String executarInclusao() {
		processaParaGravacao();
		valida();
		for (Pojo existente : getCollection()) {
			if (isPojoDuplicado(getPojo(), existente)) {
				throw new ValidationException(descreve(getPojo()) + " já foi informado.");
			}
		}
		getCollection().add(getPojo());
		limpa();
		return DESTINO_CONFIRMACAO_INCLUSAO;
	}

	/**
	 * Passa o formulário ao elemento editado, valida-o e o põe no lugar do elemento correspondente da coleção.
	 */
	@Override
	public String executarAlteracao() {
		processaParaGravacao();
		valida();
		Pojo existente = busca(getPojo());
		if (existente == null) {
			throw new ValidationException(descreve(getPojo()) + " não foi encontrado.");
		}
		substitui(existente, getPojo());
		return DESTINO_CONFIRMACAO_ALTERACAO;
	}

	/**
	 * Retira da coleção o elemento correspondente ao editado.
	 */
	@Override
	public String executarExclusao() {
		Pojo existente = busca(getPojo());
		if (existente != null) {
			getCollection().remove(existente);
		}
		limpa();
		return DESTINO_EXCLUSAO;
	}

	/**
	 * Valida o elemento editado com o serviço de validação, quando informado.
	 */
	protected void valida() {
		if (validationService != null) {
			validationService.valida(getPojo(), descreve(getPojo()));
		}
	}

	private void substitui(Pojo antigo, Pojo novo) {
		if (antigo == novo) {
			return;
		}
		List<Pojo> lista = new ArrayList<Pojo>(getCollection());
		for (int i = 0; i < lista.size(); i++) {
			if (lista.get(i) == antigo) {
				lista.set(i, novo);
			}
		}
		getCollection().clear();
		getCollection().addAll(lista);
	}

	// --------------------------------------------------------------------------------------------------------------
	// Get/Set
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public Pojo getPojo() {
		confereInicializacao();
		return super.getPojo();
	}

	public Collection<Pojo> getCollection() {
		if (collection == null) {
			collection = new ArrayList<Pojo>();
		}
		return collection;
	}

	public void setCollection(Collection<Pojo> collection) {
		this.collection = collection;
	}

	/**
	 * @return A coleção, serializada em texto.
	 */
	public String getColecaoSerializada() {
		return StringSerializationUtils.objetoParaString(new ArrayList<Pojo>(getCollection()));
	}

	public void setColecaoSerializada(String colecaoSerializada) {
		Collection<Pojo> lida = (Collection<Pojo>) StringSerializationUtils.stringParaObjeto(colecaoSerializada);
		setCollection(lida == null ? new ArrayList<Pojo>() : new ArrayList<Pojo>(lida));
	}

	public HttpParameterService getParameterService() {
		if (parameterService == null) {
			throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
		}
		return parameterService;
	}

	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}

	public ValidationService<Pojo> getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Serviço de validação não informado.");
		}
		return validationService;
	}

	public void setValidationService(ValidationService<Pojo> validationService) {
		this.validationService = validationService;
	}
}
