/*
 * Drives a batch settlement screen for receivable or payable documents. It filters open documents,
 * turns each into a selectable row with its open amount, keeps the selection totals and the
 * payment-method helper in step, and on save hands the selected rows and the total to the
 * settlement service, then prints a receipt. The usual path is filtrarDocumentos, which loads rows
 * through carregaDocumentosFiltrados; selection changes then pass through informaTodos,
 * changeSelecionado or totalizaDados; processaParaGravacao runs last. The documentos list and the
 * totals fields are shared state that many getters recompute on every read. The rotuloPessoa text,
 * "Cliente" or "Fornecedor", chooses receivable or payable behaviour throughout, and every
 * collaborator is injected by a setter whose getter throws ConfigurationException when it is
 * missing.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.bo.ProdutoBandeiraCartaoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.ModeloReciboLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.financeiro.service.ReciboLiquidacaoService;
import com.ats.financeiro.view.helper.FormaPagamentoLiquidacaoLoteMestreDetalheHelper;
import com.ats.financeiro.view.helper.LiquidacaoLoteHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.AbstractDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Bean is the maintenance dialog bean that owns the Pojo being settled. Its getModo value
 * ("consulta" or "inclusao") and its error list decide whether the totals are pushed into the
 * payment fields. LimpavelHelper is met through limpa, which resets all screen state for a new
 * entry.
 */
public class LiquidacaoLoteHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo,FormHelper<Bean,Pojo>>, Pojo extends LiquidacaoDocumento> extends AbstractFormHelper<Bean, Pojo> implements LiquidacaoLoteHelper<Bean, Pojo>, LimpavelHelper {
	
	/**
	 * Compared with the bean's mode. In this mode the renegotiation fields are hidden, and
	 * processaParaExibicao clears the filter and the payment entry before rebuilding the rows. The
	 * inclusion mode is checked against the literal "inclusao" elsewhere.
	 */
	public static final String MODO_CONSULTA = "consulta";

	/**
	 * Must be injected before any use, because getFiltro throws when it is null; it holds the
	 * person, period, branches, settlement type and card-brand criteria.
	 */
	private LiquidacaoLoteManutencaoFilter filtro;
	/**
	 * One row per document shown in the grid. Every reload replaces it with a new list instead of
	 * clearing the old one.
	 */
	private List<DocumentoLiquidacaoLote> documentos;
	
	/**
	 * Compared exactly with "Cliente" and "Fornecedor" in most places, but lowercased and trimmed
	 * in the renegotiation checks. Any other value leaves the condition list empty and takes the
	 * payable branch of getListaFormasPagamento.
	 */
	private String rotuloPessoa;
	/**
	 * Writing it through setSelecionaTodos always re-runs informaTodos, so changing the flag also
	 * recomputes every total.
	 */
	private Boolean selecionaTodos;
	/**
	 * Sum of open values of all rows for totalizaDados, but only of rows issued on or before the
	 * access date for informaTodos.
	 */
	private Double totalExibido;
	/**
	 * Sum of open values of selected rows. calculaTotalSelecionado additionally subtracts the
	 * renegotiation discount and adds the renegotiation interest and fine when renegotiation is
	 * shown.
	 */
	private Double totalSelecionado;
	private Double totalSelecionadoPagamento;
	private Double totalBrutoSelecionadoPag;
	/**
	 * These three hold the discount, interest and fine summed over the selected rows, and
	 * totalizaDescontoJurosMulta rebuilds them from zero on each call.
	 */
	private Double desconto;
	private Double juros;
	private Double multa;
	/**
	 * Recomputed by its getter from the payment entries on every read. The setter never changes
	 * it.
	 */
	private Double valorPago;
	private Double valorEfetivamentePago;
	private Double valorSaldoRestante;
	private boolean exibiuConfirmacaoRecibo;
	private boolean exibiuInfoCredito;
	/**
	 * Caches the card-brand visibility decision so processaDadosBandeira queries the brands only
	 * once per reference.
	 */
	private RequestReference<Boolean> renderizaBandeira;
	private List<SelectItem> bandeiras;

	private AcessoService<Permissao> acessoService;
	private MessageService msgService;
	private DocumentoBO<Documento> documentoBO;
	private PedidoBO<Pedido> pedidoBO;
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private FormaPagamentoLiquidacaoLoteMestreDetalheHelper<LiquidacaoDocumento, Bean> formaPagLiqLoteMestreDetalheHelper;
	private LiquidacaoDocumentoService liquidacaoDocumentoService;
	private DialogoImpressaoBean<LiquidacaoDocumento> reciboLiquidacaoBean;
	private JurosMultasService jurosMultaService;
	private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;
	private ParametroContasReceber parametroContasReceber;
	private ParametroContasPagar parametroContasPagar;
	private ParametroContas parametroContas;
	private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;
	private ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO;
	private UsuarioBO<Usuario> usuarioBO;
	private ReciboLiquidacaoService reciboLiquidacaoService;
	
	private Boolean renderizaOpcaoLiquidacaoAut;
	/**
	 * User-entered renegotiation adjustments. A null counts as zero in calculaTotalSelecionado,
	 * and limpa sets all three back to null.
	 */
	private Double descontoRenegociacao;
	private Double jurosRenegociacao;
	private Double multaRenegociacao;
	/**
	 * Selected open total before the renegotiation adjustments. processaParaGravacao sends this
	 * value to the service instead of the summed payments when renegotiation is shown.
	 */
	private Double totalLiquidoAPagar;
	/**
	 * Text sections of the roll/matrix receipt, filled by imprimirRecibo or
	 * imprimirReciboUltimoPojo and cleared by limpa.
	 */
	private String reciboBobinaMatricialCabecalho;
	private String reciboBobinaMatricialDocsLiquidados;
	private String reciboBobinaMatricialJurosMultaFormaPagamento;
	private String reciboBobinaMatricialDocsAgrupamento;
	private String reciboBobinaMatricialRodape;
	
