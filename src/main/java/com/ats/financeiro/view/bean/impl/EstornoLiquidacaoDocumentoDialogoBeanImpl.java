/*
 * Runs a dialog for reversing document settlements. The user filters settlements into a grid,
 * ticks the rows to reverse, and confirms. Filtering goes through filtrar,
 * executaConfirmacaoFiltragem and efetuaFiltragem, which rebuild dadosPesquisa as unticked
 * wrappers. Each tick or untick calls validaSelecaoLiquidacao, validacaoLiquidacaoDesmarcada or
 * setaExisteLiquidacoesDesmarcar. These untick rows that break the rule that later settlements of
 * a document must be reversed first, and they write an HTML explanation into mensagem.
 * executaConfirmacao sends the ticked settlements to the facade newest first and then refilters.
 * estornoRealizado is shared so that a grid emptied by a reversal does not raise a "nothing found"
 * warning.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.financeiro.facade.EstornoLiquidacaoDocumentoFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.FormaLiquidacaoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.auxiliar.DependenciaLiquidacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.EstornoLiquidacaoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.financeiro.view.bean.EstornoLiquidacaoDocumentoDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class EstornoLiquidacaoDocumentoDialogoBeanImpl extends AbstractDialogoBean implements EstornoLiquidacaoDocumentoDialogoBean {

	// Ordem decrescente pelo número da liquidação
	private static class OrdemPeloCodigoLiquidacaoComparator implements Comparator<LiquidacaoDocumento> {
		@Override
		public int compare(LiquidacaoDocumento LiqDoc1, LiquidacaoDocumento LiqDoc2) {
			return LiqDoc2.getNumeroLiquidacao().compareTo(LiqDoc1.getNumeroLiquidacao());
		}
	}

	private static final long serialVersionUID = 1889006289504638386L;

	private final static Logger logger = Logger.getLogger(EstornoLiquidacaoDocumentoDialogoBeanImpl.class);
	
	/**
	 * Collaborators are set from outside through the setters. Each getter throws
	 * ConfigurationException instead of returning null when its collaborator was never set.
	 */
	private EstornoLiquidacaoDocumentoFacade facade;
	private HttpParameterService httpParameterService;
	private EstornoLiquidacaoDocumentoFilter filtro;
	private FormaLiquidacaoBO<FormaLiquidacao> formaLiquidacaoBO;
	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private ParametroCaixa parametroCaixa;
	private DocumentoBO<Documento> documentoBO;
	private ParametroBanco parametroBanco;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	/**
	 * Holds the grid rows. Every filtering or sort change replaces it with fresh, unticked
	 * wrappers, so any earlier ticks are lost.
	 */
	private List<EstornoLiquidacaoDocumento> dadosPesquisa;
	private TabelaOrdenavelHelper<EstornoLiquidacaoDocumento> tabelaOrdenavel;
	/**
	 * Set after a successful reversal so the refilter that follows stays silent if no rows remain.
	 * It is cleared again once that case has been consumed.
	 */
	private Boolean estornoRealizado;
	/**
	 * HTML text explaining why a tick was refused. validaSelecaoLiquidacao resets it,
	 * validaEstornoLiquidacao sets it, and montaGridLiquidacoes appends a table to it.
	 */
	private String mensagem;

	/**
	 * Entry point of the filter button. A disabled command only raises an alert. Any Throwable
	 * from validation or querying is passed to the message service and null is returned, so the
	 * dialog stays open.
	 */
	public String filtrar() {
		logger.info("Entrando em filtrar()");
		if (!getConfirmarEnabled()) {
			alertaComandoDesabilitado("filtrar");
			return null;
		}
		try {
			String retorno = executaConfirmacaoFiltragem();
			if (retorno == null) {
				return null;
			}
			setRetornarTela(true);
			return retorno;
		} catch (Throwable e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Confirm action. It collects the ticked rows and refuses with a ValidationException when none
	 * are ticked. It then calls the facade and refilters, so the grid reflects what remains.
	 */
	@Override
	protected String executaConfirmacao() {
		List<LiquidacaoDocumento> liquidacoesSelecionadas = new ArrayList<LiquidacaoDocumento>();
		for (EstornoLiquidacaoDocumento liqDoc : NullUtil.collectionNotNull(getDadosPesquisa())) {
			if (NullUtil.booleanNotNull(liqDoc.getSelecionado())) {
				// read again in this request: the grid's rows were read in the search's
				liquidacoesSelecionadas.add(getLiquidacaoDocumentoBO().busca(liqDoc.getLiquidacao()));
			}
		}
		if(NullUtil.isEmpty(liquidacoesSelecionadas)){
			throw new ValidationException("É obrigatório informar pelo menos uma liquidação para ser estornada.");
		}
		// Sorts so the facade receives the settlements in descending number order: newest first.
		ordenaPeloNumeroLiquidacao(liquidacoesSelecionadas);
		// Reloads each payment form through its BO, unwraps any proxy and initializes its cheque
		// collection before estorna runs. The reloaded instance lives only in the loop variable;
		// the list the facade receives is not changed.
		for (LiquidacaoDocumento liquidacaoDocumento : liquidacoesSelecionadas) {
			for (FormaLiquidacao forma : liquidacaoDocumento.getFormasLiquidacao()) {
				forma = PersistentUtil.deproxy(getFormaLiquidacaoBO().busca(forma), FormaLiquidacao.class);
				PersistentUtil.inicializa(forma.getCheques());
			}
		}
		getFacade().estorna(liquidacoesSelecionadas);
		setEstornoRealizado(true);
		String mensagem = "";
		// Exactly one ticked settlement gives the singular message; two or more give the plural
		// one.
		if(NullUtil.collectionNotNull(liquidacoesSelecionadas).size() == 1)
			mensagem = "O estorno da liquidação foi realizado com sucesso.";
		else
			mensagem = "O estorno das liquidações foi realizado com sucesso.";
		
		getMsgService().info(mensagem);
		// Refreshes the grid. estornoRealizado is true at this point, so an empty result just
		// clears the flag instead of warning.
		filtrar();
		return null;
	}

	/**
	 * Ordering.compound over a single comparator orders exactly as that comparator does.
	 * Collections.sort is stable, so equal numbers keep their tick order.
	 */
	private void ordenaPeloNumeroLiquidacao(List<LiquidacaoDocumento> liquidacoesSelecionadas) {
		Comparator<LiquidacaoDocumento> comparator = Ordering.compound(
				CollectionUtil.<Comparator<? super LiquidacaoDocumento>> listOf(new OrdemPeloCodigoLiquidacaoComparator()));
		Collections.sort(liquidacoesSelecionadas, comparator);
		
	}

	/**
	 * This and the display getters below read only the first element of getMovimentos, so for a
	 * settlement with several movements the grid shows the first one. A null settlement or one
	 * with no movements gives "" for text getters.
	 */
	public String getCodigoDocumento(LiquidacaoDocumento liq) {
		if(liq != null  && !NullUtil.isEmpty(liq.getMovimentos())){
			return liq.getMovimentos().iterator().next().getDocumento().getCodigoDocumento();
		}
		return "";
	}

	public String getTipoMovimento(LiquidacaoDocumento liq) {
		if(liq != null && !NullUtil.isEmpty(liq.getMovimentos())){
			return EnumUtil.descreve(liq.getMovimentos().iterator().next().getTipoMovimento());
		}
		return "";
	}

	/**
	 * A null settlement type is shown as "SIMPLES"; otherwise the enum description is shown in
	 * upper case.
	 */
	public String getTipoLiquidacao(LiquidacaoDocumento liq) {
		if(liq != null)
			return liq.getTipoLiquidacao() == null ? "SIMPLES" : EnumUtil.descreve(liq.getTipoLiquidacao()).toUpperCase();
		return "";
	}

	/**
	 * Shows only the first payment form, as its description, " - ", and its value formatted as
	 * money.
	 */
	public String getFormaPagamento(LiquidacaoDocumento liq) {
		if(liq != null && !NullUtil.isEmpty(liq.getFormasLiquidacao())){
			return liq.getFormasLiquidacao().iterator().next().getFormaPagamento().getDescricao() + " - " + NumberUtil.formatMoney(liq.getFormasLiquidacao().iterator().next().getValor().doubleValue());
		}
		return "";
	}
	
	/**
	 * The LinkedHashSet drops forms that are equal, keeping first-seen order, and the result is
	 * copied into a list. Unlike the other getters there is no null guard: a null settlement or a
	 * null form collection throws.
	 */
	public Collection<FormaLiquidacao> getFormasLiquidacao(LiquidacaoDocumento liq){
		Set<FormaLiquidacao> formas = new LinkedHashSet<FormaLiquidacao>(liq.getFormasLiquidacao());
		return new ArrayList<FormaLiquidacao>(formas);
	}

	public String getTipoDocumento(LiquidacaoDocumento liq) {
		if(liq != null && !NullUtil.isEmpty(liq.getMovimentos())){
			return liq.getMovimentos().iterator().next().getDocumento().getTipoDocumento().getTipoDocto();
		}
		return "";
	}

	/**
	 * Numeric getters return 0.0 instead of null when there is no settlement or movement. A
	 * movement whose own value is null still yields null.
	 */
	public Double getValorDocumento(LiquidacaoDocumento liq) {
		if(liq != null && !NullUtil.isEmpty(liq.getMovimentos())){
			return liq.getMovimentos().iterator().next().getDocumento().getValorOriginal();
		}
		return 0.0;
	}

	public Double getJuros(LiquidacaoDocumento liq) {
		if(liq != null && !NullUtil.isEmpty(liq.getMovimentos())){
			return liq.getMovimentos().iterator().next().getValorJuros();
		}
		return 0.0;
	}

	public Double getMulta(LiquidacaoDocumento liq) {
		if(liq != null && !NullUtil.isEmpty(liq.getMovimentos())){
			return liq.getMovimentos().iterator().next().getValorMulta();
		}
		return 0.0;
	}

	public Double getAcrescimo(LiquidacaoDocumento liq) {
		if(liq != null && !NullUtil.isEmpty(liq.getMovimentos())){
			return liq.getMovimentos().iterator().next().getValorOutrosAcrescimos();
		}
		return 0.0;
	}

	public Double getDesconto(LiquidacaoDocumento liq) {
		if(liq != null && !NullUtil.isEmpty(liq.getMovimentos())){
			return liq.getMovimentos().iterator().next().getValorDesconto();
		}
		return 0.0;
	}

	public Double getValorPago(LiquidacaoDocumento liq) {
		if(liq != null && !NullUtil.isEmpty(liq.getMovimentos())){
			return liq.getMovimentos().iterator().next().getValorMovimento();
		}
		return 0.0;
	}

	/**
	 * Empties the grid and resets every filter field, with the period set to PeriodoUtil.mes().
	 * The empty grid makes pesquisou false, which shows the filter button again and unlocks the
	 * filters.
	 */
	public String limpar() {
		dadosPesquisa = new ArrayList<EstornoLiquidacaoDocumento>();
		getFiltro().setPessoa(null);
		getFiltro().setCodigoDocumento(null);
		getFiltro().setNumeroLiquidacao(null);
		getFiltro().setPeriodoLiquidacao(PeriodoUtil.mes());
		getFiltro().setTipoDocumento(null);
		getFiltro().setValorFinal(null);
		getFiltro().setValorInicial(null);
		setEstornoRealizado(false);
		return null;
	}

	/**
	 * Gathers every range error before reporting, then hands them to ValidationUtil.trataMensagens
	 * before any query runs. For example, start day 10 with end day 5 adds an error, while equal
	 * values pass because the test is strict. getPeriodoLiquidacao must not be null.
	 */
	private String executaConfirmacaoFiltragem() {
		ListaMensagens msg = new ListaMensagens();
		if (	getFiltro().getPeriodoLiquidacao().getDataFinal() != null && 
				getFiltro().getPeriodoLiquidacao().getDataInicio() != null && 
				getFiltro().getPeriodoLiquidacao().getDataFinal().before(getFiltro().getPeriodoLiquidacao().getDataInicio())){
				msg.adicionarErro("A data final não pode ser inferior à data inicial informada.");
		}
		if(getFiltro().getValorFinal() != null && getFiltro().getValorInicial() != null){
			if(getFiltro().getValorFinal() < getFiltro().getValorInicial())
				msg.adicionarErro("O valor final não pode ser inferior ao valor inicial informado.");
		}
		ValidationUtil.trataMensagens(msg);
		try {
			efetuaFiltragem();
			if (NullUtil.isEmpty(dadosPesquisa)) {
				// A warning appears only for a search by the user. After a reversal the flag is
				// consumed instead, so the next empty search warns normally.
				if(!getEstornoRealizado()){
					getMsgService().warn("Não existem documentos liquidados de acordo com os filtros informados.");
				} else{
					setEstornoRealizado(false);
				}
			}
			return null;
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Cancel always closes with RETORNO_CANCELAR and performs no cleanup.
	 */
	@Override
	protected String executaCancelamento() {
		return RETORNO_CANCELAR;
	}

	/**
	 * Copies the facade's result into a list, paginates it, and wraps each settlement as an
	 * unticked EstornoLiquidacaoDocumento.
	 */
	protected void efetuaFiltragem() {
		dadosPesquisa = new PaginatorLazyList<EstornoLiquidacaoDocumento>(PaginatorUtil.transform(PaginatorUtil.paginate(new ArrayList<LiquidacaoDocumento>(getFacade().listaLiquidacoes(getFiltro()))),
				new Function<LiquidacaoDocumento, EstornoLiquidacaoDocumento>() {
					@Override
					public EstornoLiquidacaoDocumento apply(LiquidacaoDocumento liq) {
						EstornoLiquidacaoDocumento estornoLiq = new EstornoLiquidacaoDocumento();
						estornoLiq.setSelecionado(false);
						estornoLiq.setLiquidacaoDocumento(liq);
						return estornoLiq;
					}
				}));
	}

	/**
	 * Called when a row is ticked. The row is unticked when validaEstornoLiquidacao fails, or when
	 * the immediately later settlement is unticked or missing from the grid. Example: if
	 * settlement 7 follows 5 and 7 is unticked, ticking 5 unticks it again. Only the next later
	 * settlement is checked; exceptions go to the message service.
	 */
	public void validaSelecaoLiquidacao(EstornoLiquidacaoDocumento estornoLiq) {
		try {
			mensagem = "";
			if (validaEstornoLiquidacao(estornoLiq)) {
				Long idLiqPosterior = getLiquidacaoDocumentoBO().buscaIdLiquidacaoPosterior(estornoLiq.getLiquidacao());
				if (idLiqPosterior != null) {
					EstornoLiquidacaoDocumento liqEst = liquidacaoFoiFiltrada(idLiqPosterior);
					if (liqEst != null) {
						if (!NullUtil.booleanNotNull(liqEst.getSelecionado())) {
							desabilitaSelecaoLiquidacao(estornoLiq.getLiquidacao());
							mensagem = "\"<ul><li>Não é permitido selecionar para estorno uma liquidação/agrupamento que possua uma ou mais liquidações/agrupamentos posteriores não selecionadas. Sugestão: Selecione primeiro as liquidações/agrupamentos mais recentes para depois selecionar as liquidações/agrupamentos mais antigas.</li></ul>";
							Collection<DependenciaLiquidacaoAux> dependencias = getLiquidacaoDocumentoBO().listaDependeciasLiquidacao(estornoLiq.getLiquidacao());
							// Lists only dependencies not already ticked, so the table shows what
							// the user still has to tick first.
							dependencias = eliminaDependenciasSelecionadas(dependencias);
							this.montaGridLiquidacoes(dependencias);
						}
					} else{
						// The later settlement is not in dadosPesquisa, so it cannot be ticked
						// here. The row is refused and the user is asked to widen the filter.
						desabilitaSelecaoLiquidacao(estornoLiq.getLiquidacao());
						mensagem = "\"<ul><li>Este documento possui movimentos de liquidação/agrupamento posteriores a este e portando esta liquidação/agrupamento não poderá ser selecionada para estorno. Sugestão: Faça a filtragem de forma que todas as liquidações/agrupamentos deste documento sejam exibidas no grid.</li></ul>";
						Collection<DependenciaLiquidacaoAux> dependencias = getLiquidacaoDocumentoBO().listaDependeciasLiquidacao(estornoLiq.getLiquidacao());
						dependencias = eliminaDependenciasSelecionadas(dependencias);
						this.montaGridLiquidacoes(dependencias);
					}
				}
			} else{
				desabilitaSelecaoLiquidacao(estornoLiq.getLiquidacao());
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	/**
	 * Keeps dependencies whose settlement number is not ticked in the grid. A null collection
	 * gives an empty list.
	 */
	private Collection<DependenciaLiquidacaoAux> eliminaDependenciasSelecionadas(Collection<DependenciaLiquidacaoAux> dependencias) {
		Collection<DependenciaLiquidacaoAux> lista = new ArrayList<DependenciaLiquidacaoAux>();
		for (DependenciaLiquidacaoAux dependencia : NullUtil.collectionNotNull(dependencias)) {
			if(!liquidacaoSelecionada(dependencia.getNumeroLiquidacao()))
				lista.add(dependencia);
		}
		return lista;
	}

	/**
	 * Linear scan of the grid matching by settlement number and tick state. Duplicate numbers
	 * match if any one of them is ticked.
	 */
	private boolean liquidacaoSelecionada(String numeroLiquidacao) {
		for (EstornoLiquidacaoDocumento estorno : NullUtil.collectionNotNull(getDadosPesquisa())) {
			if(estorno.getLiquidacao().getNumeroLiquidacao().equals(numeroLiquidacao) && NullUtil.booleanNotNull(estorno.getSelecionado())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Reloads the settlement and each of its forms and runs, per form: the pre-dated cheque check,
	 * the card-intermediary check, the bank check and the cash check. Apart from the first check,
	 * each runs only while mensagem is empty, so the first refusal keeps its message. This relies
	 * on the caller having cleared mensagem. Returns true only when no form is refused.
	 */
	private boolean validaEstornoLiquidacao(EstornoLiquidacaoDocumento estornoLiq) {
		LiquidacaoDocumento liquidacao = getLiquidacaoDocumentoBO().busca(estornoLiq.getLiquidacao());
		for (FormaLiquidacao forma : NullUtil.collectionNotNull(liquidacao.getFormasLiquidacao())) {
			forma = getFormaLiquidacaoBO().busca(forma);
			if(NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraChPreDatado())){
				for (Cheque cheque : NullUtil.collectionNotNull(forma.getCheques())) {
					// Any cheque in QUITADO state blocks the reversal. The table lists every
					// document moved by this settlement.
					if(cheque.getSituacao().equals(SituacaoCheque.QUITADO)){
						Collection<DependenciaLiquidacaoAux> dependencias = retornaDocumentosLiquidacao(liquidacao);
						mensagem = "\"<ul><li>Há cheques utilizados na liquidação de um ou mais documentos dentre os selecionados que foram baixados/depositados, portando não será permitido realizar o estorno. Sugestão: Estorne a baixa/depósito dos cheques antes de estornar a liquidação em que foram utilizados. Segue abaixo lista de documentos cuja liquidação utilizou cheque como pagamento.</li></ul>";
						this.montaGridLiquidacoes(dependencias);
						return false;
					}
				}
			}
			if(NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraCartaoFinanceira()) && NullUtil.isEmpty(mensagem)){
				// Walks the origin documents of the payment generated for the intermediary. Any of
				// them in LIQUIDADO or PARCIALMENTE_LIQUIDADO state blocks the reversal.
				for (NumDocOrig numOrig : NullUtil.collectionNotNull(forma.getFinanciamento().getPagamentoGerado().getDocumentosOrigem())) {
					for (Documento documento : NullUtil.collectionNotNull(numOrig.getDocumentos())) {
						if(	(documento.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)) ||
							(documento.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO))){
							mensagem = "\"<ul><li>O pagamento da liquidação " + liquidacao.getNumeroLiquidacao() + " gerou documentos a receber para o " +
									"intermediador financeiro utilizado que já foram parcial ou totalmente " +
									"liquidados, portanto não será permitido realizar o estorno. Sugestão: " +
									"Estorne a liquidação dos documentos a receber do intermediador financeiro " +
									"antes de estornar a liquidação que os gerou.</li></ul>\"";
							return false;
						}
					}
				}
			}
			if(NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraBanco()) && NullUtil.isEmpty(mensagem)){
				// A conciliated bank movement produced by this form blocks the reversal.
				if(NullUtil.booleanNotNull(forma.getMovimentoBancarioGerado().getConciliado())){
					Collection<DependenciaLiquidacaoAux> dependencias = retornaDocumentosLiquidacao(liquidacao);
					mensagem = "\"<ul><li>Há movimentos bancários gerados na liquidação de um ou mais documentos que estão conciliados, e portanto não será permitido realizar o estorno. Sugestão: Marque as movimentações bancárias como não conciliadas antes de estornar as liquidação que as gerou. Segue abaixo lista de documentos cuja liquidação gerou movimento bancário.</li></ul>";
					this.montaGridLiquidacoes(dependencias);
					return false;
				}
				// Both bounds come from the bank parameters of the current filial. The period
				// check runs only when both are set, and an access date outside them refuses the
				// reversal.
				Date dataInicioLancamento = getParametroBanco().getDataInicioLancamentoBancario(getAcessoService().getFilial());
				Date dataFinalLancamento = getParametroBanco().getDataFimLancamentoBancario(getAcessoService().getFilial());
				if(NullUtil.isEmpty(mensagem) && dataInicioLancamento != null && dataFinalLancamento != null){
					if(!DateUtil.dentroDoPeriodo(getAcessoService().getDataAcesso(), dataInicioLancamento, dataFinalLancamento)){
						mensagem = "\"<ul><li>Atenção: você está estornando uma liquidação que gerou movimento bancário. Nestas condições, o sistema tenta apagar o movimento no banco. Entretanto, o período de movimento bancário está &ldquo;fechado&rdquo;, e sendo assim, o sistema proibe. Solução: peça o administrador do sistema para &ldquo;abrir&rdquo; o período bancário, em Utilitários -> Tesouraria -> Parâmetros de tesouraria.</li></ul>\"";
						return false;
					}
				}
			}
			if(NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraCaixa()) && NullUtil.isEmpty(mensagem)){
				// Builds the cash window from today minus QtdDiasLancAnt days to today plus
				// QtdDiasLancPos days, with the upper bound pushed to 23:59:59. Example: today is
				// day 10, the earlier count is 2 and the later count is 1, giving a window from
				// day 8 to day 11 23:59:59. An access date on day 12 is refused.
				Date dataSistema = DateUtil.getDataAtual();
				Date dataLimiteAnterior = DateUtil.decrementaDia(dataSistema, getParametroCaixa().getQtdDiasLancAnt(getAcessoService().getFilial()));
				Date dataLimitePostrior = DateUtil.incrementaDia(dataSistema, getParametroCaixa().getQtdDiasLancPos(getAcessoService().getFilial()));
				Calendar calendarAuxPos = DateUtil.toCalendar(dataLimitePostrior);
				calendarAuxPos.set(Calendar.HOUR_OF_DAY, 23);
				calendarAuxPos.set(Calendar.MINUTE, 59);
				calendarAuxPos.set(Calendar.SECOND, 59);
				if(!(DateUtil.dentroDoPeriodo(getAcessoService().getDataAcesso(), dataLimiteAnterior, calendarAuxPos.getTime()) && dataLimiteAnterior != null && calendarAuxPos != null)){
					Collection<DependenciaLiquidacaoAux> dependencias = retornaDocumentosLiquidacao(liquidacao);
					mensagem = "\"<ul><li>Há movimentos de caixa gerados na liquidação de um ou mais documentos selecionados e a data atual está fora do período de lançamento do caixa, portanto não será permitido realizar o estorno. Sugestão: Altere o período de lançamento do caixa de forma que o estorno possa desfazer o movimento de caixa gerado na liquidação. Segue abaixo lista de documentos cuja liquidação gerou movimento de caixa.</li></ul>";
					this.montaGridLiquidacoes(dependencias);
					return false;
				}
			}
		}		
		return true;
	}
	
	/**
	 * Builds one dependency row per movement, each pairing the movement's document with this
	 * settlement's number. A settlement with no movements yields an empty list.
	 */
	private Collection<DependenciaLiquidacaoAux> retornaDocumentosLiquidacao(LiquidacaoDocumento liquidacao) {
		Collection<DependenciaLiquidacaoAux> dependencias = new ArrayList<DependenciaLiquidacaoAux>();
		for (MovimentoDocumento movimento : NullUtil.collectionNotNull(liquidacao.getMovimentos())) {
			DependenciaLiquidacaoAux dependencia = new DependenciaLiquidacaoAux();
			dependencia.setDocumento(movimento.getDocumento());
			dependencia.setNumeroLiquidacao(liquidacao.getNumeroLiquidacao());
			dependencias.add(dependencia);
		}
		return dependencias;
	}
	
	/**
	 * Appends an HTML table with document code, due date and settlement number to mensagem. It
	 * must run after mensagem has been set because it concatenates. An empty or null collection
	 * adds nothing.
	 */
	private void montaGridLiquidacoes(Collection<DependenciaLiquidacaoAux> liquidacoes) {
		if(!NullUtil.isEmpty(liquidacoes)){
			mensagem += "<table class='tableMensagemEstorno' width='100%' border='1px' bordercolor='#D2D2D2'>" +
					"<thead>" +
						"<tr>" +
							"<th>DOCUMENTO</th>" +
							"<th>VENCIMENTO</th>" +
							"<th>Nº LIQ.</th>" +
						"</tr>" +
					"</thead>" +
					"<tbody>";
			for (DependenciaLiquidacaoAux dependencia : liquidacoes) {
				mensagem += "" +
						"<tr>" +
							"<td>" + dependencia.getDocumento().getCodigoDocumento() + "</td>" +
							"<td class='centro'>" + DateUtil.dataParaString(dependencia.getDocumento().getDataVencimento()) + "</td>" +
							"<td class='direita'>" + dependencia.getNumeroLiquidacao() +"</td>" +
						"</tr>";
			}
			mensagem += 
					"</tbody>" +
					"</table>\"";
		}
		return;
	}

	/**
	 * Called when a row is unticked. It follows buscaIdLiquidacaoAnterior backwards and unticks
	 * each earlier settlement found in the grid. It stops at the first one missing from the grid
	 * or when there is no earlier one. Example: for chain 3, 5, 7, unticking 7 also unticks 5 and
	 * 3, keeping every ticked settlement's later ones ticked.
	 */
	public void validacaoLiquidacaoDesmarcada(EstornoLiquidacaoDocumento estornoLiq) {
		try {
			Long idLiqAnterior = getLiquidacaoDocumentoBO().buscaIdLiquidacaoAnterior(estornoLiq.getLiquidacao());
			if(idLiqAnterior != null){
				EstornoLiquidacaoDocumento liqEst = liquidacaoFoiFiltrada(idLiqAnterior);
				while(liqEst != null){
					desabilitaSelecaoLiquidacao(liqEst.getLiquidacao());
					idLiqAnterior = getLiquidacaoDocumentoBO().buscaIdLiquidacaoAnterior(liqEst.getLiquidacao());
					if(idLiqAnterior != null){
						liqEst = liquidacaoFoiFiltrada(idLiqAnterior);
					} else{
						liqEst = null;
					}
				}
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * Marks the row as having a dependency when the immediately earlier settlement is in the grid
	 * and ticked. When there is no earlier settlement, the flag is left untouched.
	 */
	public void setaExisteLiquidacoesDesmarcar(EstornoLiquidacaoDocumento estornoLiq) {
		try {
			Long idLiqAnterior = getLiquidacaoDocumentoBO().buscaIdLiquidacaoAnterior(estornoLiq.getLiquidacao());
			if(idLiqAnterior != null){
				EstornoLiquidacaoDocumento liqEst = liquidacaoFoiFiltrada(idLiqAnterior);
				if(liqEst != null && NullUtil.booleanNotNull(liqEst.getSelecionado())){
					estornoLiq.setPossuiDependencia(true);
				} else{
					estornoLiq.setPossuiDependencia(false);
				}
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * Looks up a grid row by settlement id and returns null when the settlement was not filtered
	 * in.
	 */
	public EstornoLiquidacaoDocumento liquidacaoFoiFiltrada(Long idLiquidacao) {
		for (EstornoLiquidacaoDocumento liqEst : NullUtil.collectionNotNull(getDadosPesquisa())) {
			if(liqEst.getLiquidacao().getId().equals(idLiquidacao))
				return liqEst;
		}
		return null;
	}

	/**
	 * Matches rows with equals on the settlement and unticks every match.
	 */
	public void desabilitaSelecaoLiquidacao(LiquidacaoDocumento liquidacao) {
		for (EstornoLiquidacaoDocumento liqEst : NullUtil.collectionNotNull(getDadosPesquisa())) {
			if(liqEst.getLiquidacao().equals(liquidacao)){
				liqEst.setSelecionado(false);
			}
		}
	}

	/**
	 * Built once and reused. The facade and view name are captured at that moment. A sort change
	 * stores the columns in the filter and calls efetuaFiltragem again, which rebuilds the rows
	 * and clears the ticks.
	 */
	public TabelaOrdenavelHelper<EstornoLiquidacaoDocumento> getTabelaOrdenavel() {
		if (tabelaOrdenavel == null) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();
			tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<EstornoLiquidacaoDocumento>() {

				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					EstornoLiquidacaoDocumentoDialogoBeanImpl.this.getFiltro().setColunas(new ArrayList<SearchFilterColumn>(colunas));
					EstornoLiquidacaoDocumentoDialogoBeanImpl.this.efetuaFiltragem();
				}

				protected List<EstornoLiquidacaoDocumento> getListaDados() {
					return EstornoLiquidacaoDocumentoDialogoBeanImpl.this.getDadosPesquisa();
				}

				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return 16;
				}
			};
		}
		return tabelaOrdenavel;
	}

	/**
	 * Never returns null, so callers and the table helper can iterate without checks.
	 */
	public List<EstornoLiquidacaoDocumento> getDadosPesquisa() {
		if (dadosPesquisa == null) {
			dadosPesquisa = new ArrayList<EstornoLiquidacaoDocumento>();
		}
		return dadosPesquisa;
	}

	/**
	 * The filter button shows only before any rows are loaded, and the confirm button only after.
	 * Both also require the parent's confirm visibility.
	 */
	@Override
	public Boolean getFiltrarVisible() {
		if (super.getConfirmarVisible() && !pesquisou())
			return true;
		return false;
	}

	@Override
	public boolean getFiltrosEnabled() {
		return !pesquisou();
	}

	@Override
	public Boolean getConfirmarVisible() {
		if (super.getConfirmarVisible() && pesquisou())
			return true;
		return false;
	}

	/**
	 * Any row in the grid counts as a completed search. This drives button visibility and locks
	 * the filters.
	 */
	protected boolean pesquisou() {
		return !NullUtil.isEmpty(getDadosPesquisa());
	}

	public EstornoLiquidacaoDocumentoFilter getFiltro() {
		return filtro;
	}

	public void setFiltro(EstornoLiquidacaoDocumentoFilter filtro) {
		this.filtro = filtro;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}

	public EstornoLiquidacaoDocumentoFacade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de estorno de liquidação não informada.");
		}
		return facade;
	}
	
	public void setFacade(EstornoLiquidacaoDocumentoFacade facade) {
		this.facade = facade;
	}

	public HttpParameterService getHttpParameterService() {
		if (httpParameterService == null) {
			throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
		}
		return httpParameterService;
	}

	public void setHttpParameterService(HttpParameterService httpParameterService) {
		this.httpParameterService = httpParameterService;
	}

	public void setEstornoRealizado(Boolean estornoRealizado) {
		this.estornoRealizado = estornoRealizado;
	}

	/**
	 * A null flag is treated as false and stored, so later reads and getEstornoRealizado checks
	 * never unbox null.
	 */
	public Boolean getEstornoRealizado() {
		if(estornoRealizado == null)
			estornoRealizado = false;
		return estornoRealizado;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("Fachada de configuração não informada.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public void setFormaLiquidacaoBO(FormaLiquidacaoBO<FormaLiquidacao> formaLiquidacaoBO) {
		this.formaLiquidacaoBO = formaLiquidacaoBO;
	}
	
	public FormaLiquidacaoBO<FormaLiquidacao> getFormaLiquidacaoBO() {
		if (formaLiquidacaoBO == null) {
			throw new ConfigurationException("BO de forma liquidação não informado.");
		}
		return formaLiquidacaoBO;
	}

	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
		if (liquidacaoDocumentoBO == null) {
			throw new ConfigurationException("BO de liquidação de documento não configurado.");
		}
		return liquidacaoDocumentoBO;
	}

	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	public ParametroCaixa getParametroCaixa() {
		if (parametroCaixa == null) {
			throw new ConfigurationException("Parâmetros de conta caixa não informados.");
		}
		return parametroCaixa;
	}

	public void setParametroCaixa(ParametroCaixa parametroCaixa) {
		this.parametroCaixa = parametroCaixa;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não configurado");
		}
		return documentoBO;
	}
	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public ParametroBanco getParametroBanco() {
		if (parametroBanco == null) {
			throw new ConfigurationException("O parâmetro de bancos não foi configurado corretamente");
		}
		return parametroBanco;
	}

	public void setParametroBanco(ParametroBanco parametroBanco) {
		this.parametroBanco = parametroBanco;
	}
}
