/*
 * Backs a screen that deposits received cheques into a bank account. filtrarCheques validates the
 * filter, loads matching cheques through the facade and wraps each one in a DepositoChequeAux row.
 * The ids of the chosen cheques are kept in idsChequesSelecionados, which can travel to the page
 * and back as JSON through an XStream converter that accepts only a small set of types. The
 * deposit launch type in ParametroBanco decides whether the cash account and cost center are
 * enabled, locked or prefilled. The usual order of calls is processaParaExibicao before rendering,
 * filtrarCheques on search, processaParaGravacao before saving, and limpa afterwards.
 * processaParaGravacao hands the gathered fields to the facade's preencheCampos only when
 * validation raised no message.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.facade.DepositoChequeCadastroFacade;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.auxiliar.DepositoChequeAux;
import com.ats.banco.model.pojo.enumeration.OrdemChequeDeposito;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.banco.view.helper.DepositoChequeRecebidoHelper;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.AcessoBasicoService;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.lookup.FieldInitializationService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;
import com.thoughtworks.xstream.security.ForbiddenClassException;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Holds the whole screen state in fields. Most Boolean and total getters below recompute their
 * value from ParametroBanco or from the rows on every read, so values set through their setters do
 * not last.
 */
public class DepositoChequeRecebidoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends DepositoCheque> extends AbstractFormHelper<Bean, Pojo>
	implements DepositoChequeRecebidoHelper<Bean, Pojo>, LimpavelHelper {

	private static final Logger logger = Logger.getLogger(DepositoChequeRecebidoHelperImpl.class);

	private SelecaoContaBancariaHelper contaBancariaHelper;

	private FieldInitializationService<Persistent> fieldInitializationService;

	/**
	 * Null until first read; getDataDeposito then fills it with the access date.
	 */
	private Date dataDeposito;

	private ContaBancaria contaBancaria;

	private String numeroDocumento;

	private Filial[] filiais;

	private ContaCaixa contaCaixa;

	private SubCaixa subCaixa;

	private CentroCusto centroCusto;

	private Boolean filialLogada;

	private Boolean habilitaContaCaixa;

	private Boolean bloqueiaContaCaixa;

	private Boolean habilitaCentroCusto;

	private Boolean bloqueiaCentroCusto;

	private Integer qtdeCheques;

	private String habilitaSubCaixa;

	private ContaCaixaBO<ContaCaixa> contaCaixaBO;

	private Double totalDeposito;

	private MessageService messageService;

	private ParametroBanco parametroBanco;

	private AcessoBasicoService<PermissaoAcessoCadastro> acessoService;

	/**
	 * The selection that is actually saved. It can hold ids of cheques that are not in the rows
	 * currently shown, and processaParaGravacao merges the row checkboxes into it.
	 */
	private Collection<Long> idsChequesSelecionados;

	private XStream jsonConverter;

	/**
	 * Rows shown in the table; each successful filtering replaces the whole list.
	 */
	private List<DepositoChequeAux> cheques;

	private DepositoChequeFilter filtroCheque;

	private TabelaOrdenavelHelper<DepositoChequeAux> tabelaOrdenavel;

	private ConfiguracaoTabelaFacade fachadaConfiguracao;

	private String nomeView;

	@Override
	public List<DepositoChequeAux> getCheques() {
		return cheques;
	}

	public void setCheques(List<DepositoChequeAux> cheques) {
		this.cheques = cheques;
	}

	/**
	 * Throws instead of returning null, so the many chained calls on the filter need no null
	 * checks of their own.
	 */
	@Override
	public DepositoChequeFilter getFiltroCheque() {
		if (filtroCheque == null) {
			throw new ConfigurationException("Filtro de depósito de cheques não informado.");
		}
		return filtroCheque;
	}

	public void setFiltroCheque(DepositoChequeFilter filtroCheque) {
		this.filtroCheque = filtroCheque;
	}

	/**
	 * Collects every validation error before querying, so the user sees all problems at once, and
	 * queries only when there is neither an error nor an alert. Any exception is routed to the
	 * message service instead of propagating. For example, valorInicial 100 with valorFinal 50
	 * adds an error at the range check, no query runs, and the previous rows stay in place.
	 */
	@Override
	public void filtrarCheques() {
		try {
			ListaMensagens erros = new ListaMensagens();

			// The previous selection is dropped even when validation then fails, so re-running the
			// filter always starts with nothing selected.
			getIdsChequesSelecionados().clear();

			// Later steps such as limparCheques and processaParaGravacao dereference this launch
			// type without checking it, so its absence is reported here first.
			if (getParametroBanco().getTipoLancDepCheques() == null) {
				erros.adicionarErro("O tipo de lançamento padrão para depósitos de cheques não foi configurado. Realize a configuração no "
					+ "menu Utilitários/Tesouraria/Parâmetros de tesouraria.");
			}

			if (getFiltroCheque().getPeriodoEntrada().getDataInicio() == null) {
				erros.adicionarErro("A data inicial de entrada não foi preeenchida. Informe o a data inicial do período de "
					+ "entrada e tente novamente.");
			}

			if (getFiltroCheque().getPeriodoEntrada().getDataFinal() == null) {
				erros.adicionarErro("A data final de entrada não foi preeenchida. Informe o a data final do período de "
					+ "entrada e tente novamente.");
			}

			// The before/after comparison runs only when both dates are present, so it never meets
			// a null date.
			if ((getFiltroCheque().getPeriodoEntrada() != null)
				&& (getFiltroCheque().getPeriodoEntrada().getDataInicio() != null)
				&& (getFiltroCheque().getPeriodoEntrada().getDataFinal() != null)) {

				if (getFiltroCheque().getPeriodoEntrada().getDataInicio().after(getFiltroCheque().getPeriodoEntrada().getDataFinal())) {
					erros.adicionarErro("A data inicial não pode ser superior a data final do período de entrada. Informe o período de "
						+ "entrada novamente.");
				}
			}

			if (getFiltroCheque().getValorInicial() > getFiltroCheque().getValorFinal()) {
				erros.adicionarErro("O valor inicial não pode ser superior ao valor final. Informe o valor inicial novamente.");
			}

			if (getFiltroCheque().getValorInicial() < 0.0D) {
				erros.adicionarErro("O valor inicial não pode ser negativo. Informe o valor inicial novamente.");
			}

			if (getFiltroCheque().getValorFinal() < 0.0D) {
				erros.adicionarErro("O valor final não pode ser negativo. Informe o valor final novamente.");
			}

			if (erros.getAlertas().size() == 0 && erros.getErros().size() == 0) {
				Collection<ChequeRecebido> chequeRecebidos = new ArrayList<>();

				List<DepositoChequeAux> chequeAuxs = new ArrayList<>();

				chequeRecebidos.addAll(getDepositoChequeCadastroFacade().buscaCheques(getFiltroCheque()));

				// Each row starts with the selection default of DepositoChequeAux; selected ids
				// are not restored onto the new rows.
				for (ChequeRecebido recebido : chequeRecebidos) {
					DepositoChequeAux aux = new DepositoChequeAux();
					aux.setChequeRecebido(recebido);
					chequeAuxs.add(aux);
				}

				setCheques(chequeAuxs);
			}

			// The "no results" notice appears only for a clean filter that returned nothing, not
			// when errors blocked the query.
			if (((getCheques() == null) || (getCheques().size() <= 0)) && erros.getErros().size() == 0) {
				getMessageService().info("Não há resultados para os filtros informados.");
			}

			ValidationUtil.trataMensagens(erros);
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}

	/**
	 * Puts the filter and deposit fields back to their defaults: the period from PeriodoUtil.mes,
	 * the logged branch and entry-date ordering. The deposit date becomes the access date.
	 * The launch type is assumed to be configured because it is dereferenced
	 * here without a check.
	 */
	public void limparCheques() {
		getFiltroCheque().setPeriodoEntrada(PeriodoUtil.mes());
		getFiltroCheque().setBanco(null);
		getFiltroCheque().setValorFinal(null);
		getFiltroCheque().setValorInicial(null);
		getFiltroCheque().setOrdemCheque(OrdemChequeDeposito.DATA_ENTRADA);
		getFiltroCheque().setFiliais(new Filial[] { getAcessoService().getFilial() });
		setContaBancaria(null);
		setNumeroDocumento("");
		setDataDeposito(getAcessoService().getDataAcesso());
		setSubCaixa(null);
		// The helper fields are cleared as well, because processaParaGravacao validates bank and
		// branch from the helper rather than from contaBancaria.
		getContaBancariaHelper().setConta(null);
		getContaBancariaHelper().setBanco("");
		getContaBancariaHelper().setAgencia("");

		getIdsChequesSelecionados().clear();
		setCheques(new ArrayList<>());

		// When no default exists, the explicit null clears any account left over from the previous
		// deposit.
		if (getParametroBanco().getTipoLancDepCheques().getContaCaixaDefault() != null) {
			setContaCaixa(getParametroBanco().getTipoLancDepCheques().getContaCaixaDefault());
		} else {
			setContaCaixa(null);
		}

		if (getParametroBanco().getTipoLancDepCheques().getCentroCustoDefault() != null) {
			setCentroCusto(getParametroBanco().getTipoLancDepCheques().getCentroCustoDefault());
		} else {
			setCentroCusto(null);
		}
	}

	/**
	 * Lazily falls back to the access date, so callers see null only when the access service
	 * itself has no date.
	 */
	@Override
	public Date getDataDeposito() {
		if (dataDeposito == null) {
			setDataDeposito(getAcessoService().getDataAcesso());
		}
		return dataDeposito;
	}

	@Override
	public void setDataDeposito(Date data) {
		this.dataDeposito = data;
	}

	@Override
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	@Override
	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	@Override
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	@Override
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	@Override
	public Collection<Long> getIdsChequesSelecionados() {
		return idsChequesSelecionados;
	}

	@Override
	public void setIdsChequesSelecionados(Collection<Long> chequesSelecionados) {
		this.idsChequesSelecionados = chequesSelecionados;
	}

	/**
	 * Serializes the selected ids with the JSON-mapped converter; setChequesSelecionadosJSON
	 * reverses this.
	 */
	public String getChequesSelecionadosJSON() {
		return getJsonConverter().toXML(getIdsChequesSelecionados());
	}

	/**
	 * Turns JSON text back into the id collection. When the payload names a type outside the
	 * converter's allow-list, or decodes to anything that is not a Collection (null included), the
	 * selection becomes an empty ArrayList. The field therefore never becomes null through this
	 * path.
	 */
	public void setChequesSelecionadosJSON(String json) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em setChequesSelecionadosJSON(").append(json).append(")").toString());
		}

		Object o;
		try {
			o = getJsonConverter().fromXML(json);
		} catch (ForbiddenClassException e) {
			logger.warn("O conteúdo informado contém um tipo não suportado e será ignorado.");
			o = null;
		}

		// The instanceof test fails for null, so a ForbiddenClassException result ends here too.
		if (!(o instanceof Collection)) {
			if (logger.isDebugEnabled()) {
				logger.warn(new StringBuilder("O objeto \"").append(o)
					.append("\" não é uma coleção. Seu conteúdo será ignorado.").toString());
			}

			setIdsChequesSelecionados(new ArrayList<>());
			return;
		}

		// The cast is unchecked; the elements keep whatever types the converter produced within
		// its permissions.
		setIdsChequesSelecionados((Collection<Long>) o);
	}

	/**
	 * preencheCamposExibicao must run before checaDefaultsFiltro; the branch default is added only
	 * when the filter has no branches chosen.
	 */
	public void processaParaExibicao() {
		preencheCamposExibicao();
		checaDefaultsFiltro(getFiltroCheque());
		if (getFiltroCheque() != null) {
			if (getFiltroCheque().getFiliais() == null) {
				getFiltroCheque()
					.setFiliais(new Filial[] { getAcessoService().getFilial() });
			}
		}
	}

	public void trataCheckBox() {

	}

	/**
	 * First merges the checkbox of every visible row into the id selection: checked rows are added
	 * and unchecked ones removed, while ids of cheques not shown are kept. Then it forces or
	 * clears the cash account and cost center according to the launch type, validates, and passes
	 * the fields to the facade only when no message was raised.
	 */
	public void processaParaGravacao() {
		ListaMensagens erros = new ListaMensagens();

		if ((getCheques() != null) && (getCheques().size() > 0)) {

			for (DepositoChequeAux chequeAux : getCheques()) {
				if (chequeAux.getSelecionado()) {
					if (!getIdsChequesSelecionados().contains(chequeAux.getChequeRecebido().getId())) {
						getIdsChequesSelecionados().add(chequeAux.getChequeRecebido().getId());
					}
				} else {
					if (!chequeAux.getSelecionado() && getIdsChequesSelecionados().contains(chequeAux.getChequeRecebido().getId())) {
						getIdsChequesSelecionados().remove(chequeAux.getChequeRecebido().getId());
					}

				}
			}

		}

		// With SEMPRE and a default, the default always wins over the user's choice. deproxy gives
		// a plain ContaCaixa instance rather than a lazy proxy.
		if ((getParametroBanco().getTipoLancDepCheques().getInformaContaCaixa().equals(NuncaSempreOpcional.SEMPRE))
			&& (getParametroBanco().getTipoLancDepCheques().getContaCaixaDefault() != null)) {
			ContaCaixa cx = PersistentUtil
				.deproxy(getParametroBanco().getTipoLancDepCheques().getContaCaixaDefault(), ContaCaixa.class);
			setContaCaixa(cx);
		}
		
		// Disabled fields are cleared before validation, so the subcaixa rule below cannot fire
		// for a field the user could not see.
		if (!getHabilitaContaCaixa()) {
			setContaCaixa(null);
			setSubCaixa(null);
		}
		
		if (!getHabilitaCentroCusto()) {
			setCentroCusto(null);
		}

		// An empty selection skips every other check, so it is the only error reported in that
		// case.
		if ((getIdsChequesSelecionados() == null) || (getIdsChequesSelecionados().size() == 0)) {
			erros.adicionarErro("Nenhum cheque foi selecionado para a realização do depósito. Selecione pelo menos um cheque e tente "
				+ "novamente.");
		} else {

			// For example, an access date of the 10th and a deposit dated the 11th fails here,
			// while a deposit dated the 10th or earlier passes.
			if ((getDataDeposito() != null) && getDataDeposito().after(getAcessoService().getDataAcesso())) {
				erros.adicionarErro("A data do depósito não pode ser maior que a data de acesso.");
			}

			if (getParametroBanco().getTipoLancDepCheques() != null) {
				if ((getParametroBanco().getTipoLancDepCheques().getInformaContaCaixa() == NuncaSempreOpcional.SEMPRE)
					&& (getContaCaixa() == null)) {
					erros.adicionarErro("O tipo de lançamento bancário configurado para depósitos de cheques exige conta caixa. Informe uma "
						+ "conta caixa e tente novamente.");
				}
			}

			if ((getContaBancariaHelper().getBanco() == null) || (getContaBancariaHelper().getBanco().length() == 0)) {
				erros.adicionarErro("O preenchimento do campo \"Banco\" é obrigatório.");
			}

			if ((getContaBancariaHelper().getAgencia() == null) || (getContaBancariaHelper().getAgencia().length() == 0)) {
				erros.adicionarErro("O preenchimento do campo \"Agência\" é obrigatório.");
			}

			if (getContaBancaria() == null) {
				erros.adicionarErro("O preenchimento do campo \"Conta\" é obrigatório.");
			}

			// A cash account without a subcaixa is rejected whether the account was typed in or
			// forced from the default.
			if ((getContaCaixa() != null) && (getSubCaixa() == null)) {
				erros.adicionarErro("Ao informar uma conta caixa é necessário informar também uma subcaixa. Informe uma subcaixa e "
					+ "tente novamente.");
			}

			if (getParametroBanco().getTipoLancDepCheques() != null) {
				if ((getParametroBanco().getTipoLancDepCheques().getInformaCentroCusto() == NuncaSempreOpcional.SEMPRE)
					&& (getCentroCusto() == null)) {
					erros.adicionarErro("O tipo de lançamento bancário configurado para depósitos de cheques exige um centro de custo. "
						+ "Informe um centro de custo e tente novamente.");
				}
			}

			// preencheCamposGravacao runs only on a fully valid form, so the pojo is never partly
			// filled.
			if ((erros.getAlertas().size() == 0) && (erros.getErros().size() == 0)) {
				preencheCamposGravacao();
			}
		}

		ValidationUtil.trataMensagens(erros);
	}

	/**
	 * Fills only the fields that are still null, so what the user has already typed survives
	 * repeated rendering. The exceptions are the branch flags and the launch-type defaults, which
	 * are applied on every call.
	 */
	protected void preencheCamposExibicao() {
		if (getDataDeposito() == null) {
			setDataDeposito(getAcessoService().getDataAcesso());
		}

		// Reached only when the access service returned no date either.
		if (getDataDeposito() == null) {
			setDataDeposito(DateUtil.getDataAtual());
		}

		if (getContaBancaria() == null) {
			setContaBancaria(getPojo().getConta());
		}

		if (getBloqueiaContaCaixa() == null) {
			setBloqueiaContaCaixa(false);
		}

		if (getBloqueiaCentroCusto() == null) {
			setBloqueiaCentroCusto(false);
		}

		if (getCheques() == null) {
			setCheques(new ArrayList<>());
		}

		// Takes the document number from whichever movement the collection's iterator yields
		// first.
		if ((getNumeroDocumento() == null) && (getPojo().getDepositoChequeMovBanco() != null)
			&& (!NullUtil.isEmpty(getPojo().getDepositoChequeMovBanco().getMovimentos()))) {
			MovimentoBancario mov = getPojo().getDepositoChequeMovBanco().getMovimentos().iterator().next();
			setNumeroDocumento(mov.getDocumentoBanco());
		}

		// Seeds the selection from the pojo's cheques only once; after that, the JSON setter or
		// processaParaGravacao own it.
		if (getIdsChequesSelecionados() == null) {
			Collection<Long> selecionados = new ArrayList<>();
			if (!NullUtil.isEmpty(getPojo().getChequesRecebidos())) {
				for (ChequeRecebido cheque : getPojo().getChequesRecebidos()) {
					selecionados.add(cheque.getId());
				}
			}
			setIdsChequesSelecionados(selecionados);
		}

		// When cheques of other branches are not allowed, the filter is limited to the active
		// branch and the screen marks it as locked to the logged branch.
		if (!getParametroBanco().getChequesFiliais()) {
			getFiltroCheque().setSomenteFilialAtiva(true);
			setFilialLogada(true);
		} else {
			getFiltroCheque().setSomenteFilialAtiva(false);
			setFilialLogada(false);
		}

		// Unlike the fields above, these defaults overwrite the current cash account and cost
		// center every time a default exists and the launch type is not NUNCA.
		if (getParametroBanco().getTipoLancDepCheques() != null) {
			if (getParametroBanco()
				.getTipoLancDepCheques()
				.getInformaContaCaixa() != NuncaSempreOpcional.NUNCA) {
				if (getParametroBanco().getTipoLancDepCheques().getContaCaixaDefault() != null) {
					setContaCaixa(getParametroBanco().getTipoLancDepCheques().getContaCaixaDefault());
				}
			}

			if (getParametroBanco()
				.getTipoLancDepCheques()
				.getInformaCentroCusto() != NuncaSempreOpcional.NUNCA) {
				if (getParametroBanco().getTipoLancDepCheques().getCentroCustoDefault() != null) {
					setCentroCusto(getParametroBanco().getTipoLancDepCheques().getCentroCustoDefault());
				}
			}
		}
	}

	/**
	 * Merges the pojo's own cheques with the filtered ones, pojo cheques first, removing
	 * duplicates through a LinkedHashSet. For example, pojo {A, B} and filtered {B, C} give A, B,
	 * C. The rows are assigned only while cheques is still null. An empty pojo list always yields
	 * an empty row list, whatever was filtered.
	 */
	protected void preparaChequesExibicao(Collection<ChequeRecebido> filtrados) {
		if (!NullUtil.isEmpty(getPojo().getChequesRecebidos())) {
			Collection<ChequeRecebido> selecionados = getPojo().getChequesRecebidos();
			if (!NullUtil.isEmpty(filtrados)) {
				Set<ChequeRecebido> listaTemp = new LinkedHashSet<>(selecionados);
				listaTemp.addAll(filtrados);
				selecionados = new ArrayList<>(listaTemp);
			}

			Collection<DepositoChequeAux> cheques = new ArrayList<>();
			for (ChequeRecebido cheque : selecionados) {
				DepositoChequeAux aux = new DepositoChequeAux();
				aux.setChequeRecebido(cheque);
				// Loads the filial property of each cheque before it is wrapped for display.
				getFieldInitializationService().inicializaPropriedade(cheque, "filial");
				cheques.add(aux);
			}

			if (getCheques() == null) {
				setCheques((List) cheques);
			}
		} else {
			setCheques(new ArrayList<>());
		}
	}

	/**
	 * Passes the selection as ids, not rows, so cheques that were chosen under an earlier filter
	 * are included.
	 */
	protected void preencheCamposGravacao() {
		getDepositoChequeCadastroFacade().preencheCampos(getPojo(), getDataDeposito(), getContaBancaria(), getNumeroDocumento(),
			getIdsChequesSelecionados(), getContaCaixa(), getSubCaixa(), getCentroCusto());
	}

	/**
	 * Applies the same branch rule as preencheCamposExibicao, and otherwise fills only missing
	 * values: returned cheques are included and the ordering is by entry date unless already set.
	 */
	protected void checaDefaultsFiltro(DepositoChequeFilter filtro) {
		if (!getParametroBanco().getChequesFiliais()) {
			filtro.setSomenteFilialAtiva(true);
			setFilialLogada(true);
		} else {
			filtro.setSomenteFilialAtiva(false);
			setFilialLogada(false);
		}

		if (filtro.getIncluirDevolvidos() == null) {
			filtro.setIncluirDevolvidos(true);
		}

		if (filtro.getOrdemCheque() == null) {
			filtro.setOrdemCheque(OrdemChequeDeposito.DATA_ENTRADA);
		}
	}

	/**
	 * Assumes the bean facade is a DepositoChequeCadastroFacade; any other facade would fail at
	 * this cast.
	 */
	protected DepositoChequeCadastroFacade<Pojo> getDepositoChequeCadastroFacade() {
		return (DepositoChequeCadastroFacade) getBeanFacade();
	}

	/**
	 * Built once and reused. NONE first clears all permissions; then only null, primitives with
	 * their wrappers, and the four listed collection classes are allowed. Any other type in the
	 * JSON raises ForbiddenClassException, which setChequesSelecionadosJSON catches.
	 */
	protected XStream getJsonConverter() {
		if (jsonConverter == null) {
			XStream converter = new XStream(new JettisonMappedXmlDriver());
			converter.addPermission(NoTypePermission.NONE);
			converter.addPermission(NullPermission.NULL);
			converter.addPermission(PrimitiveTypePermission.PRIMITIVES);
			converter.allowTypes(new Class[] { ArrayList.class, LinkedList.class, HashSet.class, LinkedHashSet.class });
			jsonConverter = converter;
		}
		return jsonConverter;
	}

	/**
	 * Sets the parent object on every access, so the helper always points at the current bean.
	 */
	public SelecaoContaBancariaHelper getContaBancariaHelper() {
		if (contaBancariaHelper == null) {
			throw new ConfigurationException("Helper de conta bancária não informado.");
		}
		contaBancariaHelper.setObjetoPai(getBean());
		return contaBancariaHelper;
	}

	public void setContaBancariaHelper(SelecaoContaBancariaHelper contaBancariaHelper) {
		this.contaBancariaHelper = contaBancariaHelper;
	}

	public FieldInitializationService<Persistent> getFieldInitializationService() {
		if (fieldInitializationService == null) {
			throw new ConfigurationException("Serviço de inicialização de campos não informado.");
		}
		return fieldInitializationService;
	}

	public void setFieldInitializationService(FieldInitializationService<Persistent> fieldInitializationService) {
		this.fieldInitializationService = fieldInitializationService;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public ParametroBanco getParametroBanco() {
		if (parametroBanco == null) {
			throw new ConfigurationException("O serviço de parâmetro de bancos não foi configurado corretamente");
		}
		return parametroBanco;
	}

	public void setParametroBanco(ParametroBanco parametroBanco) {
		this.parametroBanco = parametroBanco;
	}

	public AcessoBasicoService<PermissaoAcessoCadastro> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoBasicoService<PermissaoAcessoCadastro> acessoService) {
		this.acessoService = acessoService;
	}

	public void setFilialLogada(Boolean filialLogada) {
		this.filialLogada = filialLogada;
	}

	/**
	 * Recomputes the flag from ParametroBanco on each read and, as a side effect, also updates the
	 * filter's active-branch restriction.
	 */
	public Boolean getFilialLogada() {
		if (!getParametroBanco().getChequesFiliais()) {
			setFilialLogada(true);
			getFiltroCheque().setSomenteFilialAtiva(true);
		} else {
			setFilialLogada(false);
			getFiltroCheque().setSomenteFilialAtiva(false);
		}
		return filialLogada;
	}

	public void setQtdeCheques(Integer qtdeCheques) {
		this.qtdeCheques = qtdeCheques;
	}

	/**
	 * Counts only the visible rows whose flag passes NullUtil.booleanNotNull, not the whole id
	 * selection. For example, 3 rows with 2 checked give 2, and no rows give 0.
	 */
	public Integer getQtdeCheques() {
		int numero = 0;
		if ((getCheques() != null) && (getCheques().size() > 0)) {
			for (DepositoChequeAux aux : getCheques()) {
				if (NullUtil.booleanNotNull(aux.getSelecionado())) {
					numero += 1;
				}
			}
			setQtdeCheques(numero);
		} else {
			setQtdeCheques(0);
		}
		return qtdeCheques;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setHabilitaContaCaixa(Boolean habilitaContaCaixa) {
		this.habilitaContaCaixa = habilitaContaCaixa;
	}

	/**
	 * False when no launch type is configured or the type says NUNCA; true for SEMPRE and
	 * OPCIONAL.
	 */
	public Boolean getHabilitaContaCaixa() {
		if (getParametroBanco().getTipoLancDepCheques() != null) {
			if (getParametroBanco()
					.getTipoLancDepCheques()
					.getInformaContaCaixa() == NuncaSempreOpcional.NUNCA) {
				setHabilitaContaCaixa(false);
			} else {
				setHabilitaContaCaixa(true);
			}
		} else {
			setHabilitaContaCaixa(false);
		}
		return habilitaContaCaixa;
	}

	public void setBloqueiaContaCaixa(Boolean bloqueiaContaCaixa) {
		this.bloqueiaContaCaixa = bloqueiaContaCaixa;
	}

	/**
	 * Outcomes: no launch type gives false, NUNCA gives true, SEMPRE with a default gives true,
	 * SEMPRE without one gives false, and OPCIONAL gives false. In the SEMPRE-with-default case,
	 * reading this getter also overwrites contaCaixa with the default.
	 */
	public Boolean getBloqueiaContaCaixa() {
		if (getParametroBanco().getTipoLancDepCheques() != null) {
			if (getParametroBanco()
				.getTipoLancDepCheques()
				.getInformaContaCaixa() != NuncaSempreOpcional.NUNCA) {
				if (getParametroBanco().getTipoLancDepCheques().getInformaContaCaixa() == NuncaSempreOpcional.SEMPRE) {
					if (getParametroBanco().getTipoLancDepCheques().getContaCaixaDefault() != null) {
						setContaCaixa(getParametroBanco().getTipoLancDepCheques().getContaCaixaDefault());
						setBloqueiaContaCaixa(true);
					} else {
						setBloqueiaContaCaixa(false);
					}
				}
				if (getParametroBanco()
					.getTipoLancDepCheques()
					.getInformaContaCaixa() == NuncaSempreOpcional.OPCIONAL) {
					if (getParametroBanco().getTipoLancDepCheques().getContaCaixaDefault() != null) {
						setBloqueiaContaCaixa(false);
					} else {
						setBloqueiaContaCaixa(false);
					}
				}
			} else {
				setBloqueiaContaCaixa(true);
			}
		} else {
			setBloqueiaContaCaixa(false);
		}
		return bloqueiaContaCaixa;
	}

	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * Same rule as getHabilitaContaCaixa, applied to the cost-center setting.
	 */
	public Boolean getHabilitaCentroCusto() {
		if (getParametroBanco().getTipoLancDepCheques() != null) {
			if (getParametroBanco()
					.getTipoLancDepCheques()
					.getInformaCentroCusto() == NuncaSempreOpcional.NUNCA) {
				setHabilitaCentroCusto(false);
			} else {
				setHabilitaCentroCusto(true);
			}
		} else {
			setHabilitaCentroCusto(false);
		}
		return habilitaCentroCusto;
	}

	public void setHabilitaCentroCusto(Boolean habilitaCentroCusto) {
		this.habilitaCentroCusto = habilitaCentroCusto;
	}

	/**
	 * Mirrors getBloqueiaContaCaixa: SEMPRE with a default locks the field and also overwrites
	 * centroCusto with the default.
	 */
	public Boolean getBloqueiaCentroCusto() {
		if (getParametroBanco().getTipoLancDepCheques() != null) {
			if (getParametroBanco()
				.getTipoLancDepCheques()
				.getInformaCentroCusto() != NuncaSempreOpcional.NUNCA) {
				if (getParametroBanco().getTipoLancDepCheques().getInformaCentroCusto() == NuncaSempreOpcional.SEMPRE) {
					if (getParametroBanco().getTipoLancDepCheques().getCentroCustoDefault() != null) {
						setCentroCusto(getParametroBanco().getTipoLancDepCheques().getCentroCustoDefault());
						setBloqueiaCentroCusto(true);
					} else {
						setBloqueiaCentroCusto(false);
					}
				}
				if (getParametroBanco()
					.getTipoLancDepCheques()
					.getInformaCentroCusto() == NuncaSempreOpcional.OPCIONAL) {
					if (getParametroBanco().getTipoLancDepCheques().getCentroCustoDefault() != null) {
						setBloqueiaCentroCusto(false);
					} else {
						setBloqueiaCentroCusto(false);
					}
				}
			} else {
				setBloqueiaCentroCusto(true);
			}
		} else {
			setBloqueiaCentroCusto(false);
		}
		return bloqueiaCentroCusto;
	}

	public void setBloqueiaCentroCusto(Boolean bloqueiaCentroCusto) {
		this.bloqueiaCentroCusto = bloqueiaCentroCusto;
	}

	/**
	 * Resets through limparCheques and then always shows the success message.
	 */
	public void limpa() {
		limparCheques();
		getMessageService().info("Depósito realizado com sucesso!");
	}

	/**
	 * Returns false rather than failing when the launch type is missing.
	 */
	public boolean getExigeDocumento() {
		boolean retorno = false;
		if ((getParametroBanco() != null) && (getParametroBanco().getTipoLancDepCheques() != null)
			&& getParametroBanco().getTipoLancDepCheques().getExigeDocumento()) {
			retorno = true;
		}
		return retorno;
	}

	/**
	 * Yields "SIM" only for SEMPRE with a default cash account, otherwise "NAO". It dereferences
	 * the launch type without a null check.
	 */
	public String getHabilitaSubCaixa() {
		String retorno = "NAO";
		if ((getParametroBanco().getTipoLancDepCheques().getInformaContaCaixa().equals(NuncaSempreOpcional.SEMPRE))
			&& (getParametroBanco().getTipoLancDepCheques().getContaCaixaDefault() != null)) {
			retorno = "SIM";
		}
		return retorno;
	}

	public void setHabilitaSubCaixa(String habilitaSubCaixa) {
		this.habilitaSubCaixa = habilitaSubCaixa;
	}

	/**
	 * Clearing the subcaixa when there is no cash account stops a subcaixa of a previously chosen
	 * account from reaching the save.
	 */
	public boolean habilitaSubCaixa() {
		if (getContaCaixa() != null) {
			return true;
		} else {
			setSubCaixa(null);
			return false;
		}
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null) {
			throw new ConfigurationException("BO de conta caixa não configurado.");
		}
		return contaCaixaBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public String getConfigMascara() {
		return getContaCaixaBO().configMascara();
	}

	/**
	 * The value is discarded; the getter always reads the mask from the BO.
	 */
	public void setConfigMascara(String configMascara) {

	}

	public void setTabelaOrdenavel(TabelaOrdenavelHelper<DepositoChequeAux> tabelaOrdenavel) {
		this.tabelaOrdenavel = tabelaOrdenavel;
	}

	/**
	 * Created lazily on first use. The facade and view name are captured at that moment, so
	 * setting them afterwards does not reach an existing table.
	 */
	public TabelaOrdenavelHelper<DepositoChequeAux> getTabelaOrdenavel() {
		if (tabelaOrdenavel == null) {
			// valores capturados pelo helper anônimo abaixo
			ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			String nomeView = getNomeView();
			tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<DepositoChequeAux>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					// Changing the sort runs the whole filter again, which also clears the
					// selected ids.
					DepositoChequeRecebidoHelperImpl.this.filtrarCheques();
				}

				@Override
				protected List<DepositoChequeAux> getListaDados() {
					// Reads the live list, so rows replaced by a later filtering show up without
					// rebuilding the table.
					return DepositoChequeRecebidoHelperImpl.this.getCheques();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return 4;
				}

			};
		}

		return tabelaOrdenavel;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		return fachadaConfiguracao;
	}

	public void setTotalDeposito(Double totalDeposito) {
		this.totalDeposito = totalDeposito;
	}

	/**
	 * Sums valorCheque over the visible selected rows only. For example, rows of 150.00 and 75.50
	 * both checked give 225.50, and an empty list gives 0.0.
	 */
	public Double getTotalDeposito() {
		Double valor = 0.;
		if ((getCheques() != null) && (getCheques().size() > 0)) {
			for (DepositoChequeAux aux : getCheques()) {
				if (NullUtil.booleanNotNull(aux.getSelecionado())) {
					valor = valor + aux.getChequeRecebido().getValorCheque();
				}
			}
			setTotalDeposito(valor);
		} else {
			setTotalDeposito(0.);
		}

		return totalDeposito;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public String getNomeView() {
		return nomeView;
	}

}
