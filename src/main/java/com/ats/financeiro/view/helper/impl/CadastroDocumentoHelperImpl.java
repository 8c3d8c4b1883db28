/*
 * Abstract helper behind a document edit dialog that reads and writes the document (the bean's
 * Pojo) on the bean's behalf. processaParaExibicao prepares a loaded document for the screen. It
 * chooses between single cost-center and cash-account fields held here, or split lists kept by the
 * two master-detail helpers, and records the choice in ratearDespRece. processaParaGravacao
 * reverses this before saving, rebuilding one-entry split lists from the single fields. The other
 * methods fill dropdown lists from facades and lazily default document fields. Collaborators are
 * injected through setters, and subclasses decide which split sides are enabled through
 * getOperacaoDocumento.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.facade.CarteiraFacade;
import com.ats.financeiro.facade.MoedaFacade;
import com.ats.financeiro.facade.TipoDocumentoFacade;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.ObservacaoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.view.helper.CadastroDocumentoHelper;
import com.ats.financeiro.view.helper.DescontoDocumentoPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.LimpavelHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Bean is the dialog bean that owns the document being edited, and Pojo is that document's type;
 * the same pair parameterizes the detail and popup helpers below.
 */
public abstract class CadastroDocumentoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroDocumentoHelper>, Pojo extends Documento> implements CadastroDocumentoHelper<Bean, Pojo>, LimpavelHelper {

	// --------------------------------------------------------------
	// Constantes
	// --------------------------------------------------------------

	/**
	 * Log.
	 */
	private static final Logger logger = Logger.getLogger(CadastroDocumentoHelperImpl.class);

	// --------------------------------------------------------------
	// Atributos
	// --------------------------------------------------------------

	private Bean bean;
	/**
	 * Each collaborator from here to documentoBO is injected through its setter, and its getter
	 * throws ConfigurationException while the field is still null, so missing wiring shows up on
	 * first use with a readable message.
	 */
	private FilialFacade<Filial> filialFacade;
	private TipoDocumentoFacade<TipoDocumento> tipoDocumentoFacade;
	private CarteiraFacade<Carteira> carteiraFacade;
	private MoedaFacade<Moeda> moedaFacade;
	private AcessoService<Permissao> acessoService;
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	private CentroCustoBO<CentroCusto> centroCustoBO;
	private SimpleLookupFacade<Banco> bancoLookup;
	private DocumentoBO<Documento> documentoBO;

	/**
	 * These helpers are always reached through their getters, which rebind them to the current
	 * bean before returning them.
	 */
	private RateioCentroCustoDocAvulsoHelperImpl<Bean, Pojo, RateioCentroCusto> centroCustoMestreDetalheHelper;
	private RateioContaCaixaDocAvulsoHelperImpl<Bean, Pojo, RateioContaCaixa> contaCaixaMestreDetalheHelper;
	private DescontoDocumentoPopupHelper<Bean, Pojo> outrosDescontosPopupHelper;

	/**
	 * Not used here directly; the cash-account detail helper's getter copies it into that helper
	 * on every call.
	 */
	private String contaDebitoCredito;

	/**
	 * The four fields below hold the single cost center and cash account with their amounts, used
	 * only while ratearDespRece is false; when it is true the detail helpers' item lists are the
	 * source instead.
	 */
	private CentroCusto centroCusto;
	private BigDecimal valorCentroCusto;
	private ContaCaixa contaCaixa;
	@Deprecated
	private BigDecimal valorContaCaixa;
	/**
	 * Decides which representation processaParaGravacao, the quantity getters and
	 * processaCamposRateio work with.
	 */
	private boolean ratearDespRece;

	// --------------------------------------------------------------
	// Getters e setters genericos
	// --------------------------------------------------------------