	@Override
	public Boolean getOcultaCampoVlrEfetivamentePago() {
		
		// The type check comes first because the label is only compared once the type is known;
		// for example, AGRUPAMENTO with label " Cliente " hides the field, while POR_VALOR never
		// does.
		if(this.getPojo().getTipoLiquidacao() != null 
				&& this.getPojo().getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO)
				&& this.getRotuloPessoa().toLowerCase().trim().equals("cliente")) {
			
			return true;
		}
		return false;
	}

	@Override
	public Boolean getExibeCampoRenegociacao() {

		// All three conditions must hold: not in query mode, a client label in any letter case,
		// and an AGRUPAMENTO type. Most renegotiation recalculations are gated on this getter.
		if(!this.getBean().getModo().equals(MODO_CONSULTA)
		&& this.getRotuloPessoa().toLowerCase().trim().equals("cliente")
		&& this.getPojo().getTipoLiquidacao() != null
		&& this.getPojo().getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO)) {
			return true;
		}
		return false;
	}
	
	@Override
	public Integer getNumeroProximaRenegociacao() {

		// Takes the highest renegotiation count among selected rows and adds one; for example,
		// selected rows with 0 and 2 and an unselected row with 5 give 3. Any other settlement
		// type gives 1, and a null count is read as 0.
		Integer numProxRenegociacao = 0;
		
		if(this.getPojo().getTipoLiquidacao() != null
		&& this.getPojo().getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO)) {
			for(DocumentoLiquidacaoLote doc : NullUtil.listNotNull(this.getDocumentos())) {
				Integer renegociacaoDoc = NullUtil.integerNotNull(doc.getDocumento().getNumeroRenegociacoes());
				if(doc.getSelecionado() && renegociacaoDoc > numProxRenegociacao) {
					numProxRenegociacao = renegociacaoDoc;
				}
			}
		}
		return numProxRenegociacao + 1;
	}
	
	@Override
	public void processaParaExibicao(){
		// The payment helper prepares its own display data first; in query mode its payment entry
		// and this helper's filter are then cleared before the rows are rebuilt.
		this.getFormaPagLiqLoteMestreDetalheHelper().processaParaExibicao();
		
		if(this.getBean().getModo().equals(MODO_CONSULTA)) {
			this.getFormaPagLiqLoteMestreDetalheHelper().limpaDadosFormaLiquidacao();
			this.limparFiltragem();
		}
		
		this.setDocumentos(new ArrayList<>());
		// Rebuilds the rows from the movements already recorded on the settlement, so a saved
		// settlement shows exactly the documents it covered, all of them selected.
		for(MovimentoDocumento movDoc : NullUtil.collectionNotNull(this.getPojo().getMovimentos())){
			
			DocumentoLiquidacaoLote doc = new DocumentoLiquidacaoLote();
			doc.setDocumento(movDoc.getDocumento());
			// The document value here is original minus document discount plus surcharge, each
			// null taken as 0; for example, 100 - 10 + 5 gives 95.
			doc.setValorDoc(NullUtil.doubleNotNull(movDoc.getDocumento().getValorOriginal())
					- NullUtil.doubleNotNull(movDoc.getDocumento().getValorDescontoDocto())
					+ NullUtil.doubleNotNull(movDoc.getDocumento().getValorAcrescimo()));
			// Uses the discount, interest and fine stored on the movement rather than zero, so
			// calculaValorAberto reproduces the amounts of that settlement.
			doc.setDesconto(movDoc.getValorDesconto());
			doc.setJuros(movDoc.getValorJuros());
			doc.setMulta(movDoc.getValorMulta());
			doc.setSelecionado(true);
			// Must come after the value, discount, interest and fine are set, since the open value
			// is computed from them.
			doc.setValorAberto(this.calculaValorAberto(doc));
			
			this.setaDocumentoOrigem(doc);
			this.getDocumentos().add(doc);
		}
		
		// Recomputes all totals once every row has been added.
		this.totalizaDados();
	}
	
	@Override
	public void totalizaDescontoJurosMultaRenegociacao() {
		// Does nothing unless renegotiation is shown. Otherwise it re-derives the adjusted
		// selected total and copies it into the current payment entry, if one exists, so the entry
		// always matches the renegotiated amount.
		if(this.getExibeCampoRenegociacao()) {
			this.calculaTotalSelecionado();
			this.setTotalSelecionadoPagamento(this.getTotalSelecionado());
			
			if(this.getFormaPagLiqLoteMestreDetalheHelper().getFormaLiquidacao() != null) {
				this.getFormaPagLiqLoteMestreDetalheHelper().getFormaLiquidacao().setValor(this.getTotalSelecionadoPagamento());
			}
		}
	}
	
	public void processaParaGravacao(){
		
		// Recomputes the selected total, the payment total and the discount, interest and fine
		// from the current rows before the payment helper prepares its data, so every value saved
		// comes from the latest selection.
		this.calculaTotalSelecionado();
		this.setTotalSelecionadoPagamento(this.getTotalSelecionado());
		this.totalizaDescontoJurosMulta();
		this.getFormaPagLiqLoteMestreDetalheHelper().processaParaGravacao();
		
		// The check runs after the payment helper has processed its data, and a settlement without
		// any payment method is rejected.
		if (NullUtil.isEmpty(this.getPojo().getFormasLiquidacao())) {
			throw new ValidationException("É obrigatório informar pelo menos uma forma de pagamento.");
		}
		
		// Starts from zero so that saving twice does not add the payments to an earlier value; for
		// example, entries of 200 and 90 give 290.
		this.getPojo().setValorLiquidacao(0.0);
		for(FormaLiquidacao forma : NullUtil.collectionNotNull(this.getPojo().getFormasLiquidacao())) {
			this.getPojo().setValorLiquidacao(this.getPojo().getValorLiquidacao() + forma.getValor());
		}
		
        //Na renegociação, usa o total a pagar dos documentos selecionados, sem os acréscimos e descontos da renegociação
        Double totalPagamento = this.getExibeCampoRenegociacao() ? this.getTotalLiquidoAPagar() : this.getPojo().getValorLiquidacao();

		// In a renegotiation with 300 selected, a discount of 20 and interest of 10, the payments
		// total 290, yet the service still receives the unadjusted 300 held in totalLiquidoAPagar.
		this.getLiquidacaoDocumentoService().preencheLiquidacaoLote(this.getPojo(), this.getDocumentos(), totalPagamento);
	}
	
	public void limpa() {
		// Resets the filter, payments, renegotiation values, receipt texts and flags. The
		// save-attempt flag on the bean is turned off so that validation marks from the last
		// attempt disappear.
		this.limparFiltragem();
		this.limparFormasPagamento();
		this.setDescontoRenegociacao(null);
		this.setJurosRenegociacao(null);
		this.setMultaRenegociacao(null);
		this.getFormaPagLiqLoteMestreDetalheHelper().resetaDados();
		this.setExibiuConfirmacaoRecibo(false);
		this.setReciboBobinaMatricialCabecalho(null);
		this.setReciboBobinaMatricialDocsLiquidados(null);
		this.setReciboBobinaMatricialJurosMultaFormaPagamento(null);
		this.setReciboBobinaMatricialDocsAgrupamento(null);
		this.setReciboBobinaMatricialRodape(null);
		this.setExibiuInfoCredito(false);
		((AbstractDialogoManutencaoBean) this.getBean()).setTentouSalvar(false);
	}
	
	/**
	 * Clears only the filter and the payments; the null return keeps the JSF view on the same
	 * page.
	 */
	public String limparTela(){
		this.limparFiltragem();
		this.limparFormasPagamento();
		return null;
	}
	
	@Override
	public String filtrarDocumentos(){
		
		// Any exception, including validation failures, is caught and shown through the message
		// service, and the action always returns null so the page stays open.
		try {
			
			//Valida campos
			ListaMensagens msg = new ListaMensagens();
			((AbstractDialogoManutencaoBean) this.getBean()).setTentouSalvar(true);
	
			// The type is copied to the settlement before validating, because later checks and the
			// row loading read it from the settlement rather than from the filter.
			this.getPojo().setTipoLiquidacao(this.getFiltro().getTipoLiquidacao());
			
			// A grouped settlement needs a person. The message names the field with the current
			// label, or "Pessoa" when the label is empty.
			if(this.getPojo().getTipoLiquidacao() != null && this.getFiltro().getPessoa() == null && this.getPojo().getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO)) {
				msg.adicionarErro("O preenchimento do campo \"" 
						+ (NullUtil.isEmpty(this.getRotuloPessoa()) ? "Pessoa" : this.getRotuloPessoa()) 
						+ "\" é obrigatório para o tipo de liquidação de agrupamento.");
			}
			
			// Reports a period with only one end filled; the two date checks are separate, so the
			// message names exactly the missing end.
			if (this.getFiltro().getPeriodo() != null && ((this.getFiltro().getPeriodo().getDataInicio() != null && this.getFiltro().getPeriodo().getDataFinal() == null)
					|| (this.getFiltro().getPeriodo().getDataInicio() == null && this.getFiltro().getPeriodo().getDataFinal() != null))) {
				if (this.getFiltro().getPeriodo().getDataInicio() == null) {
					msg.adicionarErro("Preenchimento do campo período incompleto. Favor informar a data inicial.");
				}
				if (this.getFiltro().getPeriodo().getDataFinal() == null) {
					msg.adicionarErro("Preenchimento do campo período incompleto. Favor informar a data final.");
				}
			}
			
			// Only a fully filled period is checked for order, and the message names the kind of
			// date chosen in the filter.
			if(this.getFiltro().getPeriodo() != null
					&& this.getFiltro().getPeriodo().getDataInicio() != null && this.getFiltro().getPeriodo().getDataFinal() != null){
				if(this.getFiltro().getPeriodo().getDataInicio().after(this.getFiltro().getPeriodo().getDataFinal())){
					msg.adicionarErro("A data inicial do campo \""+EnumUtil.descreve(this.getFiltro().getTipoPeriodo())+"\" não pode ser maior que a data final.");
				}
			}
	
			//Valida os dados do tipo de liquidação
			if(this.getPojo().getTipoLiquidacao() == null){
				msg.adicionarErro("O preenchimento do campo \"Tipo de liquidação\" é obrigatório.");
			}
			
			// Grouping needs a default document operation in the receivable or payable parameters,
			// and that operation must not always require a cost center. Because the checks form an
			// else-if chain, at most one of these messages is added.
			if(this.getFiltro().getTipoLiquidacao() != null && !NullUtil.isEmpty(this.getRotuloPessoa())
					&& this.getFiltro().getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO)){
				if(this.getRotuloPessoa().equals("Cliente") && this.getParametroContasReceber().getOperacaoDefault() == null){
					msg.adicionarErro("É necessário configurar a operação do documento receber/pagar a ser utilizado no " +
							"agrupamento através do menu \"Utilitários -> Configurações -> Configurações do Documento Receber/Pagar\".");
				}else if(this.getRotuloPessoa().equals("Cliente") && this.getParametroContasReceber().getOperacaoDefault().getInformarCentroCusto() != null &&
						this.getParametroContasReceber().getOperacaoDefault().getInformarCentroCusto().equals(TipoConfirmacao.SEMPRE)){
					msg.adicionarErro("Para o agrupamento é necessário que esteja configurado uma operação de documento receber/pagar que não exija centro de custo através " +
							"do menu \"Utilitários -> Configurações -> Configurações do Documento Receber/Pagar\".");
				}else if(this.getRotuloPessoa().equals("Fornecedor") && this.getParametroContasPagar().getOperacaoDefault() == null){
					msg.adicionarErro("É necessário configurar a operação do documento receber/pagar a ser utilizado no " +
							"agrupamento através do menu \"Utilitários -> Configurações -> Configurações do Documento Receber/Pagar\".");
				}else if(this.getRotuloPessoa().equals("Fornecedor") && this.getParametroContasPagar().getOperacaoDefault().getInformarCentroCusto() != null &&
						this.getParametroContasPagar().getOperacaoDefault().getInformarCentroCusto().equals(TipoConfirmacao.SEMPRE)){
					msg.adicionarErro("Para o agrupamento é necessário que esteja configurado uma operação de documento receber/pagar que não exija centro de custo através " +
							"do menu \"Utilitários -> Configurações -> Configurações do Documento Receber/Pagar\".");
				}
			}
			
			// All errors gathered above are handed over together, so the user sees every problem
			// at once and not only the first one.
			ValidationUtil.trataMensagens(msg);
			((AbstractDialogoManutencaoBean) this.getBean()).setTentouSalvar(false);
	
			//Se considerar, todas as filiais são pegas 
			if(!NullUtil.booleanNotNull(this.getFiltro().getConsiderarTodasFiliais())) {
				// Without the all-branches option, the search is limited to the current access
				// branch.
				this.getFiltro().setFiliais(new Filial[]{this.getAcessoService().getFilial()});
			} else {
				//Pega as filiais do usuário
				Usuario usuario = this.getUsuarioBO().busca(this.getAcessoService().getUsuario());
				// Makes sure the user's settlement branch set is initialized before it is copied
				// into a list.
				PersistentUtil.inicializa(usuario.getFiliaisAcessoLiquidacao());
				
				List<Filial> filiais = new ArrayList<>(NullUtil.setNotNull(usuario.getFiliaisAcessoLiquidacao()));
				// The current branch is always searched, even when it is not among the user's
				// settlement branches; the contains test relies on Filial equality.
				if(!filiais.contains(this.getAcessoService().getFilial())){
					filiais.add(this.getAcessoService().getFilial());
				}
				this.getFiltro().setFiliais(filiais.toArray(new Filial[0]));
			}
	
			// The rows are cleared before querying, so an empty result or a failed query leaves an
			// empty grid rather than the old rows.
			this.setDocumentos(new ArrayList<>());
			
			List<Documento> documentosFiltrados = this.getDocumentoBO().listaDocumentos(this.getFiltro());
			
			// With no match, the totals are recomputed for the empty grid, an info message is
			// shown and the method returns at once.
			if (NullUtil.isEmpty(documentosFiltrados)) {
				this.totalizaDados();
				this.getMsgService().info("Não existem documentos com a filtragem informada.");
				return null;
			}
			
			this.carregaDocumentosFiltrados(documentosFiltrados);

		} catch (Exception e) {
			this.getMsgService().exception(e);
		}

		return null;
	}
	
	public Collection<SelectItem> getListaFormasPagamento() {
		
		// Without a settlement type, no payment methods are offered. Grouping has its own list,
		// and the other types are split into receivable or payable by the label.
		if(this.getPojo().getTipoLiquidacao() != null) {
			if(this.getPojo().getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO)) {
				return this.getFormasAgrupamento();
			}
			
			if(this.getRotuloPessoa().equals("Cliente")) {
				return this.getFormasLiquidacaoLoteReceber();
			}
			return this.getFormasLiquidacaoLotePagar();
		}
		
		return new ArrayList<>();
	}
	
	/**
	 * Receivable methods must be active, exclude agreement and grouping methods, and be
	 * bank-linked only when a bank receivable entry type is set. Credit methods appear only once a
	 * person is filtered.
	 */
	private Collection<SelectItem> getFormasLiquidacaoLoteReceber(){
		
		Collection<SelectItem> retorno = new ArrayList<>();
		Collection<FormaPagamento> resultados = new ArrayList<>();
		
		resultados.addAll(this.getFormaPagamentoBO().buscaTodos());
		
		for(FormaPagamento forma : resultados) {
			if(!forma.getIntegraConvenio() 
			&& !forma.getIntegraAgrupamentoDocto() 
			&& (!forma.getIntegraBanco() || forma.getTipoLancamentoBancoReceber() != null) 
			&& (this.getFiltro().getPessoa() != null || !forma.getIntegraCredito())
			&& NullUtil.booleanNotNull(forma.getAtivo())) {
				retorno.add(new SelectItem(forma.getId().toString(), forma.getDescricao()));
			}
		}
		
		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}
	
	/**
	 * Only active methods flagged for grouping documents can settle a grouped batch.
	 */
	private Collection<SelectItem> getFormasAgrupamento(){
		
		Collection<SelectItem> retorno = new ArrayList<>();
		Collection<FormaPagamento> resultados = new ArrayList<>();
		
		resultados.addAll(this.getFormaPagamentoBO().buscaTodos());
		
		for(FormaPagamento forma : resultados) {
			if(NullUtil.booleanNotNull(forma.getAtivo()) 
			&& NullUtil.booleanNotNull(forma.getIntegraAgrupamentoDocto())) {
				retorno.add(new SelectItem(forma.getId().toString(), forma.getDescricao()));
			}
		}
		
		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}
	
	/**
	 * Payable methods exclude credit, grouping, card, and agreement methods, and a bank-linked
	 * method needs a bank payable entry type.
	 */
	private Collection<SelectItem> getFormasLiquidacaoLotePagar(){
		
		Collection<SelectItem> retorno = new ArrayList<>();
		Collection<FormaPagamento> resultados = new ArrayList<>();
		
		resultados.addAll(this.getFormaPagamentoBO().buscaTodos());
		
		for(FormaPagamento forma : resultados) {
			if(!forma.getIntegraCredito() 
			&& !forma.getIntegraAgrupamentoDocto()
			&& !forma.getIntegraCartaoFinanceira()
			&& !forma.getIntegraConvenio() 
			&& (!forma.getIntegraBanco() || forma.getTipoLancamentoBancoPagar() != null) 
			&& NullUtil.booleanNotNull(forma.getAtivo())) {
				retorno.add(new SelectItem(forma.getId().toString(), forma.getDescricao()));
			}
		}
		
		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}
	
	/**
	 * Payment conditions are filtered by direction: receive or both for clients, pay or both for
	 * suppliers, and none for any other label. The items are keyed by code, not by id.
	 */
	public Collection<SelectItem> getItens() {
		
		Collection<SelectItem> retorno = new ArrayList<>();
		Collection<CondicaoPagamento> resultados = this.getCondicaoPagamentoBO().buscaTodos();
		
		if(this.getRotuloPessoa().equals("Cliente")) {
			for(CondicaoPagamento condicao : resultados) {
				if(NullUtil.booleanNotNull(condicao.getAtivo()) 
				&& condicao.getTipoCondicao() != null 
				&& (condicao.getTipoCondicao().equals(AmbasReceberPagar.AMBOS) || condicao.getTipoCondicao().equals(AmbasReceberPagar.RECEBER))) {
					retorno.add(new SelectItem(condicao.getCodigo(), condicao.getDescricao()));
				}
			}
		}else if(this.getRotuloPessoa().equals("Fornecedor")) {
			for(CondicaoPagamento condicao : resultados) {
				if(NullUtil.booleanNotNull(condicao.getAtivo()) 
				&& condicao.getTipoCondicao() != null 
				&& (condicao.getTipoCondicao().equals(AmbasReceberPagar.AMBOS) || condicao.getTipoCondicao().equals(AmbasReceberPagar.PAGAR))) {
					retorno.add(new SelectItem(condicao.getCodigo(), condicao.getDescricao()));
				}
			}
		}
		
		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}
	
	public boolean getRenderizaBandeira(){
		
		// Computes the decision first, so this getter never reads an empty reference.
		this.processaDadosBandeira();
		
		return this.renderizaBandeira.get();
	}
	
	private void processaDadosBandeira(){
		// Only recalculates when there is no cached decision yet or the cached reference holds
		// null.
		Boolean renderizaBandeira = this.renderizaBandeira == null ? null : this.renderizaBandeira.get();
		
		if(renderizaBandeira == null){
			// Brands are offered only with card reconciliation access, a card administrator as the
			// filtered person and a client label; the options are loaded for that administrator.
			if(this.getAcessoService().permiteAcesso(TipoSistema.CONCILIACAO_CARTAO_CREDITO) && this.getFiltro().getPessoa() != null 
					&& this.getFiltro().getPessoa() instanceof AdmCartaoFinanceira && this.getRotuloPessoa().equals("Cliente")){
				
				Collection<ProdutoBandeiraCartao> lista = this.getProdutoBandeiraCartaoBO().listaProdutoBandeiraCartaoAdministradora(
						(AdmCartaoFinanceira) this.getFiltro().getPessoa());
				
				this.bandeiras = this.processaBandeiras(lista);
				// The selector shows only when the administrator actually has brand products.
				renderizaBandeira = !NullUtil.isEmpty(lista);
			}
			
			if(renderizaBandeira == null){
				renderizaBandeira = false;
			}
			
			// A brand left in the filter while the selector is hidden would still restrict the
			// search, so it is cleared here.
			if(!renderizaBandeira){
				this.getFiltro().setProdutoBandeiraCartao(null);
			}
			
			this.renderizaBandeira = new RequestReference<Boolean>(renderizaBandeira);
		}
	}
	
	/**
	 * Builds id/description items for the brands. One blank item is added only when there is at
	 * least one brand, and the list is then sorted by description.
	 */
	private List<SelectItem> processaBandeiras(Collection<ProdutoBandeiraCartao> lista){
		List<SelectItem> listaProcessada = new ArrayList<>(); 
		
		for(ProdutoBandeiraCartao bandeira : NullUtil.collectionNotNull(lista)){
			listaProcessada.add(new SelectItem(bandeira.getId().toString(), bandeira.getDescricaoProdutoBandeira()));
		}
		
		if(!NullUtil.isEmpty(listaProcessada)){
			listaProcessada.add(new SelectItem("",""));
		}
		
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao(listaProcessada);
	}
	
	private void carregaDocumentosFiltrados(List<Documento> documentosFiltrados) {
		
		this.setDocumentos(new ArrayList<>());
		// Starts the selected total at zero before the rows are built.
		this.setTotalSelecionado(0.0);
		for (Documento documento : documentosFiltrados) {
			DocumentoLiquidacaoLote doc = new DocumentoLiquidacaoLote();
			doc.setDocumento(documento);
			// The filtered document value is the net document value less any returned amount; for
			// example, 200 - 50 gives 150. Discount, interest and fine start at zero.
			doc.setValorDoc(documento.getValorLiquidoDocumento() - NullUtil.doubleNotNull(documento.getValorDevolvido()));
			doc.setDesconto(0.0);
			doc.setJuros(0.0);
			doc.setMulta(0.0);
			// For a by-value settlement, rows are pre-selected unless the document was issued
			// after the access date.
			if (this.getPojo().getTipoLiquidacao() == TipoLiquidacao.POR_VALOR && this.getAcessoService() != null
					&& this.getAcessoService().getDataAcesso() != null
					&& !doc.getDocumento().getDataEmissao().after(this.getAcessoService().getDataAcesso())) {
				doc.setSelecionado(true);
			}
			
			// Looks up the origin of each document one by one, which costs up to three queries per
			// receivable row.
			doc = this.setaDocumentoOrigem(doc);
			this.getDocumentos().add(doc);
		}
		
		if (this.getRotuloPessoa().equals("Cliente")) {
			// Interest and fine are computed only for client documents, and this must run before
			// totalizaValorAberto because the open value includes them.
			this.getJurosMultaService().calculaMultaJurosLiquidacao(this.getDocumentos());
		}
		
		this.totalizaValorAberto();
		
		// setSelecionaTodos re-runs informaTodos, which reselects every row issued by the access
		// date for by-value, or deselects all rows otherwise. The non-by-value branch then forces
		// the selected total to 0. Only in inclusion mode without errors is the total copied to
		// the payment total and the discount, interest and fine summed.
		if (this.getPojo().getTipoLiquidacao() == TipoLiquidacao.POR_VALOR) {
			this.setSelecionaTodos(true);
			if (this.getBean().getModo().equals("inclusao") && NullUtil.isEmpty(this.getBean().getErros())) {
				this.setTotalSelecionadoPagamento(this.getTotalSelecionado());
				this.totalizaDescontoJurosMulta();
			}
		} else {
			this.setSelecionaTodos(false);
			this.setTotalSelecionado(0.0);
			if (this.getBean().getModo().equals("inclusao") && NullUtil.isEmpty(this.getBean().getErros())) {
				this.setTotalSelecionadoPagamento(this.getTotalSelecionado());
				this.totalizaDescontoJurosMulta();
			}
		}
		
	}
	
	@Override
	public void totalizaDescontoJurosMulta(){
		// Zeroes the three sums, then adds the values of each selected row; for example, selected
		// rows with discounts 5 and 3 give a discount of 8.
		this.desconto = 0.0;
		this.juros = 0.0;
		this.multa = 0.0;
		
		for(DocumentoLiquidacaoLote doc : NullUtil.collectionNotNull(this.getDocumentos())){
			if(NullUtil.booleanNotNull(doc.getSelecionado())){
				this.desconto += doc.getDesconto();
				this.juros += doc.getJuros();
				this.multa += doc.getMulta();
			}
		}
	}
	
	@Override
	public Pessoa getPessoa() {
		// The person is taken from the first row, and it is null while no rows are loaded.
		if(!NullUtil.isEmpty(this.getDocumentos())) {
			return this.getDocumentos().iterator().next().getDocumento().getPessoa();
		}
		return null;
	}
	
	/**
	 * The value passed in is ignored; the person always comes from the rows.
	 */
	public void setPessoa(Pessoa pessoa) {
		//do nothing
	}
	
	@Override
	public boolean getTipoLiquidacaoPorValor(){
		
		// Reads the type from the filter, not from the settlement, so it follows the choice before
		// filtering.
		if(this.getFiltro().getTipoLiquidacao() == TipoLiquidacao.POR_VALOR){
			return true;
		}
		return false;
	}
	
	@Override
	public Double calculaValorAberto(DocumentoLiquidacaoLote doc){
		// Open value = document value + interest + fine - discount - amount already paid, each
		// null taken as 0; for example, 150 + 3 + 2 - 5 - 50 gives 100.
		Double valorAberto = 0.0;
		
		valorAberto = NullUtil.doubleNotNull(doc.getValorDoc()) + NullUtil.doubleNotNull(doc.getJuros()) + 
				NullUtil.doubleNotNull(doc.getMulta()) - NullUtil.doubleNotNull(doc.getDesconto()) - NullUtil.doubleNotNull(doc.getDocumento().getValorPago());
		
		return valorAberto;
	}
	
	@Override
	public boolean getDocAtrasado(DocumentoLiquidacaoLote doc){
		
		// A row counts as overdue when the delay that DocumentoUtil computes against the access
		// date is greater than zero.
		if(DocumentoUtil.atrasoDocumento(doc.getDocumento(), this.getAcessoService().getDataAcesso()) > 0){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean getUsuarioPossuiAcessoTotal() {
		// Full access follows the logged user's manager flag, and null is read as false.
		return NullUtil.booleanNotNull(this.getAcessoService().getUsuario().getGerente());
	}
	
	public boolean getUsuarioPodeConcederDesconto() {
		return NullUtil.booleanNotNull(this.getAcessoService().getUsuario().getPodeConcederDescontoLiquidacao());
	}

	@Override
	public boolean getUsuarioPodeAlterarDataPagamento() {
		// Returns the branch's date parameter for the current access branch, and null is read as
		// false.
		return NullUtil.booleanNotNull(this.getParametroContas().getLiquidaDataAtual(this.getAcessoService().getFilial()));
	}

	@Override
	public String limparFiltragem() {
		// Restores the defaults: emission date as the period kind, the period from
		// PeriodoUtil.mes(), only the current branch, and no type, person, document type or brand.
		this.getFiltro().setPessoa(null);		
		this.getFiltro().setTipoDocumento(null);		 
		this.getFiltro().setTipoPeriodo(TipoPeriodo.DATA_EMISSAO);
		this.getFiltro().setPeriodo(PeriodoUtil.mes());
		this.getFiltro().setConsiderarTodasFiliais(false);
		this.getFiltro().setTipoLiquidacao(null);
		// The rows are emptied before setSelecionaTodos(false), so the informaTodos call it
		// triggers sets every total to zero.
		this.setDocumentos(new ArrayList<>());
		this.setSelecionaTodos(false);
		this.setExibiuInfoCredito(false);
		this.getFiltro().setProdutoBandeiraCartao(null);
		this.getFiltro().setApenasDocAutorizados(false);
		return null; 
	}
	
	@Override
	public String limparFormasPagamento() {
		// The helper's current entry is cleared and the settlement gets a new empty payment list.
		this.getFormaPagLiqLoteMestreDetalheHelper().limpaDadosFormaLiquidacao();
		this.getPojo().setFormasLiquidacao(new ArrayList<FormaLiquidacao>());
		return null; 
	}	

	@Override
    public void informaTodos() {
    	
    	// The flag is applied only to rows issued on or before the access date, and later rows are
    	// kept out of both totals. For example, rows of 100 and 50 plus a later row of 30 with the
    	// flag on give 150 displayed and 150 selected.
    	Boolean selecionado = this.getSelecionaTodos();
    	Double totExib = 0.0;
    	Double totSel = 0.0;
    	boolean existeDocEmissaoAposDataAcesso = false;
        
        if (!NullUtil.isEmpty(this.getDocumentos())) {
	        for (DocumentoLiquidacaoLote doc : this.getDocumentos()) {
	        	if (this.getAcessoService() != null && this.getAcessoService().getDataAcesso() != null
	        			&& !doc.getDocumento().getDataEmissao().after(this.getAcessoService().getDataAcesso())) {
	        		doc.setSelecionado(selecionado);
	        		totExib += doc.getValorAberto();
	        		if (NullUtil.booleanNotNull(doc.getSelecionado())) {
	        			totSel += doc.getValorAberto();
	        		}
	        	} else {
	        		existeDocEmissaoAposDataAcesso = true;
	        	}
	        }
        }
        
        this.setTotalExibido(totExib);
        this.setTotalSelecionado(totSel);
		// The net amount to pay follows the raw selected total here, before any renegotiation
		// adjustment.
		this.setTotalLiquidoAPagar(totSel);
        
        // Payment fields are updated only while including and with no bean errors; when
        // renegotiation is shown, the current payment entry receives the total.
        if (this.getBean().getModo().equals("inclusao") && NullUtil.isEmpty(this.getBean().getErros())) {
        	this.setTotalSelecionadoPagamento(this.getTotalSelecionado());
			if(this.getExibeCampoRenegociacao() && this.getFormaPagLiqLoteMestreDetalheHelper().getFormaLiquidacao() != null) {
				this.getFormaPagLiqLoteMestreDetalheHelper().getFormaLiquidacao().setValor(this.getTotalSelecionadoPagamento());
			}
        	this.totalizaDescontoJurosMulta();
		}
        
        // The warning appears only when selecting all, because deselecting cannot wrongly include
        // later documents.
        if (NullUtil.booleanNotNull(existeDocEmissaoAposDataAcesso) && NullUtil.booleanNotNull(selecionado)) {
        	this.getMsgService().error("Documentos com data de emissão posterior a data de logon do sistema não serão selecionados.");
        }
    }
    
	@Override
    public void changeTipoLiquidacao() {
    	// The chosen type is copied to the settlement at once, so dependent getters such as
    	// getExibeCampoRenegociacao see it.
    	this.getPojo().setTipoLiquidacao(this.getFiltro().getTipoLiquidacao());
        if (this.getFiltro().getTipoLiquidacao() == TipoLiquidacao.POR_VALOR) {
        	// setSelecionaTodos(true) already runs informaTodos; the loop then marks the eligible
        	// rows again.
        	this.setSelecionaTodos(true);
        	for (DocumentoLiquidacaoLote doc : NullUtil.collectionNotNull(this.getDocumentos())) {
        		if (this.getAcessoService() != null && this.getAcessoService().getDataAcesso() != null
        				&& !doc.getDocumento().getDataEmissao().after(this.getAcessoService().getDataAcesso())) {
        			doc.setSelecionado(this.getSelecionaTodos());
        		}
        	}
        } else {
        	// Every other type starts with nothing selected.
        	this.setSelecionaTodos(false);
        	for (DocumentoLiquidacaoLote doc : NullUtil.collectionNotNull(this.getDocumentos())) {
        		doc.setSelecionado(this.getSelecionaTodos());
        	}
			// For a client grouping with a current payment entry, the method list is read to
			// preselect a method and to show the renegotiation fields.
			if(this.getFiltro().getTipoLiquidacao() == TipoLiquidacao.AGRUPAMENTO
					&& this.getRotuloPessoa().toLowerCase().trim().equals("cliente")
					&& this.getFormaPagLiqLoteMestreDetalheHelper().getFormaLiquidacao() != null) {
				
				// With exactly two entries, the one at index 1 is parsed as a payment method id,
				// loaded and set on the entry. Each getListaFormasPagamento call queries all
				// methods again.
				if(this.getListaFormasPagamento().size() == 2){
					SelectItem primeiroValorValido = (SelectItem) this.getListaFormasPagamento().toArray()[1];
					this.getFormaPagLiqLoteMestreDetalheHelper().getFormaLiquidacao().setFormaPagamento(
						this.getFormaPagamentoBO().buscaPeloId(NumberUtil.parseLong(primeiroValorValido.getValue().toString())));
					this.getFormaPagLiqLoteMestreDetalheHelper().setRenderizaCamposAcrescimosDescontoRenegociacao(true);
				}else if(this.getListaFormasPagamento().size() > 2){
					this.getFormaPagLiqLoteMestreDetalheHelper().setRenderizaCamposAcrescimosDescontoRenegociacao(true);
				}
			}
        }
    }
    
    public void changeSelecionado(DocumentoLiquidacaoLote doc) {
    	// Unchecks a row issued after the access date and reports it; otherwise all totals are
    	// recomputed with the new selection.
    	if(this.getAcessoService() != null && this.getAcessoService().getDataAcesso() != null 
    			&& doc.getDocumento().getDataEmissao().after(this.getAcessoService().getDataAcesso())) {
    		doc.setSelecionado(false);
			this.getMsgService().error("Não é permitido selecionar documento com data de emissão posterior a data de logon do sistema.");
    	} else {
    		this.totalizaDados();
    	}
    }
    
	@Override
    public void totalizaDados() {
        // Unlike informaTodos, every row counts in the displayed total, whatever its issue date.
        this.setTotalSelecionado(0.0);
        this.setTotalExibido(0.0);
        
        for (DocumentoLiquidacaoLote doc : NullUtil.collectionNotNull(this.getDocumentos())) {
            this.setTotalExibido(this.getTotalExibido() + doc.getValorAberto());
            
            if (NullUtil.booleanNotNull(doc.getSelecionado())) {
            	this.setTotalSelecionado(this.getTotalSelecionado() + doc.getValorAberto());
            }
        }
        
        // While including without errors, the net amount to pay and the payment total follow the
        // selected total, and so does the current payment entry when renegotiation is shown.
        if (this.getBean().getModo().equals("inclusao") && NullUtil.isEmpty(this.getBean().getErros())) {
			this.setTotalLiquidoAPagar(this.getTotalSelecionado());
        	this.setTotalSelecionadoPagamento(this.getTotalSelecionado());
			if(this.getExibeCampoRenegociacao() && this.getFormaPagLiqLoteMestreDetalheHelper().getFormaLiquidacao() != null) {
				this.getFormaPagLiqLoteMestreDetalheHelper().getFormaLiquidacao().setValor(this.getTotalSelecionadoPagamento());
			}
        	this.totalizaDescontoJurosMulta();
		}
    }
	
	@Override
	public void totalizaValorAberto(){
		// Recomputes each row's open value before totalling, for use after interest, fine or
		// discount change.
		for (DocumentoLiquidacaoLote doc : NullUtil.collectionNotNull(this.getDocumentos())) {
			doc.setValorAberto(this.calculaValorAberto(doc));
        }
		this.totalizaDados();
	}
	
	@Override
	public void calculaTotalSelecionado() {
		// For example, selected rows of 200 and 100 with a renegotiation discount of 20, interest
		// of 10 and fine of 5 give a net amount to pay of 300 and a selected total of 295.
		this.setTotalSelecionado(0.0);
        for (DocumentoLiquidacaoLote doc : NullUtil.collectionNotNull(this.getDocumentos())) {
             if (NullUtil.booleanNotNull(doc.getSelecionado())) {
            	 this.setTotalSelecionado(this.getTotalSelecionado() + doc.getValorAberto());
             }
        }
		this.setTotalLiquidoAPagar(this.getTotalSelecionado());
		if(this.getExibeCampoRenegociacao()) {
			Double acrescimosRenegociados = NullUtil.doubleNotNull(this.getJurosRenegociacao()) + NullUtil.doubleNotNull(this.getMultaRenegociacao());
			this.setTotalSelecionado(this.getTotalSelecionado() - NullUtil.doubleNotNull(this.getDescontoRenegociacao()) + acrescimosRenegociados);
		}
	}
	
	/**
	 * Records exactly one origin per document and returns the same row it was given. A receivable
	 * tries the fiscal coupon, then the sales order, then the outgoing note, stopping at the first
	 * match; a payable only looks for an incoming note.
	 */
	@Override
	public DocumentoLiquidacaoLote setaDocumentoOrigem(DocumentoLiquidacaoLote documento){
	    
		/*
		 * O sistema deve apenas utilizar uma das configurações para exibir a origem da liquidação
		 * Prioridade:
		 * 		1. CF(e)
		 * 		2. Pedido de venda
		 * 		3. Nota de entrada / saída
		 */
	    
		if(documento.getDocumento() instanceof DocumentoReceber){
			OrigemDocLiquidacaoAuxiliar cupom = this.getCupomFiscalBO().buscaOrigemDocumento(documento.getDocumento());
			
			if(cupom != null) {
				// A CF-e coupon fills its own id field, and any other coupon type, including a
				// null type, fills the plain coupon id.
				if(cupom.getTipoCupom() != null && cupom.getTipoCupom().equals(TipoCupom.CF_E)) {
					documento.setIdCFe(cupom.getId());
				} else {
					documento.setIdCupom(cupom.getId());
				}
				
				documento.setCoo(cupom.getCoo());
				// An empty DAV or pre-sale number is shown as "0".
				documento.setNumeroDAV(!NullUtil.isEmpty(cupom.getNumeroDAV()) ? cupom.getNumeroDAV() : "0");
				documento.setNumeroPreVenda(!NullUtil.isEmpty(cupom.getNumeroPreVenda()) ? cupom.getNumeroPreVenda() : "0");
				documento.setIdImpressoa(cupom.getIdImpressoa());
			}else {
				OrigemDocLiquidacaoAuxiliar pedido = this.getPedidoBO().buscaOrigemDocumento(documento.getDocumento());
				
				if(pedido != null){
					documento.setIdPedido(pedido.getId());
				}else{
					OrigemDocLiquidacaoAuxiliar notaSaida = this.getDocumentoSaidaBO().buscaOrigemDocumento(documento.getDocumento());
					
					if(notaSaida != null){
						documento.setIdNotaSaida(notaSaida.getId());
					}
				}
			}
		}else if(documento.getDocumento() instanceof DocumentoPagar){
			DocumentoEntrada notaEntrada = this.getDocumentoEntradaBO().buscaOrigemDocumento(documento.getDocumento());
			
			if(notaEntrada != null){
				documento.setIdNotaEntrada(notaEntrada.getId());
			}
		}
		
		return documento;
	}
	
	public void setDocumentos(List<DocumentoLiquidacaoLote> documentos) {
		this.documentos = documentos;
	}
	
	public List<DocumentoLiquidacaoLote> getDocumentos() {
		return this.documentos;
	}
	
	public Boolean getSelecionaTodos() {
		// Starts as false the first time it is read.
		if(this.selecionaTodos == null){
			this.selecionaTodos = false;
		}
		return selecionaTodos;
	}

	public void setSelecionaTodos(Boolean selecionaTodos) {
		// Setting the flag, whether from the page or internally, always recalculates selection and
		// totals through informaTodos.
		this.selecionaTodos = selecionaTodos;
		this.informaTodos();
	}
	
	public void setTotalExibido(Double totalExibido) {
		this.totalExibido = totalExibido;
	}

	public Double getTotalExibido() {
		return totalExibido;
	}
	
	public void setTotalSelecionado(Double totalSelecionado) {
		this.totalSelecionado = totalSelecionado;
	}

	@Override
	public Double getTotalSelecionado() {
		return totalSelecionado;
	}
	
	@Override
	public Double getTotalSelecionadoPagamento() {
		return totalSelecionadoPagamento;
	}

	@Override
	public void setTotalSelecionadoPagamento(Double totalSelecionadoPagamento) {
		this.totalSelecionadoPagamento = totalSelecionadoPagamento;
	}
	
	public Double getDesconto() {
		return desconto;
	}
	
	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public Double getJuros() {
		return juros;
	}

	public void setJuros(Double juros) {
		this.juros = juros;
	}

	public Double getMulta() {
		return multa;
	}

	public void setMulta(Double multa) {
		this.multa = multa;
	}

	@Override
	public Double getValorPago() {
        // The amount paid is the sum of all payment entries, rebuilt on each read. The setter
        // below discards any value it is given.
        this.valorPago = 0.0;
        
        for (FormaLiquidacao forma : NullUtil.collectionNotNull(this.getPojo().getFormasLiquidacao())) {
        	this.valorPago += forma.getValor();
        }
        return valorPago;
	}

	public void setValorPago(Double valorPago) {
		//do nothing
	}
	
	public Double getValorEfetivamentePago() {
		// Reading this recomputes the selected total, the payment total and the discount, interest
		// and fine as a side effect. For example, payments of 290 with discount 20, interest 10
		// and fine 5 give 295; with no payment it gives 0.
		this.calculaTotalSelecionado();
		this.setTotalSelecionadoPagamento(this.getTotalSelecionado());
		this.totalizaDescontoJurosMulta();
		if (this.getValorPago() > 0.0) {
			this.valorEfetivamentePago = this.getValorPago() + this.getDesconto() - this.getJuros() - this.getMulta();
		} else {
			this.valorEfetivamentePago = 0.0;
		}
		return valorEfetivamentePago;
	}

	public void setValorEfetivamentePago(Double valorEfetivamentePago) {
		//do nothing
	}
	
	public Double getValorSaldoRestante() {
		
		// Also recomputes the totals on each read. For example, 295 selected and 290 paid leave 5,
		// and overpaying gives a negative balance.
		this.calculaTotalSelecionado();
		this.setTotalSelecionadoPagamento(this.getTotalSelecionado());
		this.totalizaDescontoJurosMulta();
		
		this.valorSaldoRestante = this.getTotalSelecionado() - this.getValorPago();
		
		return valorSaldoRestante;
	}

	public void setValorSaldoRestante(Double valorSaldoRestante) {
		this.valorSaldoRestante = valorSaldoRestante;
	}

	@Override
	public String imprimirRecibo() {
		// The receipt model is configured per branch. Roll/matrix receipts are built as five text
		// sections for the page; any other model sends the settlement to the print bean for
		// download.
		if(this.isReciboBobinaMatricial()) {
			this.reciboBobinaMatricialCabecalho =
					this.getReciboLiquidacaoService().getDadosReciboLiquidacaoBobinaMatricialCabecalho(this.getPojo());
			this.reciboBobinaMatricialDocsLiquidados =
					this.getReciboLiquidacaoService().getDadosReciboLiquidacaoBobinaMatricialDocumentosLiquidados(this.getPojo());
			this.reciboBobinaMatricialJurosMultaFormaPagamento =
					this.getReciboLiquidacaoService().getDadosReciboLiquidacaoBobinaMatricialJurosMultaFormaPagamento(this.getPojo());
			this.reciboBobinaMatricialDocsAgrupamento = 
					this.getReciboLiquidacaoService().getDadosReciboLiquidacaoBobinaMatricialDocumentosAgrupamento(this.getPojo());
			//Normaliza o agrupamento
			this.reciboBobinaMatricialDocsAgrupamento = 
					NullUtil.isEmpty(this.reciboBobinaMatricialDocsAgrupamento) ? NullUtil.stringNotNull(reciboBobinaMatricialDocsAgrupamento).trim() : this.reciboBobinaMatricialDocsAgrupamento;
			this.reciboBobinaMatricialRodape =
					this.getReciboLiquidacaoService().getDadosReciboLiquidacaoBobinaMatricialRodape(this.getPojo());
			
		} else {
			this.getReciboLiquidacaoBean().setFiltro(this.getPojo());
			this.getReciboLiquidacaoBean().baixarZipado(false);
		}
		
		return null;
	}
	
	/**
	 * Same as imprimirRecibo but for the bean's last saved settlement, and it also marks the
	 * receipt confirmation as shown.
	 */
	public String imprimirReciboUltimoPojo(){
		if (this.isReciboBobinaMatricial()) {
			this.reciboBobinaMatricialCabecalho =
					this.getReciboLiquidacaoService().getDadosReciboLiquidacaoBobinaMatricialCabecalho((LiquidacaoDocumento)((GenericDialogoManutencaoBean)this.getBean()).getUltimoPojo());
			this.reciboBobinaMatricialDocsLiquidados =
					this.getReciboLiquidacaoService().getDadosReciboLiquidacaoBobinaMatricialDocumentosLiquidados((LiquidacaoDocumento)((GenericDialogoManutencaoBean)this.getBean()).getUltimoPojo());
			this.reciboBobinaMatricialJurosMultaFormaPagamento =
					this.getReciboLiquidacaoService().getDadosReciboLiquidacaoBobinaMatricialJurosMultaFormaPagamento((LiquidacaoDocumento)((GenericDialogoManutencaoBean)this.getBean()).getUltimoPojo());
			this.reciboBobinaMatricialDocsAgrupamento = 
					this.getReciboLiquidacaoService().getDadosReciboLiquidacaoBobinaMatricialDocumentosAgrupamento((LiquidacaoDocumento)((GenericDialogoManutencaoBean)this.getBean()).getUltimoPojo());
			//Normaliza o agrupamento
			this.reciboBobinaMatricialDocsAgrupamento = 
					NullUtil.isEmpty(this.reciboBobinaMatricialDocsAgrupamento) ? NullUtil.stringNotNull(reciboBobinaMatricialDocsAgrupamento).trim() : this.reciboBobinaMatricialDocsAgrupamento;
			this.reciboBobinaMatricialRodape =
					this.getReciboLiquidacaoService().getDadosReciboLiquidacaoBobinaMatricialRodape((LiquidacaoDocumento)((GenericDialogoManutencaoBean)this.getBean()).getUltimoPojo());
			
		} else {
			this.getReciboLiquidacaoBean().setFiltro((LiquidacaoDocumento)((GenericDialogoManutencaoBean)this.getBean()).getUltimoPojo());
			this.getReciboLiquidacaoBean().baixarZipado(false);
		}
		
		this.exibiuConfirmacaoRecibo = true;
		
		return null;
	}
	
	public boolean isReciboBobinaMatricial() {
		// Compares the configured receipt model for the current access branch with the roll/matrix
		// model.
		if (this.getParametroContas().getModeloReciboLiquid(this.getAcessoService().getFilial()) == ModeloReciboLiquidacao.BOBINA_MATRICIAL) {
			return true;
		}
		return false;
	}

	public void setExibiuConfirmacaoRecibo(boolean exibiuConfirmacaoRecibo) {
		this.exibiuConfirmacaoRecibo = exibiuConfirmacaoRecibo;
	}

	public boolean getExibiuConfirmacaoRecibo() {
		return exibiuConfirmacaoRecibo;
	}
	
	public boolean getExibiuInfoCredito() {
		return exibiuInfoCredito;
	}

	public void setExibiuInfoCredito(boolean exibiuInfoCredito) {
		this.exibiuInfoCredito = exibiuInfoCredito;
	}
	
	public List<SelectItem> getBandeiras() {
		return bandeiras;
	}

	public void setBandeiras(List<SelectItem> bandeiras) {
		this.bandeiras = bandeiras;
	}
	
	public void setFiltro(LiquidacaoLoteManutencaoFilter filtro) {
		this.filtro = filtro;
	}	

	public LiquidacaoLoteManutencaoFilter getFiltro() {
		
		// Throws instead of returning null, so a missing filter shows up as a configuration error
		// at the first use.
		if (this.filtro == null)
			throw new ConfigurationException("Filtro não informado.");
				
		return filtro;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		
		if (this.acessoService == null)
			throw new ConfigurationException("Serviço de acesso não informado.");
				
		return acessoService;
	}
	
	public MessageService getMsgService() {
		
		if (this.msgService == null)
			throw new ConfigurationException("MessageService não configurado");
		
		return msgService;
	}
	
	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}
	
	public void setRotuloPessoa(String rotuloPessoa) {
		this.rotuloPessoa = rotuloPessoa;
	}

	public String getRotuloPessoa() {
		return rotuloPessoa;
	}
	
	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		
		if (this.documentoBO == null)
			throw new ConfigurationException("BO de documento não informado.");
				
		return documentoBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {

		if (this.pedidoBO == null)
			throw new ConfigurationException("BO de pedido não informado.");
		
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
	
	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {

		if (this.cupomFiscalBO == null)
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}
	
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		
		if (this.documentoSaidaBO == null)
			throw new ConfigurationException("BO de documento de saída não informado.");
		
		return documentoSaidaBO;
	}
	
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}
	
	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {

		if (this.documentoEntradaBO == null)
			throw new ConfigurationException("BO de documento de entrada não informado.");
		
		return documentoEntradaBO;
	}

	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}
	
	public void setFormaPagLiqLoteMestreDetalheHelper(FormaPagamentoLiquidacaoLoteMestreDetalheHelper<LiquidacaoDocumento, Bean> formaPagLiqLoteMestreDetalheHelper) {
		this.formaPagLiqLoteMestreDetalheHelper = formaPagLiqLoteMestreDetalheHelper;
	}
	
	public FormaPagamentoLiquidacaoLoteMestreDetalheHelper<LiquidacaoDocumento, Bean> getFormaPagLiqLoteMestreDetalheHelper() {
		
		if (this.formaPagLiqLoteMestreDetalheHelper == null) {
			throw new ConfigurationException("Helper da forma de pagamento da liquidação em lote não informado.");
		}
		
		// Rebinds the payment helper to this helper's current bean on every call, so the helper
		// always works on the same bean.
		this.formaPagLiqLoteMestreDetalheHelper.setBean(this.getBean());
		
		return this.formaPagLiqLoteMestreDetalheHelper;
	}

	public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
		
		if (liquidacaoDocumentoService == null)
			throw new ConfigurationException("O serviço de liquidação de documentos não foi configurado corretamente.");
				
		return liquidacaoDocumentoService;
	}

	public void setLiquidacaoDocumentoService(LiquidacaoDocumentoService liquidacaoDocumentoService) {
		this.liquidacaoDocumentoService = liquidacaoDocumentoService;
	}
	
	public void setReciboLiquidacaoBean(DialogoImpressaoBean<LiquidacaoDocumento> reciboLiquidacaoBean) {
		this.reciboLiquidacaoBean = reciboLiquidacaoBean;
	}
	
	public DialogoImpressaoBean<LiquidacaoDocumento> getReciboLiquidacaoBean() {
		
		if (reciboLiquidacaoBean == null) {
			throw new ConfigurationException("O bean de impressão do recibo não foi configurado corretamente.");
		}
		
		return reciboLiquidacaoBean;
	}
	
	public void setJurosMultaService(JurosMultasService jurosMultaService) {
		this.jurosMultaService = jurosMultaService;
	}

	public JurosMultasService getJurosMultaService() {
		
		if (jurosMultaService == null)
			throw new ConfigurationException("O serviço de cálculo de juros e multas não foi configurado corretamente.");
				
		return jurosMultaService;
	}
	
	public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
		this.formaPagamentoBO = formaPagamentoBO;
	}

	public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
		
		if (formaPagamentoBO == null)
			throw new ConfigurationException("O BO de forma de pagamento não foi configurado corretamente.");
				
		return formaPagamentoBO;
	}

	public ParametroContasReceber getParametroContasReceber() {
		
		if (this.parametroContasReceber == null)
			throw new ConfigurationException("O parâmetro de contas a receber não foi configurado corretamente");
		
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}
	
	public ParametroContasPagar getParametroContasPagar() {
		
		if (this.parametroContasPagar == null)
			throw new ConfigurationException("O Parametro de contas a pagar não foi injetado corretamente");
		
		return parametroContasPagar;
	}

	public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}

	public ParametroContas getParametroContas() {
		
		if(this.parametroContas == null) {
			throw new ConfigurationException("O Parametro de contas não foi injetado corretamente");
		}
		
		return this.parametroContas;
	}
	
	public void setParametroContas(ParametroContas parametroContas) {
		this.parametroContas = parametroContas;
	}

	public void setCondicaoPagamentoBO(CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO) {
		this.condicaoPagamentoBO = condicaoPagamentoBO;
	}
	
	public CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
		
		if (this.condicaoPagamentoBO == null) {
			throw new ConfigurationException("O BO de condição de pagamento não foi configurado corretamente.");
		}
		
		return this.condicaoPagamentoBO;
	}
	
	public ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> getProdutoBandeiraCartaoBO() {
		
		if (this.produtoBandeiraCartaoBO == null) {
			throw new ConfigurationException("O BO de produto bandeira cartão não foi configurado corretamente.");
		}
		
		return this.produtoBandeiraCartaoBO;
	}

	public void setProdutoBandeiraCartaoBO(ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO) {
		this.produtoBandeiraCartaoBO = produtoBandeiraCartaoBO;
	}
	
	public Boolean getRenderizaOpcaoLiquidacaoAut() {
		// Depends only on the label, true for suppliers; the value stored by the setter is not
		// read here.
		if(this.getRotuloPessoa().equals("Fornecedor")) {
			return true;
		}
		return false;
	}

	public void setRenderizaOpcaoLiquidacaoAut(Boolean renderizaOpcaoLiquidacaoAut) {
		this.renderizaOpcaoLiquidacaoAut = renderizaOpcaoLiquidacaoAut;
	}

	public Double getTotalBrutoSelecionadoPag() {
		// Gross selected amount: each selected row's document value less what has already been
		// paid, ignoring interest, fine and discount; for example, 150 - 50 gives 100.
		this.totalBrutoSelecionadoPag = 0.0;
		for (DocumentoLiquidacaoLote doc : NullUtil.collectionNotNull(this.getDocumentos())) {
			if(NullUtil.booleanNotNull(doc.getSelecionado())) {
				this.totalBrutoSelecionadoPag += (doc.getValorDoc() - NullUtil.doubleNotNull(doc.getDocumento().getValorPago())); 
			}
		}
		return totalBrutoSelecionadoPag;
	}

	public void setTotalBrutoSelecionadoPag(Double totalBrutoSelecionadoPag) {
		this.totalBrutoSelecionadoPag = totalBrutoSelecionadoPag;
	}

	/**
	 * The renegotiation discount, interest and fine entered on screen; they only affect the totals
	 * through calculaTotalSelecionado.
	 */
	@Override
	public Double getDescontoRenegociacao() {
		return descontoRenegociacao;
	}

	@Override
	public void setDescontoRenegociacao(Double descontoRenegociacao) {
		this.descontoRenegociacao = descontoRenegociacao;
	}

	@Override
	public Double getJurosRenegociacao() {
		return jurosRenegociacao;
	}

	@Override
	public void setJurosRenegociacao(Double jurosRenegociacao) {
		this.jurosRenegociacao = jurosRenegociacao;
	}

	@Override
	public Double getMultaRenegociacao() {
		return multaRenegociacao;
	}

	@Override
	public void setMultaRenegociacao(Double multaRenegociacao) {
		this.multaRenegociacao = multaRenegociacao;
	}

	/**
	 * Set to the plain selected total by informaTodos, totalizaDados and calculaTotalSelecionado.
	 */
	public Double getTotalLiquidoAPagar() {
		return totalLiquidoAPagar;
	}

	public void setTotalLiquidoAPagar(Double totalLiquidoAPagar) {
		this.totalLiquidoAPagar = totalLiquidoAPagar;
	}

	/**
	 * Receipt sections read by the page after imprimirRecibo or imprimirReciboUltimoPojo, and null
	 * after limpa.
	 */
	public String getReciboBobinaMatricialCabecalho() {
		return reciboBobinaMatricialCabecalho;
	}

	public void setReciboBobinaMatricialCabecalho(String reciboBobinaMatricialCabecalho) {
		this.reciboBobinaMatricialCabecalho = reciboBobinaMatricialCabecalho;
	}

	public String getReciboBobinaMatricialDocsLiquidados() {
		return reciboBobinaMatricialDocsLiquidados;
	}

	public void setReciboBobinaMatricialDocsLiquidados(String reciboBobinaMatricialDocsLiquidados) {
		this.reciboBobinaMatricialDocsLiquidados = reciboBobinaMatricialDocsLiquidados;
	}

	public String getReciboBobinaMatricialJurosMultaFormaPagamento() {
		return reciboBobinaMatricialJurosMultaFormaPagamento;
	}

	public void setReciboBobinaMatricialJurosMultaFormaPagamento(String reciboBobinaMatricialJurosMultaFormaPagamento) {
		this.reciboBobinaMatricialJurosMultaFormaPagamento = reciboBobinaMatricialJurosMultaFormaPagamento;
	}

	public String getReciboBobinaMatricialDocsAgrupamento() {
		return reciboBobinaMatricialDocsAgrupamento;
	}

	public void setReciboBobinaMatricialDocsAgrupamento(String reciboBobinaMatricialDocsAgrupamento) {
		this.reciboBobinaMatricialDocsAgrupamento = reciboBobinaMatricialDocsAgrupamento;
	}

	public String getReciboBobinaMatricialRodape() {
		return reciboBobinaMatricialRodape;
	}

	public void setReciboBobinaMatricialRodape(String reciboBobinaMatricialRodape) {
		this.reciboBobinaMatricialRodape = reciboBobinaMatricialRodape;
	}

	/**
	 * Needed only when filtering across all branches, to load the user's settlement branches.
	 */
	public UsuarioBO<Usuario> getUsuarioBO() {
		
		if (this.usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não configurado.");
		}
		
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	
	/**
	 * Builds the roll/matrix receipt sections and throws when it has not been injected.
	 */
	public ReciboLiquidacaoService getReciboLiquidacaoService() {
		
		if(this.reciboLiquidacaoService == null) {
			throw new ConfigurationException("BO do recibo da liquidação não configurado.");
		}
		
		return reciboLiquidacaoService;
	}
	
	public void setReciboLiquidacaoService(ReciboLiquidacaoService reciboLiquidacaoService) {
		this.reciboLiquidacaoService = reciboLiquidacaoService;
	}
	
}
