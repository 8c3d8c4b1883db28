/*
 * Backs a JSF dialog that lists products whose cost price changed, lets the user pick rows, work
 * out a new markup and sale price per price table, and then send the choices to the facade. A
 * session runs in this order. reiniciaConsulta sets the filter defaults. executaConsulta checks
 * the filter and widens the period to whole days before the inherited query runs.
 * processaTipoReajuste fills the new values, or opens a popup for a table-based reajuste.
 * validaReajuste builds an HTML warning in mensagem. reajustaPrecosProdutos submits the selected
 * rows and resets the screen. The shared state is the filter, the two UI flags and a short-lived
 * cached grade check.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.facade.ReajustePrecoCustoAlteradoFacade;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoGradeAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoTabelaPrecoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoFiltragemPodutoReajusteCustoAlterado;
import com.ats.documentofiscal.model.pojo.enumeration.TipoPeriodoReajuste;
import com.ats.documentofiscal.model.pojo.enumeration.TipoReajusteCustoAlterado;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.documentofiscal.view.helper.PopupReajustePrecoCustoAlteradoPorGradeHelper;
import com.ats.documentofiscal.view.helper.PopupReajustePrecoCustoAlteradoPorTabelaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ExpiringReference;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.ConsultaDetalhavelBean;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class ReajustePrecoCustoAlteradoDialogoManutencaoBeanImpl<Filtro extends ReajustePrecoCustoAlteradoFilter, Detalhamento extends MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>>
		extends ConsultaDetalhavelBeanImpl<Filtro, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> {

	private static final long serialVersionUID = -740213527166376713L;
	private static final Logger logger = Logger.getLogger(ReajustePrecoCustoAlteradoDialogoManutencaoBeanImpl.class);

	/**
	 * Navigation outcome returned by cancelar.
	 */
	protected static final String DESTINO_CANCELAMENTO = "reajusteCustoAlterado.cancelar";

	/**
	 * Set through its setter; the getter throws when it is unset and binds this bean to the helper
	 * before returning it.
	 */
	private PopupReajustePrecoCustoAlteradoPorTabelaHelper<ConsultaDetalhavelBean<ReajustePrecoCustoAlteradoFilter, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Detalhamento> popupReajustePorTabelaPrecoHelper;
	private PopupReajustePrecoCustoAlteradoPorGradeHelper<ConsultaDetalhavelBean<ReajustePrecoCustoAlteradoFilter, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Detalhamento> popupReajustePorGradeHelper;
	/**
	 * Injected dependencies; each getter throws a ValidationException or ConfigurationException
	 * instead of returning null.
	 */
	private FormulaService<Formula> formulaService;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	private ProdutoBO<Produto> produtoBO;

	/**
	 * HTML fragment filled by validaReajuste; it is reset to an empty string when no product would
	 * end at or below cost.
	 */
	private String mensagem;
	/**
	 * Only the MANUAL branch of processaTipoReajuste sets this true; clearing the screen or
	 * restarting the query turns it off again.
	 */
	private boolean habilitaNovoMarkupPreco;
	/**
	 * Set true after the MANUAL or FORMULA_PRECO_VENDA branch completes; the TABELA_PRECO branch
	 * returns before reaching that line.
	 */
	private boolean selecionouTipoReajuste;
	/**
	 * Cached result of the product BO grade check, rebuilt once the reference expires, so repeated
	 * view getter calls do not repeat the query.
	 */
	private ExpiringReference<Boolean> existeProdutoGrade;

	@Override
	public String reiniciaConsulta() {
		getFiltro().setFornecedor(null);
		getFiltro().setTipoPeriodo(TipoPeriodoReajuste.ALTERACAO_MANUAL);
		getFiltro().setPeriodo(PeriodoUtil.mes());
		getFiltro().setTipoReajusteCustoAlterado(TipoReajusteCustoAlterado.MANUAL);

		setMensagem("");
		setHabilitaNovoMarkupPreco(false);
		setSelecionouTipoReajuste(false);

		return super.reiniciaConsulta();
	}

	@Override
	public String executaConsulta() {
		// Validation runs first, so an invalid filter stops before anything is cleared. Values on
		// rows already loaded are then zeroed, and the period is widened before the query. When no
		// grade products exist, the filtering type is dropped so the query does not use it. Any
		// failure goes to the message service, and the null outcome keeps the current view.
		try {
			validaDados();
			limpaDadosTela();
			processaDataHoraFiltro();

			if (!existeProdutoGrade())
				getFiltro().setTipoFiltragemProduto(null);

			return super.executaConsulta();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Stretches the period to cover whole days. For example, a range of the 1st to the 3rd becomes
	 * the 1st at 00:00:00.000 through the 3rd at 23:59:59.999, so changes made late on the last
	 * day still match.
	 */
	private void processaDataHoraFiltro() {
		Calendar dataInicio = Calendar.getInstance();
		Calendar dataFinal = Calendar.getInstance();
		dataInicio.setTime(getFiltro().getPeriodo().getDataInicio());
		dataFinal.setTime(getFiltro().getPeriodo().getDataFinal());
		dataInicio.set(Calendar.HOUR_OF_DAY, 0);
		dataInicio.set(Calendar.MINUTE, 0);
		dataInicio.set(Calendar.SECOND, 0);
		dataInicio.set(Calendar.MILLISECOND, 0);

		dataFinal.set(Calendar.HOUR_OF_DAY, 23);
		dataFinal.set(Calendar.MINUTE, 59);
		dataFinal.set(Calendar.SECOND, 59);
		dataFinal.set(Calendar.MILLISECOND, 999);

		getFiltro().getPeriodo().setDataInicio(dataInicio.getTime());
		getFiltro().getPeriodo().setDataFinal(dataFinal.getTime());
	}

	/**
	 * All errors are gathered first and handed to ValidationUtil.trataMensagens together. A period
	 * with either end left empty is replaced by the current month rather than reported as an error.
	 * A start date later than the end date adds an error.
	 */
	private void validaDados() {
		ListaMensagens msg = new ListaMensagens();

		if (getFiltro().getTipoPeriodo() == null)
			msg.adicionarErro("O preenchimento do campo \"Tipo período\" é obrigatório.");

		if (getFiltro().getPeriodo() != null) {
			if (getFiltro().getPeriodo().getDataInicio() == null)
				getFiltro().setPeriodo(PeriodoUtil.mes());
			else if (getFiltro().getPeriodo().getDataInicio() != null && getFiltro().getPeriodo().getDataFinal() == null)
				getFiltro().setPeriodo(PeriodoUtil.mes());

			// This check runs after the possible replacement, so it sees the period that will
			// actually be used.
			if (getFiltro().getPeriodo().getDataInicio() != null && getFiltro().getPeriodo().getDataFinal() != null)
				if (getFiltro().getPeriodo().getDataInicio().after(getFiltro().getPeriodo().getDataFinal()))
					msg.adicionarErro("A data inicial não pode ser superior a data final.");
		}

		ValidationUtil.trataMensagens(msg);
	}

	/**
	 * Page size of the results grid, in rows.
	 */
	public int getDefaultMaximoLinhasGrid() {
		return 12;
	}

	/**
	 * This getter has a side effect: once a query has run and returned nothing, every call queues
	 * the "no products" info message.
	 */
	public boolean getPossuiDados() {
		if (getDadosConsulta() != null && getDadosConsulta().size() > 0)
			return true;

		if (getConsultou())
			getMsgService().info("Não há produtos com alteração no preço de custo que correspondam aos filtros utilizados.");

		return false;
	}

	public String cancelar() {
		return DESTINO_CANCELAMENTO;
	}

	@SuppressWarnings("unchecked")
	public String reajustaPrecosProdutos() {
		try {
			List<Detalhamento> produtosSelecionados = getProdutosSelecionados();

			if (NullUtil.isEmpty(produtosSelecionados))
				throw new ValidationException("Nenhum produto foi selecionado para reajuste.");

			((ReajustePrecoCustoAlteradoFacade) getFachada()).atualizaPrecos(produtosSelecionados, getFiltro());
			getMsgService().info("Os reajustes de preços foram realizados com sucesso.");
			limpa();
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}

	private void limpa() {
		// Restarts the filter defaults first, then replaces the results with an empty list.
		reiniciaConsulta();
		setDadosConsulta(new ArrayList<>());
	}

	/**
	 * Zeroes the new markup and price on every price-table detail and every grade detail, and
	 * unselects rows and grades. It also clears both flags, so a new reajuste type must be chosen
	 * again. The null return lets it serve as an action.
	 */
	public String limpaDadosTela() {
		for (MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> mestre : NullUtil.collectionNotNull(getDadosConsulta())) {
			for (ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe : NullUtil.collectionNotNull(mestre.getDetalhes())) {
				detalhe.setNovoMarkup(BigDecimal.ZERO);
				detalhe.setNovoPreco(BigDecimal.ZERO);
			}

			mestre.getMestre().setSelecionado(false);

			if (!NullUtil.isEmpty(mestre.getMestre().getDetalhesGrades())) {
				for (ReajusteCustoAlteradoGradeAuxiliar detalheGrade : mestre.getMestre().getDetalhesGrades()) {
					detalheGrade.setSelecionado(false);
					detalheGrade.setNovoMarkup(BigDecimal.ZERO);
					detalheGrade.setNovoPreco(BigDecimal.ZERO);
				}
			}
		}

		setSelecionouTipoReajuste(false);
		setHabilitaNovoMarkupPreco(false);

		return null;
	}

	/**
	 * Only sets mensagem; it neither blocks nor performs the reajuste. Errors are reported through
	 * the message service.
	 */
	public String validaReajuste() {
		try {
			List<Detalhamento> produtosSelecionados = getProdutosSelecionados();
			List<Detalhamento> produtosPrecoAbaixoOuIgualCusto = retornaProdutosPrecoAbaixoOuIgualCusto(produtosSelecionados);

			if (!NullUtil.isEmpty(produtosPrecoAbaixoOuIgualCusto))
				montaMensagemProdutosAbaixoOuIgualCusto(produtosPrecoAbaixoOuIgualCusto);
			else
				mensagem = "";
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}

	private void montaMensagemProdutosAbaixoOuIgualCusto(List<Detalhamento> produtosPrecoAbaixoOuIgualCusto) {
		// The warning text comes first; a table follows with one row per product, showing its code
		// and description.
		mensagem = "<ul><li>Atenção! Após o reajuste o preço de venda dos produtos abaixo, em algumas tabelas de preço, ficará igual ou MENOR que seus respectivos preços de custo. Deseja realmente prosseguir?</li></ul>";

		if (!NullUtil.isEmpty(produtosPrecoAbaixoOuIgualCusto)) {
			mensagem += "<table class='tableProdutosPrecoAbaixoOuIgualCusto' width='100%' border='1px' bordercolor='#D2D2D2'>" + "<thead>" + "<tr>" + "<th>CÓDIGO</th>" + "<th>DESCRIÇÃO</th>" + "</tr>" + "</thead>" + "<tbody>";

			for (Detalhamento mestre : produtosPrecoAbaixoOuIgualCusto) {
				mensagem += "<tr>" + "<td class='centro'>" + mestre.getMestre().getProduto().getCodigo() + "</td>" + "<td>" + StringEscapeUtils.escapeHtml(mestre.getMestre().getProduto().getDescricao()) + "</td>" + "</tr>";
			}

			mensagem += "</tbody>" + "</table>";
		}
	}

	/**
	 * Each product is added at most once: at the first price table whose new price is at or below
	 * custoAlterado, the break moves on to the next product. For example, with a cost of 80 and
	 * table prices of 95 and 80, the product is added at the second table, because the comparison
	 * is less than or equal. Null values pass through NullUtil.doubleNotNull before comparing.
	 */
	private List<Detalhamento> retornaProdutosPrecoAbaixoOuIgualCusto(List<Detalhamento> produtosSelecionados) {
		List<Detalhamento> produtosPrecoAbaixoOuIgualCusto = new ArrayList<>();

		for (Detalhamento mestre : NullUtil.collectionNotNull(produtosSelecionados)) {
			for (ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe : NullUtil.collectionNotNull(mestre.getDetalhes())) {
				if (NullUtil.doubleNotNull(detalhe.getNovoPreco()) <= NullUtil.doubleNotNull(mestre.getMestre().getCustoAlterado())) {
					produtosPrecoAbaixoOuIgualCusto.add(mestre);
					break;
				}
			}
		}

		return produtosPrecoAbaixoOuIgualCusto;
	}

	/**
	 * A selection and a reajuste type are both required. MANUAL fills in defaults from current
	 * markups. TABELA_PRECO hands off to the popup and returns its outcome. FORMULA_PRECO_VENDA
	 * prices each row with the filial's formula.
	 */
	public String processaTipoReajuste() {
		try {
			List<Detalhamento> produtosSelecionados = getProdutosSelecionados();

			if (NullUtil.isEmpty(produtosSelecionados))
				throw new ValidationException("Antes de selecionar o tipo de reajuste desejado é necessário selecionar no grid quais produtos terão o preço reajustado.");

			if (getFiltro().getTipoReajusteCustoAlterado() == null)
				throw new ValidationException("O preenchimento do campo \"Tipo de reajuste\" é obrigatório.");

			if (getFiltro().getTipoReajusteCustoAlterado().equals(TipoReajusteCustoAlterado.MANUAL)) {
				processaPrecoVendaeMarkupDefault(produtosSelecionados);
				setHabilitaNovoMarkupPreco(true);
			} else if (getFiltro().getTipoReajusteCustoAlterado().equals(TipoReajusteCustoAlterado.TABELA_PRECO)) {
				setHabilitaNovoMarkupPreco(false);
				return getPopupReajustePorTabelaPrecoHelper().exibir();
			} else if (getFiltro().getTipoReajusteCustoAlterado().equals(TipoReajusteCustoAlterado.FORMULA_PRECO_VENDA)) {
				processaPrecoVendaPorFormula(produtosSelecionados);
				setHabilitaNovoMarkupPreco(false);
			}

			setSelecionouTipoReajuste(true);

		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}

	/**
	 * The default keeps each table's current markup and applies it to the changed cost: price =
	 * markup × cost / 100 + cost. For example, a markup of 25 on a cost of 80 gives 20 + 80 = 100.
	 */
	private void processaPrecoVendaeMarkupDefault(List<Detalhamento> produtosSelecionados) {
		for (Detalhamento mestre : NullUtil.collectionNotNull(produtosSelecionados)) {
			for (ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe : NullUtil.collectionNotNull(mestre.getDetalhes())) {
				detalhe.setNovoMarkup(new BigDecimal(NullUtil.doubleNotNull(detalhe.getTabelaPrecoItem().getMarkup())));
				detalhe.setNovoPreco(detalhe.getNovoMarkup().multiply(mestre.getMestre().getCustoAlterado()).divide(BigDecimalUtil.CEM).add(mestre.getMestre().getCustoAlterado()));
			}

			// Grade rows are priced only when the filter is limited to products with grade
			// control. They use each grade's own markupAtual and custoAlterado, not the
			// product-level values.
			if (getFiltro().getTipoFiltragemProduto() != null && getFiltro().getTipoFiltragemProduto().equals(TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_COM_CONTROLE_GRADE)) {
				for (ReajusteCustoAlteradoGradeAuxiliar detalhe : NullUtil.collectionNotNull(mestre.getMestre().getDetalhesGrades())) {
					detalhe.setNovoMarkup(new BigDecimal(NullUtil.doubleNotNull(detalhe.getMarkupAtual())));
					detalhe.setNovoPreco(detalhe.getNovoMarkup().multiply(detalhe.getCustoAlterado()).divide(BigDecimalUtil.CEM).add(detalhe.getCustoAlterado()));
				}
			}
		}
	}

	/**
	 * The formula comes from the per-filial parameters for the logged filial; with none
	 * configured, a ValidationException is thrown before any row changes.
	 */
	private void processaPrecoVendaPorFormula(List<Detalhamento> produtosSelecionados) {
		logger.debug("Entrando em processaPrecoVendaPorFormula(" + produtosSelecionados + ")");

		Formula formulaPrecoVendaFilial = getParametroPorFilialFatura().getFormulaPrecoVenda(getAcessoService().getFilial());

		if (formulaPrecoVendaFilial == null)
			throw new ValidationException("É necessário configurar uma fórmula de preço de venda para a filial logada através do menu \"Utilitários -> Configurações -> Parâmetro por filial\".");

		Formula formulaParametro = null;

		for (Detalhamento mestre : NullUtil.collectionNotNull(produtosSelecionados)) {
			for (ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe : mestre.getDetalhes()) {
				// A fresh copy is made for each price-table detail, so no two calculations share a
				// formula object. None of the calculation's arguments depend on the detail, so
				// every table of a product receives the same price.
				formulaParametro = ClassUtil.copiaObjeto(formulaPrecoVendaFilial);
				detalhe.setNovoPreco(new BigDecimal(getFormulaService().calculaPrecoVenda(mestre.getMestre().getLoteNota(), mestre.getMestre().getNotaEntradaMercadoria(), mestre.getMestre().getItemNota(), mestre.getMestre().getProduto(), formulaParametro).doubleValue()));

				// The markup is derived back from price and cost: (price − cost) × 100 / cost,
				// kept to 2 decimals and floored. For example, a price of 100 on a cost of 30
				// gives 7000 / 30 = 233.33. A zero or negative cost gets a markup of zero, which
				// also avoids dividing by zero.
				if (NullUtil.bigDecimalNotNull(mestre.getMestre().getCustoAlterado()).compareTo(BigDecimal.ZERO) > 0) {
					detalhe.setNovoMarkup(NullUtil.bigDecimalNotNull(detalhe.getNovoPreco()).subtract(NullUtil.bigDecimalNotNull(mestre.getMestre().getCustoAlterado())).multiply(BigDecimalUtil.CEM).divide(mestre.getMestre().getCustoAlterado(), 2,
							RoundingMode.FLOOR));
				} else {
					detalhe.setNovoMarkup(BigDecimal.ZERO);
				}
			}
		}

	}

	@SuppressWarnings("unchecked")
	private List<Detalhamento> getProdutosSelecionados() {
		List<Detalhamento> produtosSelecionados = new ArrayList<>();

		for (MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> mestre : NullUtil.collectionNotNull(getDadosConsulta()))
			if (NullUtil.booleanNotNull(mestre.getMestre().getSelecionado()))
				produtosSelecionados.add((Detalhamento) mestre);

		return produtosSelecionados;
	}

	/**
	 * MANUAL is always offered. The other options appear only when no grade products exist, or
	 * when the filter is restricted to products without grade control. The formula option also
	 * needs the NOTA_ENTRADA period type, since the formula uses the row's note, lot and item.
	 */
	public Collection<SelectItem> getTiposReajusteCustoAlterado() {
		Collection<SelectItem> itens = new ArrayList<>();
		itens.add(new SelectItem(TipoReajusteCustoAlterado.MANUAL, EnumUtil.descreve(TipoReajusteCustoAlterado.MANUAL)));

		if (!existeProdutoGrade() || (existeProdutoGrade() && TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_SEM_CONTROLE_GRADE.equals(getFiltro().getTipoFiltragemProduto()))) {
			if (getFiltro().getTipoPeriodo() != null && getFiltro().getTipoPeriodo().equals(TipoPeriodoReajuste.NOTA_ENTRADA))
				itens.add(new SelectItem(TipoReajusteCustoAlterado.FORMULA_PRECO_VENDA, EnumUtil.descreve(TipoReajusteCustoAlterado.FORMULA_PRECO_VENDA)));

			itens.add(new SelectItem(TipoReajusteCustoAlterado.TABELA_PRECO, EnumUtil.descreve(TipoReajusteCustoAlterado.TABELA_PRECO)));
		}

		return itens;
	}

	/**
	 * This getter has a side effect: for any period type other than NOTA_ENTRADA, it also clears
	 * the supplier from the filter.
	 */
	public boolean getTipoReajustePeriodoNota() {
		if (getFiltro().getTipoPeriodo() != null && getFiltro().getTipoPeriodo().equals(TipoPeriodoReajuste.NOTA_ENTRADA))
			return true;

		getFiltro().setFornecedor(null);
		return false;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public boolean getHabilitaNovoMarkupPreco() {
		return habilitaNovoMarkupPreco;
	}

	public void setHabilitaNovoMarkupPreco(boolean habilitaNovoMarkupPreco) {
		this.habilitaNovoMarkupPreco = habilitaNovoMarkupPreco;
	}

	public boolean getSelecionouTipoReajuste() {
		return selecionouTipoReajuste;
	}

	public void setSelecionouTipoReajuste(boolean selecionouTipoReajuste) {
		this.selecionouTipoReajuste = selecionouTipoReajuste;
	}

	/**
	 * Reuses the cached answer while it is still held, and otherwise asks the product BO and
	 * caches the result for 5 seconds. For example, several getter calls while one page renders
	 * share one query.
	 */
	public boolean existeProdutoGrade() {
		Boolean existe = existeProdutoGrade == null ? null : existeProdutoGrade.get();

		if (existe == null) {
			existe = getProdutoBO().existeProdutoGrade();
			existeProdutoGrade = ExpiringReference.expiraEmSegundos(existe, 5L);
		}
		return existe;
	}

	/**
	 * Rebinds this bean on every access, so the helper always works on the current instance.
	 */
	public PopupReajustePrecoCustoAlteradoPorTabelaHelper<ConsultaDetalhavelBean<ReajustePrecoCustoAlteradoFilter, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Detalhamento> getPopupReajustePorTabelaPrecoHelper() {
		if (popupReajustePorTabelaPrecoHelper == null)
			throw new ValidationException("Helper do popup de reajuste por tabela não foi configurado corretamente.");

		popupReajustePorTabelaPrecoHelper.setBean(this);
		return popupReajustePorTabelaPrecoHelper;
	}

	public void setPopupReajustePorTabelaPrecoHelper(PopupReajustePrecoCustoAlteradoPorTabelaHelper<ConsultaDetalhavelBean<ReajustePrecoCustoAlteradoFilter, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Detalhamento> popupReajustePorTabelaPrecoHelper) {
		this.popupReajustePorTabelaPrecoHelper = popupReajustePorTabelaPrecoHelper;
	}

	public FormulaService<Formula> getFormulaService() {
		if (formulaService == null)
			throw new ValidationException("Serviço de fórmula não foi configurado corretamente.");

		return formulaService;
	}

	public void setFormulaService(FormulaService<Formula> formulaService) {
		this.formulaService = formulaService;
	}

	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if (parametroPorFilialFatura == null)
			throw new ConfigurationException("Serviço de parâmetros por filial não informado.");

		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null)
			throw new ConfigurationException("BO de produtos não informado.");

		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * Same contract as the table helper's getter: it throws when the helper is unset and binds
	 * this bean before returning it.
	 */
	public PopupReajustePrecoCustoAlteradoPorGradeHelper<ConsultaDetalhavelBean<ReajustePrecoCustoAlteradoFilter, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Detalhamento> getPopupReajustePorGradeHelper() {
		if (popupReajustePorGradeHelper == null)
			throw new ValidationException("Helper do popup de reajuste por grade não foi configurado corretamente.");

		popupReajustePorGradeHelper.setBean(this);
		return popupReajustePorGradeHelper;
	}

	public void setPopupReajustePorGradeHelper(PopupReajustePrecoCustoAlteradoPorGradeHelper<ConsultaDetalhavelBean<ReajustePrecoCustoAlteradoFilter, ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Detalhamento> popupReajustePorGradeHelper) {
		this.popupReajustePorGradeHelper = popupReajustePorGradeHelper;
	}
}