	public Bean getBean() {
		// Every document access goes through here, so any method that touches the Pojo fails with
		// ConfigurationException until setBean has been called.
		if (this.bean == null) {
			throw new ConfigurationException("Bean não informado.");
		}
		return this.bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	/**
	 * Read from the bean on each call, so if the bean switches to another document, the helper
	 * follows it with no extra step.
	 */
	protected Pojo getPojo() {
		return this.getBean().getPojo();
	}

	// --------------------------------------------------------------
	// Metodos gerais
	// --------------------------------------------------------------

	/* (non-Javadoc)
	 * @see com.ats.financeiro.view.helper.CadastroDocumentoHelper#processaParaExibicao()
	 */
	@Override
	public void processaParaExibicao() {
		logger.debug("Processando para exibição.");

		// Lazy loading.
		if (this.getPojo().getMovimentoDocumento() != null) {
			// The result is thrown away; calling iterator() is enough to make the movement
			// collection load now, before the view reads it.
			this.getPojo().getMovimentoDocumento().iterator();
		}

		if (this.getPojo().getDataEmissao() == null) {
			// New or undated documents default to the access date reported by AcessoService.
			this.getPojo().setDataEmissao(this.getAcessoService().getDataAcesso());
		}

		// In "inclusao" mode the situation is reset to EM_ABERTO on every call, overwriting any
		// earlier value.
		if ("inclusao".equals(this.getBean().getModo())) {
			this.getPojo().setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		}

		// Split mode applies to both sides at once: with, say, 2 cost-center splits and 1
		// cash-account split, both lists go to the detail helpers and all single fields are
		// cleared, including the cash side's single entry.
		if (NullUtil.length(this.getPojo().getRateiosCentroCusto()) > 1 ||
				NullUtil.length(this.getPojo().getRateiosContaCaixa()) > 1) {
			// Tenho 2 ou mais rateios, então carrega como lista
			this.setCentroCusto(null);
			this.setValorCentroCusto(null);
			this.setContaCaixa(null);
			this.setValorContaCaixa(null);

			this.setRatearDespRece(true);

			// The detail helpers receive the document's own collections, not copies.
			this.getContaCaixaMestreDetalheHelper().setItensMestreDetalhe(this.getPojo().getRateiosContaCaixa());
			this.getCentroCustoMestreDetalheHelper().setItensMestreDetalhe(this.getPojo().getRateiosCentroCusto());

		} else {
			// Tenho 1 ou nada, não exibe rateio
			if (NullUtil.length(this.getPojo().getRateiosCentroCusto()) == 1) {
				RateioCentroCusto rateioCentroCusto = this.getPojo().getRateiosCentroCusto().iterator().next();
				this.setCentroCusto(rateioCentroCusto.getCentroCusto());
				this.setValorCentroCusto(rateioCentroCusto.getValor());
			}

			if (NullUtil.length(this.getPojo().getRateiosContaCaixa()) == 1) {
				RateioContaCaixa rateioContaCaixa = this.getPojo().getRateiosContaCaixa().iterator().next();
				this.setContaCaixa(rateioContaCaixa.getContaCaixa());
				this.setValorContaCaixa(rateioContaCaixa.getValor());
			}

			this.setRatearDespRece(false);

		}

	}

	public void processaParaGravacao() {
		logger.debug("Processando para gravação.");

		// Both detail helpers process first, whatever the flag says; the single-field branch below
		// may then overwrite their lists.
		this.getCentroCustoMestreDetalheHelper().processaParaGravacao();
		this.getContaCaixaMestreDetalheHelper().processaParaGravacao();

		// While not splitting, any side with a selection gets its whole collection replaced by a
		// one-element list; a side with no selection keeps the document's current list.
		if (!NullUtil.booleanNotNull(this.getRatearDespRece())) {
			// Não está rateando, então pega os valores por parâmetro.
			if (this.getCentroCusto() != null) {
				RateioCentroCusto rateioCentroCusto = new RateioCentroCusto();
				rateioCentroCusto.setCentroCusto(this.getCentroCusto());
				// A missing amount is stored as zero. For example, amount 250 on a net value of
				// 1000 stores percentage 25.00.
				rateioCentroCusto.setValor(NullUtil.bigDecimalNotNull(this.getValorCentroCusto()));
				rateioCentroCusto.setPercentual(this.calculaPercentRateio(this.getValorCentroCusto()));
				this.getPojo().setRateiosCentroCusto(CollectionUtil.listOf(rateioCentroCusto));
			}

			if (this.getContaCaixa() != null) {
				RateioContaCaixa rateioContaCaixa = new RateioContaCaixa();
				rateioContaCaixa.setContaCaixa(this.getContaCaixa());
				rateioContaCaixa.setValor(NullUtil.bigDecimalNotNull(this.getValorContaCaixa()));
				rateioContaCaixa.setPercentual(this.calculaPercentRateio(this.getValorContaCaixa()));
				this.getPojo().setRateiosContaCaixa(CollectionUtil.listOf(rateioContaCaixa));
			}
		}
	}

	/**
	 * Calcula o percentual total dependendo do valor informado.
	 *
	 * @param valor
	 * @return
	 */
	private BigDecimal calculaPercentRateio(BigDecimal valor) {
		// The net value comes from DocumentoBO each time, and a zero net value returns 0 to avoid
		// dividing by zero. Otherwise the amount times 100 goes through BigDecimalUtil.currency
		// and is divided by the net value to 2 decimals, HALF_UP. Example: 333.33 on 1000 gives
		// 33333 / 1000 = 33.333, stored as 33.33. A null amount counts as zero.
		if (this.getDocumentoBO().calculaValorLiquido(this.getPojo()).doubleValue() == 0.0) {
			return new BigDecimal(0);
		} else {
			return BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(valor).multiply(BigDecimalUtil.CEM))
					.divide(new BigDecimal(this.getDocumentoBO().calculaValorLiquido(this.getPojo()).doubleValue()), 2, RoundingMode.HALF_UP);
		}

	}

