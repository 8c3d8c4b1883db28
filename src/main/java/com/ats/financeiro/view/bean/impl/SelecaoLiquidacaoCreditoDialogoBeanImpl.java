/*
 * Dialog bean that builds, shows and checks a manual selection of credits for one person, each
 * credit paired with the amount chosen from it. The first call to getEditavel, getCodigoPessoa,
 * getSelecaoManual or getOrigens runs checaInicializacao once. That step reads the request
 * parameters, merges the person's available credits from the credit facade into the selection and
 * loads the credit origins. Between requests the selection travels as the string built by
 * getSelecaoManualSerializada and parsed back by setSelecaoManualSerializada. On confirmation an
 * editable dialog has the facade validate the selection against a branch chosen from the invoice
 * parameters, then returns "OK".
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.CreditoFacade;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DataConversionException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Bean do diálogo de seleção de créditos para liquidação.
 *
 */
public class SelecaoLiquidacaoCreditoDialogoBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = 8884633228603200568L;

	/**
	 * Logger da classe.
	 */
	private static final Logger logger = Logger.getLogger( SelecaoLiquidacaoCreditoDialogoBeanImpl.class );

	/**
	 * Request parameter with the person code, read once during initialization.
	 */
	private static final String CHAVE_PESSOA = "pessoa";

	/**
	 * Request parameter with the serialized selection, parsed by ClassUtil.stringParaObjeto in
	 * setSelecaoManualSerializada.
	 */
	private static final String CHAVE_COLECAO = "colecao";

	/**
	 * Request parameter for the edit flag: only the exact string "true" makes the dialog editable,
	 * and any other value or a missing parameter leaves it read-only.
	 */
	private static final String CHAVE_MANIPULACAO = "manipulacao";

	/**
	 * Injected dependencies; each getter throws ConfigurationException instead of returning null
	 * when its dependency was not set.
	 */
	private HttpParameterService httpParameterService;

	private CreditoFacade creditoFacade;

	private FilialBO<Filial> filialBO;

	/**
	 * Define se o Bean foi inicializado
	 */
	private boolean inicializado;

	/**
	 * Define se o Bean está sob edição.
	 */
	private boolean editavel;

	/**
	 * Stays null when the request has no person parameter, which makes getCodigoPessoa throw.
	 */
	private String codigoPessoa;

	/**
	 * Each entry pairs a credit with the amount chosen from it; after completaSelecaoManual the
	 * list is ordered by credit date, then id.
	 */
	private Collection<ChaveValor<Credito, Double>> selecaoManual;

	private Map<Credito, DescricaoObjeto<?>> origens;

	/**
	 * Its flag for using credits from all branches decides whether valida restricts the selection
	 * to the user's branch.
	 */
	private ParametroGeralFatura parametroGeralFatura;

	/**
	 * Esse método inicializa os atributos do bean, a partir dos parâmetros passados nos requests
	 */
	protected void checaInicializacao() {
		if (getInicializado()) {
			return;
		}

		// The flag is set before loading because the steps below call getters that call this
		// method again; setting it later would recurse without end. If a step throws, the flag
		// stays true and loading is not retried.
		setInicializado(true);

		setEditavel("true".equals(getHttpParameterService().getParameter(CHAVE_MANIPULACAO)));
		setCodigoPessoa(getHttpParameterService().getParameter(CHAVE_PESSOA));
		// The serialized selection has to be parsed before completaSelecaoManual, so that its
		// entries are inserted last and replace the matching available credits.
		setSelecaoManualSerializada(getHttpParameterService().getParameter(CHAVE_COLECAO));
		completaSelecaoManual();
		setOrigens(getCreditoFacade().origensCreditosPessoa(getCodigoPessoa()));
	}

	/**
	 * Replaces each credit's branch with the one loaded through FilialBO and deproxied. Because
	 * getSelecaoManual calls this on every access, every read queries the BO once per credit.
	 */
	private void inicializaCreditos() {
		for (ChaveValor<Credito, Double> credito : NullUtil.collectionNotNull(selecaoManual)) {
			credito.getChave().setFilial(PersistentUtil.deproxy(getFilialBO().busca(credito.getChave().getFilial()), Filial.class));
		}

	}

	@Override
	public Boolean getAutorizado() {
		// Always authorizes the dialog, with no permission check.
		return true;
	}

	/**
	 * @return the inicializado
	 */
	public Boolean getInicializado() {
		// The backing fields are primitive booleans, so passing null to setInicializado or
		// setEditavel throws NullPointerException on unboxing.
		return inicializado;
	}

	/**
	 * @param inicializado the inicializado to set
	 */
	public void setInicializado(Boolean inicializado) {
		this.inicializado = inicializado;
	}

	/**
	 * @return the editavel
	 */
	public Boolean getEditavel() {
		checaInicializacao();
		return editavel;
	}

	/**
	 * @param editavel the editavel to set
	 */
	public void setEditavel(Boolean editavel) {
		this.editavel = editavel;
	}

	public String getCodigoPessoa() {
		checaInicializacao();

		// initialization itself calls this for the facade queries, so a missing person parameter
		// fails the first access to the dialog.
		if (this.codigoPessoa == null) {
			throw new ValidationException("Pessoa não informada. Favor, informar uma pessoa, e tentar novamente.");
		}

		return this.codigoPessoa;
	}

	public void setCodigoPessoa(String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}

	public Collection<ChaveValor<Credito, Double>> getSelecaoManual() {
		checaInicializacao();
		// Creates an empty list on demand so callers never get null, including the clear() done
		// for an empty serialized value.
		if (this.selecaoManual == null) {
			this.selecaoManual = new ArrayList<ChaveValor<Credito, Double>>();
		}

		inicializaCreditos();

		return this.selecaoManual;
	}

	public void setSelecaoManual(Collection<ChaveValor<Credito, Double>> selecaoManual) {
		this.selecaoManual = selecaoManual;
	}

	/**
	 * @return the origens
	 */
	public Map<Credito, DescricaoObjeto<?>> getOrigens() {
		checaInicializacao();
		if (this.origens == null) {
			this.origens = new HashMap<Credito, DescricaoObjeto<?>>();
		}

		return this.origens;
	}

	/**
	 * @param origens the origens to set
	 */
	public void setOrigens(Map<Credito, DescricaoObjeto<?>> origens) {
		this.origens = origens;
	}

	/**
	 * Serializa a seleção manual e retorna a string sem espaços em branco.
	 */
	public String getSelecaoManualSerializada() {
		// Removes every whitespace character, including any inside values, from the serialized
		// text; it also runs initialization and the branch reload through getSelecaoManual.
		return ClassUtil.objetoParaString(getSelecaoManual()).replaceAll("\\s", "");
	}

	public void setSelecaoManualSerializada(String selecaoManualSerializada) {
		try {
			// A non-empty string replaces the whole selection, while null or empty clears the
			// current one; any exception while parsing is logged as fatal and rethrown as
			// DataConversionException.
			if (!NullUtil.isEmpty(selecaoManualSerializada)) {
				this.setSelecaoManual((Collection<ChaveValor<Credito, Double>>) ClassUtil.stringParaObjeto(selecaoManualSerializada));
			} else {
				getSelecaoManual().clear();
			}
		} catch (final Exception e) {
			logger.fatal("Erro ao desserializar os itens.", e);
			throw new DataConversionException("Erro ao desserializar os itens.", e);
		}
	}

	/**
	 * Retorna o total selecionado
	 */
	public Double getTotalSelecionado() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getTotalSelecionado()");
		}

		// Null amounts count as zero: amounts 100.0, null and 50.5 give 150.5.
		double total = 0d;
		for (ChaveValor<Credito, Double> cv : getSelecaoManual()) {
			total += NullUtil.doubleNotNull(cv.getValor());
		}

		return total;
	}

	/**
	 * Utiliza o método de seleção de créditos da facade de crédito, para pegar todos os créditos possíveis de uma pessoa.
	 */
	private void completaSelecaoManual() {

		// Merges available and manual credits in a TreeMap ordered by credit date, then id; a
		// compareTo call on a null date or id throws NullPointerException.
		final Collection<ChaveValor<Credito, Double>> disponiveis = getCreditoFacade().creditosDisponiveisPessoa(getCodigoPessoa());
		final Map<Credito, ChaveValor<Credito, Double>> mapa = new TreeMap<Credito, ChaveValor<Credito, Double>>(new Comparator<Credito>() {

			@Override
			public int compare(Credito o1, Credito o2) {
				int res = o1.getDataCredito().compareTo(o2.getDataCredito());
				if (res != 0) {
					return res;
				}

				res = o1.getId().compareTo(o2.getId());
				return res;
			}
		});

		for (final ChaveValor<Credito, Double> cv : disponiveis) {
			mapa.put(cv.getChave(), cv);
		}

		// Manual entries go in last, so a credit that compares equal to an available one keeps the
		// manual amount: available (C1, 200.0) and manual (C1, 80.0) leave (C1, 80.0).
		for (final ChaveValor<Credito, Double> cv : getSelecaoManual()) {
			mapa.put(cv.getChave(), cv);
		}

		setSelecaoManual(new ArrayList<ChaveValor<Credito, Double>>(mapa.values()));
	}

	protected String executaCancelamento() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em executaCancelamento()");
		}
		return null;
	}

	protected String executaConfirmacao() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em executaConfirmacao()");
		}

		// A read-only dialog does nothing on confirmation and returns null without validating.
		if (!getEditavel()) {
			return null;
		}

		// Runs before setRetornarTela, so an exception from validation leaves the dialog unmarked
		// for return.
		valida();

		setRetornarTela(true);
		return "OK";
	}

	private void valida() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em valida()");
		}
		Filial filialRequerida = null;
		// With the flag null or false, the user's branch from the access service becomes the
		// required branch; with the flag true, filialRequerida stays null.
		if (!NullUtil.booleanNotNull(getParametroGeralFatura().getUsarCreditosTodasFiliais())) {
			@SuppressWarnings("unchecked")
			AcessoService<Permissao> acessoService = (AcessoService<Permissao>) getAcessoService();
			filialRequerida = acessoService.getFilial();
		}
		getCreditoFacade().valida(filialRequerida, getSelecaoManual());
	}

	/**
	 * @return the httpParameterService
	 */
	public HttpParameterService getHttpParameterService() {
		if (this.httpParameterService == null) {
			throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
		}

		return this.httpParameterService;
	}

	/**
	 * @param httpParameterService the httpParameterService to set
	 */
	public void setHttpParameterService(HttpParameterService httpParameterService) {
		this.httpParameterService = httpParameterService;
	}

	/**
	 * @return the CreditoFacade
	 */
	public CreditoFacade getCreditoFacade() {
		if (this.creditoFacade == null) {
			throw new ConfigurationException("Fachada de Créditos não informada.");
		}

		return this.creditoFacade;
	}

	/**
	 * @param creditoFacade the creditoFacade to set
	 */
	public void setCreditoFacade(CreditoFacade creditoFacade) {
		this.creditoFacade = creditoFacade;
	}

	/**
	 * @param parametroGeralFatura the parametroGeralFatura to set
	 */
	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	/**
	 * @return the parametroGeralFatura
	 */
	public ParametroGeralFatura getParametroGeralFatura() {
		if (this.parametroGeralFatura == null) {
			throw new ConfigurationException("ParametroGeralFatura não configurado.");
		}

		return this.parametroGeralFatura;
	}

	/**
	 * @return the filialBO
	 */
	public FilialBO<Filial> getFilialBO() {
		if (this.filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}

		return this.filialBO;
	}

	/**
	 * @param filialBO the filialBO to set
	 */
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