	// --------------------------------------------------------------
	// Metodos que carregam os SelectItems
	// --------------------------------------------------------------

	/**
	 * @see com.ats.financeiro.view.helper.CadastroDocumentoHelper#getListaFiliais()
	 */
	@Override
	public Collection<SelectItem> getListaFiliais() {
		// The value is the branch code. The label is "company - branch" when a company is set, or
		// the branch name alone. The order is whatever buscaTodos returns, since this list is not
		// passed to normalizaOrdemDescricao.
		Collection<SelectItem> listaFiliais = new ArrayList<>();

		Collection<Filial> filiais = this.getFilialFacade().buscaTodos();

		if ((filiais != null) && (filiais.size() > 0)) {

			for (Filial filial : filiais) {
				SelectItem item = new SelectItem();
				item.setValue(filial.getCodigo());

				StringBuilder sb = new StringBuilder();

				if (filial.getEmpresa() != null) {
					sb.append(filial.getEmpresa().getNome());
					sb.append(" - ");
				}

				sb.append(filial.getNome());
				item.setLabel(sb.toString());

				listaFiliais.add(item);
			}

			return listaFiliais;
		}

		return listaFiliais;
	}

	/**
	 * @see com.ats.financeiro.view.helper.CadastroDocumentoHelper#getListaTipoDocumentos()
	 */
	@Override
	public Collection<SelectItem> getListaTipoDocumentos() {
		Collection<SelectItem> listaTipoDocumentos = new ArrayList<>();

		Collection<TipoDocumento> tiposDocumentos = this.getTipoDocumentoFacade().buscaTodos();

		if ((tiposDocumentos != null) && (tiposDocumentos.size() > 0)) {

			for (TipoDocumento tipoDocumento : tiposDocumentos) {
				SelectItem item = new SelectItem();
				// The value is the type id as a string, so the form works with string keys; the
				// list keeps the facade's order.
				item.setValue(tipoDocumento.getId().toString());
				item.setLabel(tipoDocumento.getDescricao());
				listaTipoDocumentos.add(item);
			}

			return listaTipoDocumentos;
		}

		return listaTipoDocumentos;
	}

	/**
	 * @see com.ats.financeiro.view.helper.CadastroDocumentoHelper#getListaMoedas()
	 */
	@Override
	public Collection<SelectItem> getListaMoedas() {
		Collection<SelectItem> listaMoedas = new ArrayList<>();

		Collection<Moeda> moedas = this.getMoedaFacade().buscaTodos();

		if ((moedas != null) && (moedas.size() > 0)) {

			for (Moeda moeda : moedas) {
				SelectItem item = new SelectItem();
				item.setValue(moeda.getId().toString());
				item.setLabel(moeda.getNome());
				listaMoedas.add(item);
			}
		}

		// The cast holds because the list was created as an ArrayList above; the same
		// normalizaOrdemDescricao pass is used for the carteira, cash-account and cost-center
		// lists.
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) listaMoedas);
	}

	/**
	 * @see com.ats.financeiro.view.helper.CadastroDocumentoHelper#getListaCarteiras()
	 */
	@Override
	public Collection<SelectItem> getListaCarteiras() {
		Collection<SelectItem> listaCarteiras = new ArrayList<>();

		Collection<Carteira> carteiras = this.getCarteiraFacade().buscaTodos();

		if ((carteiras != null) && (carteiras.size() > 0)) {

			for (Carteira carteira : carteiras) {
				SelectItem item = new SelectItem();
				// Unlike currencies and document types, portfolios are keyed by code rather than
				// id.
				item.setValue(carteira.getCodigo());
				item.setLabel(carteira.getDescricao());
				listaCarteiras.add(item);
			}
		}

		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) listaCarteiras);
	}

	public Double getValorLiquidoDocumento() {
		// Recomputed by DocumentoBO on every read; its setter does nothing, so a form bound to
		// this property can post it back without changing the document.
		return this.getDocumentoBO().calculaValorLiquido(this.getPojo());
	}

	/**
	 * Método setValorLiquidoDocumento.
	 *
	 * @param valorLiquidoDocumento
	 */
	public void setValorLiquidoDocumento(Double valorLiquidoDocumento) {
		// do nothing
	}

	// ------------------------------------------------
	// Setters / Getters
	// ------------------------------------------------

	/**
	 * @return the filialFacade
	 */
	public FilialFacade<Filial> getFilialFacade() {
		if (filialFacade == null) {
			throw new ConfigurationException("A facade da Filial não está configurada corretamente.");
		}
		return filialFacade;
	}

	/**
	 * @param filialFacade
	 *            the filialFacade to set
	 */
	public void setFilialFacade(FilialFacade<Filial> filialFacade) {
		this.filialFacade = filialFacade;
	}

	/**
	 * @return the tipoDocumentoFacade
	 */
	public TipoDocumentoFacade<TipoDocumento> getTipoDocumentoFacade() {
		if (tipoDocumentoFacade == null) {
			throw new ConfigurationException("O TipoDocumentoBO não está configurado corretamente.");
		}
		return tipoDocumentoFacade;
	}

	/**
	 * @param tipoDocumentoFacade
	 *            the tipoDocumentoFacade to set
	 */
	public void setTipoDocumentoFacade(TipoDocumentoFacade<TipoDocumento> tipoDocumentoFacade) {
		this.tipoDocumentoFacade = tipoDocumentoFacade;
	}

	/**
	 * @return the carteiraFacade
	 */
	public CarteiraFacade<Carteira> getCarteiraFacade() {
		if (carteiraFacade == null) {
			throw new ConfigurationException("A Facade da Filial não está configurada.");
		}
		return carteiraFacade;
	}

	/**
	 * @param carteiraFacade
	 *            the carteiraFacade to set
	 */
	public void setCarteiraFacade(CarteiraFacade<Carteira> carteiraFacade) {
		this.carteiraFacade = carteiraFacade;
	}

	/**
	 * @return the moedaFacade
	 */
	public MoedaFacade<Moeda> getMoedaFacade() {
		if (moedaFacade == null) {
			throw new ConfigurationException("A MoedaBO não está configurada.");
		}
		return moedaFacade;
	}

	/**
	 * @param moedaFacade the moedaFacade to set
	 */
	public void setMoedaFacade(MoedaFacade<Moeda> moedaFacade) {
		this.moedaFacade = moedaFacade;
	}

	public String getBanco() {
		// Returns the bank id as text, or "" when the document has no bank or the bank has no id,
		// which matches the blank option setBanco accepts.
		String idBanco = "";
		Long id = null;
		if (this.getPojo().getBanco() != null) {
			id = this.getPojo().getBanco().getId();
		}

		if (id != null) {
			idBanco = id.toString();
		}
		return idBanco;
	}

	public void setBanco(String idBanco) {
		logger.debug("EXECUTANDO setBanco(Banco " + idBanco + ")");
		Banco banco = null;
		// A null or blank id, spaces included, clears the document's bank; any other value is
		// resolved through the bank lookup facade by key.
		if (idBanco != null && idBanco.trim().length() > 0) {
			banco = this.getBancoLookup().lookupPorChave(idBanco);
		}
		this.getPojo().setBanco(banco);
	}

	/* (non-Javadoc)
	 * @see com.ats.financeiro.view.helper.CadastroDocumentoHelper#getObservacaoDocumento()
	 */
	@Override
	public String getObservacaoDocumento() {
		// Reading has a side effect: a document without an observation gets a new one with empty
		// text, so the view never sees null.
		if (this.getPojo().getObservacaoDocumento() == null) {
			this.getPojo().setObservacaoDocumento(novaObservacaoDocumento());
		}
		return this.getPojo().getObservacaoDocumento().getObservacao();
	}

	private ObservacaoDocumento novaObservacaoDocumento() {
		ObservacaoDocumento observacaoDocumento = new ObservacaoDocumento();
		observacaoDocumento.setObservacao("");

		return observacaoDocumento;
	}

	/* (non-Javadoc)
	 * @see com.ats.financeiro.view.helper.CadastroDocumentoHelper#setObservacaoDocumento(java.lang.String)
	 */
	@Override
	public void setObservacaoDocumento(String observacao) {
		// Same lazy creation as the getter, so the text can be set even before the getter has run.
		if (this.getPojo().getObservacaoDocumento() == null) {
			this.getPojo().setObservacaoDocumento(novaObservacaoDocumento());
		}

		this.getPojo().getObservacaoDocumento().setObservacao(observacao);
	}

	public String getSelecaoCentroCusto() {
		// Always empty; paired with a setter that ignores its input, this property exists only for
		// a form binding.
		return "";
	}

	/**
	 * Método setSelecaoCentroCusto.
	 */
	public void setSelecaoCentroCusto() {
		// do nothing.
	}

	public String getRateioCentroCustoSerializado() {
		// A null list is replaced by an empty one first, so the serialized string always describes
		// a list.
		if (getPojo().getRateiosCentroCusto() == null) {
			getPojo().setRateiosCentroCusto(new ArrayList<RateioCentroCusto>());
		}
		return StringSerializationUtils.objetoParaString(getPojo().getRateiosCentroCusto());
	}

	public void setRateioCentroCustoSerializado(String centroCustoSerializado) {
		ArrayList<RateioCentroCusto> rateioCentroCusto = null;
		try {
			// Unchecked cast. On any exception, from parsing or from the cast, the document keeps
			// its previous list.
			rateioCentroCusto = (ArrayList<RateioCentroCusto>) StringSerializationUtils.stringParaObjeto(centroCustoSerializado);
			getPojo().setRateiosCentroCusto(rateioCentroCusto);
		} catch (Exception e) {
			// valor serializado inválido é ignorado
		}
	}

	public void setRateioCentroCusto(Collection<RateioCentroCusto> rateioCentroCusto) {
		getPojo().setRateiosCentroCusto(rateioCentroCusto);
	}

	public Collection<RateioCentroCusto> getRateioCentroCusto() {
		return getPojo().getRateiosCentroCusto();
	}

	/**
	 * Same write-only pattern as getSelecaoCentroCusto: always "" on read, and the setter ignores
	 * its input.
	 */
	public String getSelecaoContaCaixa() {
		return "";
	}

	/**
	 * Método setSelecaoContaCaixa.
	 *
	 * @param selecaoContaCaixa
	 */
	public void setSelecaoContaCaixa(String selecaoContaCaixa) {
		// do nothing.
	}

	/**
	 * Método getContaCaixaBO.
	 *
	 * @return ContaCaixaBO
	 */
	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (this.contaCaixaBO == null) {
			throw new ConfigurationException("BO de contas caixa não foi configurado corretamente.");
		}

		return this.contaCaixaBO;
	}

	/**
	 * Método setContaCaixaBO.
	 *
	 * @param contaCaixaBO
	 */
	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public Collection<SelectItem> getListaContaCaixa() {
		// Items are built with id strings as values and descriptions as labels, then passed
		// through normalizaOrdemDescricao and copied into the returned collection; with no
		// accounts the result is an empty list, never null.
		List<SelectItem> retornoAux = new ArrayList<>();
		Collection<SelectItem> retorno = new ArrayList<>();

		Collection<ContaCaixa> tudo = this.getContaCaixaBO().buscaTodos();

		if (tudo != null && tudo.size() > 0) {
			for (ContaCaixa conta : tudo) {
				retornoAux.add(new SelectItem(conta.getId().toString(), conta.getDescricao()));
			}

			for (SelectItem s : SelectItemUtil.normalizaOrdemDescricao(retornoAux)) {
				retorno.add(s);
			}

			return retorno;
		}

		return retorno;
	}

	public Collection<SelectItem> getListaCentroCusto() {
		List<SelectItem> retornoAux = new ArrayList<>();
		Collection<SelectItem> retorno = new ArrayList<>();

		// Only cost centers of the document's branch are listed, and getFilial may set that branch
		// from AcessoService as a side effect.
		Collection<ChaveValor<Long, String>> centroCustos = this.getCentroCustoBO().listaCentroCustoFilialChaveValor(this.getFilial());

		if (centroCustos != null && centroCustos.size() > 0) {
			for (ChaveValor<Long, String> centro : centroCustos) {
				retornoAux.add(new SelectItem(centro.getChave().toString(), centro.getValor()));
			}

			for (SelectItem s : SelectItemUtil.normalizaOrdemDescricao(retornoAux)) {
				retorno.add(s);
			}

			return retorno;
		}

		return retorno;
	}

	public void limpa() {
		// Resets the single fields, leaves split mode and also clears both detail helpers, so no
		// state from the previous document is left.
		this.setCentroCusto(null);
		this.setValorCentroCusto(null);
		this.setContaCaixa(null);
		this.setValorContaCaixa(null);
		this.setRatearDespRece(false);
		this.getCentroCustoMestreDetalheHelper().limpa();
		this.getContaCaixaMestreDetalheHelper().limpa();
	}

	public int getQuantidadeCentroCusto() {
		// In single mode the count is 0 or 1, depending on whether a cost center is selected; in
		// split mode it is the detail helper's item count. The setter ignores writes.
		if (!this.getRatearDespRece()) {
			return this.getCentroCusto() == null ? 0 : 1;
		} else {
			return NullUtil.length(this.getCentroCustoMestreDetalheHelper().getItens());
		}
	}

	public void setQuantidadeCentroCusto(int quantidade) {
		//do nothing
	}

	public int getQuantidadeContaCaixa() {
		// Mirrors getQuantidadeCentroCusto for the cash-account side.
		if (!this.getRatearDespRece()) {
			return this.getContaCaixa() == null ? 0 : 1;
		} else {
			return NullUtil.length(this.getContaCaixaMestreDetalheHelper().getItens());
		}
	}

	public void setQuantidadeContaCaixa(int quantidade) {
		//do nothing
	}

	/**
	 * Supplied by the subclass; returning null disables both split sides through the two enable
	 * getters.
	 */
	protected abstract OperacaoDocumento getOperacaoDocumento();

	public void processaCamposRateio() {

		// First clears any side the operation disables, then clears whichever representation the
		// flag does not use. Example: split mode on, cost center enabled, cash disabled: the cash
		// helper is cleared, all four single fields are cleared, and the cost-center list is kept.
		boolean habilitaCentroC = this.getEnableCentroCusto();
		boolean habilitaContaC = this.getEnableContraCaixa();

		if (!habilitaCentroC) {
			this.setCentroCusto(null);
			this.setValorCentroCusto(null);
			this.getCentroCustoMestreDetalheHelper().limpa();
		}

		if (!habilitaContaC) {
			this.setContaCaixa(null);
			this.setValorContaCaixa(null);
			this.getContaCaixaMestreDetalheHelper().limpa();
		}

		if (getRatearDespRece()) {
			this.setCentroCusto(null);
			this.setValorCentroCusto(null);
			this.setContaCaixa(null);
			this.setValorContaCaixa(null);
		} else {
			this.getCentroCustoMestreDetalheHelper().limpa();
			this.getContaCaixaMestreDetalheHelper().limpa();
		}

	}

	public boolean getEnableCentroCusto() {
		// A side is enabled whenever an operation exists and its setting is anything other than
		// NUNCA.
		if (this.getOperacaoDocumento() != null && this.getOperacaoDocumento().getInformarCentroCusto() != TipoConfirmacao.NUNCA) {
			return true;
		}
		return false;
	}

	public boolean getEnableContraCaixa() {
		// Same rule as getEnableCentroCusto, applied to the operation's cash-account setting.
		if (this.getOperacaoDocumento() != null && this.getOperacaoDocumento().getInformarContaCaixa() != TipoConfirmacao.NUNCA) {
			return true;
		}
		return false;
	}

	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	public BigDecimal getValorCentroCusto() {
		return valorCentroCusto;
	}

	public void setValorCentroCusto(BigDecimal valorCentroCusto) {
		this.valorCentroCusto = valorCentroCusto;
	}

	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	@Deprecated
	public BigDecimal getValorContaCaixa() {
		return valorContaCaixa;
	}

	@Deprecated
	public void setValorContaCaixa(BigDecimal valorContaCaixa) {
		this.valorContaCaixa = valorContaCaixa;
	}

	public boolean getRatearDespRece() {
		return ratearDespRece;
	}

	public void setRatearDespRece(boolean ratearDespRece) {
		this.ratearDespRece = ratearDespRece;
	}

	@Override
	public Collection<RateioContaCaixa> getRateiosContaCaixas() {
		// Ensures the document holds a non-null list, then returns a copy, so adding to or
		// removing from the returned list does not change the document.
		if (this.getPojo().getRateiosContaCaixa() == null) {
			this.getPojo().setRateiosContaCaixa(new ArrayList<RateioContaCaixa>());
		}

		return new ArrayList<>(this.getPojo().getRateiosContaCaixa());
	}

	@Override
	public void setRateiosContaCaixas(Collection<RateioContaCaixa> rateiosContaCaixas) {
		// An empty collection is stored as null, so after clearing, the document has no list until
		// the getter creates an empty one again.
		if (rateiosContaCaixas != null && rateiosContaCaixas.size() <= 0) {
			rateiosContaCaixas = null;
		}

		this.getPojo().setRateiosContaCaixa(rateiosContaCaixas);
	}

	@Override
	public Collection<RateioCentroCusto> getRateiosCentroCustos() {
		// Same copy-on-read behaviour as getRateiosContaCaixas, for cost-center splits.
		if (this.getPojo().getRateiosCentroCusto() == null) {
			this.getPojo().setRateiosCentroCusto(new ArrayList<RateioCentroCusto>());
		}

		return new ArrayList<>(this.getPojo().getRateiosCentroCusto());
	}

	@Override
	public void setRateiosCentroCustos(Collection<RateioCentroCusto> rateiosCentroCustos) {
		// Same rule as setRateiosContaCaixas: an empty collection is stored as null.
		if (rateiosCentroCustos != null && rateiosCentroCustos.size() <= 0) {
			rateiosCentroCustos = null;
		}

		this.getPojo().setRateiosCentroCusto(rateiosCentroCustos);
	}

	public TipoSituacaoDocumento getSituacaoDocumento() {
		// A document with no situation is set to EM_ABERTO on first read, so this getter can
		// change the document.
		if (this.getPojo().getSituacaoDocumento() == null) {
			this.getPojo().setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		}
		return this.getPojo().getSituacaoDocumento();
	}

	public Filial getFilial() {
		if (this.getPojo().getFilial() == null) {
			// A document with no branch gets the branch from AcessoService on first read;
			// getListaCentroCusto depends on this default.
			this.getPojo().setFilial(getAcessoService().getFilial());
		}

		return this.getPojo().getFilial();
	}

	public void setFilial(Filial filial) {
		this.getPojo().setFilial(filial);
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("AcessoService não está configurada.");
		}

		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public SimpleLookupFacade<Banco> getBancoLookup() {
		if (this.bancoLookup == null) {
			throw new ConfigurationException("Fachada de lookup de banco não configurada.");
		}
		return bancoLookup;
	}

	public void setBancoLookup(SimpleLookupFacade<Banco> bancoLookup) {
		this.bancoLookup = bancoLookup;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (this.documentoBO == null) {
			throw new ConfigurationException("BO de documento não configurado.");
		}

		return this.documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public RateioCentroCustoDocAvulsoHelperImpl<Bean, Pojo, RateioCentroCusto> getCentroCustoMestreDetalheHelper() {
		if (this.centroCustoMestreDetalheHelper == null) {
			throw new ConfigurationException("Mestre Detalhe de centro de custo não configurado.");
		}

		// Rebinding on each call keeps the helper on the bean's current document; its view name is
		// the bean's view name plus "-centrocusto".
		this.centroCustoMestreDetalheHelper.setBean(this.getBean());
		this.centroCustoMestreDetalheHelper.setNomeView(this.getBean().getNomeView() + "-centrocusto");

		return this.centroCustoMestreDetalheHelper;
	}

	public void setCentroCustoMestreDetalheHelper(RateioCentroCustoDocAvulsoHelperImpl<Bean, Pojo, RateioCentroCusto> centroCustoMestreDetalheHelper) {
		this.centroCustoMestreDetalheHelper = centroCustoMestreDetalheHelper;
	}

	public RateioContaCaixaDocAvulsoHelperImpl<Bean, Pojo, RateioContaCaixa> getContaCaixaMestreDetalheHelper() {
		if (this.contaCaixaMestreDetalheHelper == null) {
			throw new ConfigurationException("Mestre Detalhe de conta caixa não configurado.");
		}

		this.contaCaixaMestreDetalheHelper.setBean(this.getBean());
		this.contaCaixaMestreDetalheHelper.setNomeView(this.getBean().getNomeView() + "-contacaixa");
		// contaDebitoCredito is copied on every call, so a change to it reaches the helper on its
		// next use through this getter.
		this.contaCaixaMestreDetalheHelper.setContaDebitoCredito(this.getContaDebitoCredito());

		return this.contaCaixaMestreDetalheHelper;
	}

	public void setContaCaixaMestreDetalheHelper(RateioContaCaixaDocAvulsoHelperImpl<Bean, Pojo, RateioContaCaixa> contaCaixaMestreDetalheHelper) {
		this.contaCaixaMestreDetalheHelper = contaCaixaMestreDetalheHelper;
	}

	public CentroCustoBO<CentroCusto> getCentroCustoBO() {
		if (this.centroCustoBO == null) {
			throw new ConfigurationException("BO de centro custo não foi configurado corretamente.");
		}

		return this.centroCustoBO;
	}

	public void setCentroCustoBO(CentroCustoBO<CentroCusto> centroCustoBO) {
		this.centroCustoBO = centroCustoBO;
	}

	public String getContaDebitoCredito() {
		return contaDebitoCredito;
	}

	public void setContaDebitoCredito(String contaDebitoCredito) {
		this.contaDebitoCredito = contaDebitoCredito;
	}

	public DescontoDocumentoPopupHelper<Bean, Pojo> getOutrosDescontosPopupHelper() {
		if (this.outrosDescontosPopupHelper == null) {
			throw new ConfigurationException("Helper do popup de descontos não foi configurado corretamente.");
		}

		// The popup helper gets both the bean and the current document each time, so it never
		// works on a document the bean has replaced.
		this.outrosDescontosPopupHelper.setBean(this.getBean());
		this.outrosDescontosPopupHelper.setPojo(this.getPojo());

		return this.outrosDescontosPopupHelper;
	}

	public void setOutrosDescontosPopupHelper(DescontoDocumentoPopupHelper<Bean, Pojo> outrosDescontosPopupHelper) {
		this.outrosDescontosPopupHelper = outrosDescontosPopupHelper;
	}

}
