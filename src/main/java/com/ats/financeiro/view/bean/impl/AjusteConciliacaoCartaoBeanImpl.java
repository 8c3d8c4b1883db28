/*
 * Backing bean for a screen that adjusts card payment conciliations: it lists conciliation results
 * through the inherited search and the matching receivable documents, and lets the user fix them
 * before saving. Each filtering pass fills both lists, then drops the two helpers so that no
 * pending edits carry over. SelecaoDocumentoCartaoHelper records which payment a group of
 * conciliations sharing a financing key should be linked to. CorrecaoDocumentoHelper records a
 * correction action per card return. gravar hands both maps to the facade in one call and then
 * filters again, which discards both helpers.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.financeiro.facade.AjusteConciliacaoCartaoFacade;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAcao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.faces.model.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AjusteConciliacaoCartaoBeanImpl
		extends
		GenericPesquisaSemLuceneManutencaoBean<AjusteConciliacaoAux, AjusteConciliacaoFilter> {
	private static final long serialVersionUID = 3695120351902831765L;
	private static final Logger logger = LoggerFactory
			.getLogger(AjusteConciliacaoCartaoBeanImpl.class);

	/**
	 * Lazily paged list built from the facade paginator. It stays null until the first filtering,
	 * and getDocumentosReceber returns an empty list in that case.
	 */
	private List<AjusteConciliacaoDocAux> documentosReceber;

	private TabelaOrdenavelHelper<AjusteConciliacaoDocAux> tabelaReceber;

	private OrigemDocumentoFinanceiro origemSelecionada;
	private OrigemPopupHelper popupOrigemDocumento;

	private SelecaoDocumentoCartaoHelper selecao;
	private CorrecaoDocumentoHelper correcao;

	@Override
	protected void efetuaFiltragem() {
		// The superclass must run first, because listaReceber below reads the search results it
		// fills through getDadosPesquisa.
		super.efetuaFiltragem();
		efetuaFiltragemDocumentosReceber();

		// Setting the helpers to null discards unsaved links and actions; the getters build fresh
		// helpers with empty maps on their next call.
		this.selecao = null;
		this.correcao = null;
	}

	private void efetuaFiltragemDocumentosReceber() {
		Paginator<AjusteConciliacaoDocAux> paginator = getAjusteConciliacaoCartaoFacade()
				.listaReceber(getFiltro(), getDadosPesquisa());
		this.documentosReceber = PaginatorUtil.lazyList(paginator);
	}

	private AjusteConciliacaoCartaoFacade getAjusteConciliacaoCartaoFacade() {
		return (AjusteConciliacaoCartaoFacade) getFacade();
	}

	public TabelaOrdenavelHelper<AjusteConciliacaoDocAux> getTabelaReceber() {
		ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
		// The name is recomputed on every call but is captured only when the helper is first
		// built, so a view named "x" keeps the table configuration "x-receber".
		String nomeView = getNomeView() + "-" + "receber";
		if (this.tabelaReceber == null) {
			AbstractTabelaOrdenavelHelper<AjusteConciliacaoDocAux> helper = new AbstractTabelaOrdenavelHelper<AjusteConciliacaoDocAux>() {
				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				protected List<AjusteConciliacaoDocAux> getListaDados() {
					// Delegating to the getter rather than the field means the table sees each new
					// lazy list after refiltering, and an empty list before any search.
					return getDocumentosReceber();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected void atualizaOrdenacao(
						Collection<SearchFilterColumn> colunas) {

				}
			};
			// The receivables table shows 7 rows per page by default.
			helper.setDefaultMaximoLinhas(7);
			this.tabelaReceber = helper;
		}
		return this.tabelaReceber;
	}

	private List<AjusteConciliacaoDocAux> getDocumentosReceber() {
		if (this.documentosReceber == null) {
			this.documentosReceber = Collections.emptyList();
		}
		return documentosReceber;
	}

	public void exibeOrigem(OrigemDocumentoFinanceiro origem) {
		// The popup reads the origin back through getOrigem, so this field must be set before
		// exibir is called.
		this.origemSelecionada = origem;
		getPopupOrigemDocumento().exibir();
	}

	public OrigemPopupHelper getPopupOrigemDocumento() {
		if (this.popupOrigemDocumento == null) {
			this.popupOrigemDocumento = new OrigemPopupHelper();
		}
		return this.popupOrigemDocumento;
	}

	public SelecaoDocumentoCartaoHelper getSelecao() {
		if (this.selecao == null) {
			this.selecao = new SelecaoDocumentoCartaoHelper();
		}
		return selecao;
	}

	public CorrecaoDocumentoHelper getCorrecao() {
		if (this.correcao == null) {
			this.correcao = new CorrecaoDocumentoHelper();
		}
		return this.correcao;
	}

	public class OrigemPopupHelper extends AbstractPopupHelper {

		public String getSufixoTemplate() {
			// Returns the literal text "null" when there is no origin or its sigla is empty;
			// otherwise it returns the sigla in lower case, so "ABC" gives "abc".
			return getOrigem() == null || NullUtil.isEmpty(getOrigem().getSiglaOrigem()) ? "null"
					: getOrigem().getSiglaOrigem().toLowerCase();
		}

		public OrigemDocumentoFinanceiro getOrigem() {
			return origemSelecionada;
		}

	}

	/**
	 * View entry point for a conciliation row. The result comes from the selection helper's cache,
	 * so repeated calls for the same row during one render reuse one adapter.
	 */
	public DadoAssociacaoCartao selecaoCartao(
			AjusteConciliacaoAux ajusteConciliacaoCartaoAux) {
		return getSelecao().porCartao(ajusteConciliacaoCartaoAux);
	}

	public DadoAssociacaoDoc selecaoReceber(
			AjusteConciliacaoDocAux ajusteConciliacaoAux) {
		return getSelecao().porReceber(ajusteConciliacaoAux);
	}

	/**
	 * Sends the payment links and the correction actions together. On success it refilters, which
	 * clears both helpers. On failure it only shows the message, so the pending edits remain for
	 * another attempt.
	 */
	public void gravar() {
		logger.info("Entrando em gravar()");
		try {
			getAjusteConciliacaoCartaoFacade().grava(
					getSelecao().getConciliacoesPorPagamento(),
					getCorrecao().getAcoesPorRetorno());
			getMsgService().info("Títulos atualizados.");
			efetuaFiltragem();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * Holds links that the user creates between a payment id and every conciliation sharing a
	 * financing key. It also serves per-row display adapters that show whether a row is affected
	 * by those links.
	 */
	public class SelecaoDocumentoCartaoHelper {
		private String chaveFinanciamento;
		private Long pagamentoId;

		/**
		 * Maps a payment id to the conciliations assigned to it. This map is passed to the facade
		 * as-is when saving.
		 */
		private final Map<Long, List<AjusteConciliacaoAux>> conciliacoesPorPagamento;

		/**
		 * Reverse lookup from a conciliation to its assigned payment id; the card-row cache uses
		 * it to decide whether a row counts as altered.
		 */
		private final Map<AjusteConciliacaoAux, Long> pagamentoPorConciliacao;

		/**
		 * Grouping of the current search results by financing key. It is built on first use and
		 * lives as long as this helper does.
		 */
		private Map<String, List<AjusteConciliacaoAux>> conciliacoesPorChave;

		private final LoadingCache<AjusteConciliacaoAux, DadoAssociacaoCartao> porCartao;

		private final LoadingCache<AjusteConciliacaoDocAux, DadoAssociacaoDoc> porReceber;

		public SelecaoDocumentoCartaoHelper() {
			super();
			conciliacoesPorPagamento = new HashMap<Long, List<AjusteConciliacaoAux>>();
			pagamentoPorConciliacao = new HashMap<AjusteConciliacaoAux, Long>();

			// The cache has no size limit or expiry. An adapter reflects the links as they stood
			// when it was loaded, which is why incluir clears both caches after every change.
			this.porCartao = CacheBuilder
					.newBuilder()
					.build(new CacheLoader<AjusteConciliacaoAux, DadoAssociacaoCartao>() {
						@Override
						public DadoAssociacaoCartao load(
								AjusteConciliacaoAux cartao) throws Exception {
							if (pagamentoPorConciliacao.containsKey(cartao)) {
								return new DadoAssociacaoCartaoAlteradoAdapter(
										cartao);
							} else {
								return new DadoAssociacaoCartaoInalteradoAdapter(
										cartao);
							}
						}
					});
			// A receivable counts as altered only when its payment id has a non-empty list of
			// linked conciliations; otherwise it shows its own card data.
			this.porReceber = CacheBuilder
					.newBuilder()
					.build(new CacheLoader<AjusteConciliacaoDocAux, DadoAssociacaoDoc>() {
						@Override
						public DadoAssociacaoDoc load(
								AjusteConciliacaoDocAux docAux) throws Exception {
							if (!conciliacoesPorPagamento.isEmpty()) {
								List<AjusteConciliacaoAux> cartoes = conciliacoesPorPagamento
										.get(docAux.getDoc().getPagamentoId());
								if (!NullUtil.isEmpty(cartoes)) {
									return new DadoAssociacaoDocAlteradoAdapter(
											cartoes);
								}
							}
							return new DadoAssociacaoDocInalteradoAdapter(
									docAux);
						}
					});
		}

		public String getChaveFinanciamento() {
			return chaveFinanciamento;
		}

		public void setChaveFinanciamento(String chaveFinanciamento) {
			this.chaveFinanciamento = chaveFinanciamento;
		}

		public Long getPagamentoId() {
			return pagamentoId;
		}

		public void setPagamentoId(Long pagamentoId) {
			this.pagamentoId = pagamentoId;
		}

		public void incluir() {
			try {
				// Requires a non-empty financing key and a payment id greater than zero;
				// validaParametros throws, and the catch shows the message.
				new ValidationDSL()
						.naoVazio("chave do financiamento",
								getChaveFinanciamento())
						.maiorQueZero("ID do pagamento", getPagamentoId())
						.validaParametros();

				List<AjusteConciliacaoAux> conciliacoes = getConciliacoesPorChave()
						.get(getChaveFinanciamento());
				if (conciliacoes == null) {
					throw new IllegalArgumentException(
							"Chave do financiamento não encontrada.");
				}

				// Adding the same payment id again replaces its list of conciliations in this map,
				// and a key already linked to another payment is moved to this one.
				conciliacoesPorPagamento.values().remove(conciliacoes);
				conciliacoesPorPagamento.put(getPagamentoId(), conciliacoes);
				for (AjusteConciliacaoAux conc : conciliacoes) {
					pagamentoPorConciliacao.put(conc, getPagamentoId());
				}

				// Both caches are cleared after both maps have been updated, so the next render
				// rebuilds every adapter from the new links.
				porCartao.invalidateAll();
				porReceber.invalidateAll();
			} catch (Exception e) {
				getMsgService().exception(e);
			}
		}

		public DadoAssociacaoCartao porCartao(AjusteConciliacaoAux cartao) {
			// getUnchecked rethrows any loader failure as an unchecked exception instead of a
			// checked one.
			return this.porCartao.getUnchecked(cartao);
		}

		public DadoAssociacaoDoc porReceber(AjusteConciliacaoDocAux docAux) {
			return this.porReceber.getUnchecked(docAux);
		}

		/**
		 * Example: three results with keys A, A and B give {A:[r1,r2], B:[r3]}, with the order of
		 * the search kept inside each list.
		 */
		private Map<String, List<AjusteConciliacaoAux>> getConciliacoesPorChave() {
			if (this.conciliacoesPorChave == null) {
				Map<String, List<AjusteConciliacaoAux>> mapa = new HashMap<String, List<AjusteConciliacaoAux>>();
				for (AjusteConciliacaoAux aju : getDadosPesquisa()) {
					String chave = aju.getResultado().getChaveFinanciamento();
					List<AjusteConciliacaoAux> parcelas = mapa.get(chave);
					if (parcelas == null) {
						parcelas = new ArrayList<>();
						mapa.put(chave, parcelas);
					}
					parcelas.add(aju);
				}
				this.conciliacoesPorChave = mapa;
			}
			return conciliacoesPorChave;
		}

		public Map<Long, List<AjusteConciliacaoAux>> getConciliacoesPorPagamento() {
			return this.conciliacoesPorPagamento;
		}

		private abstract class AbstractDadoAssociacaoCartao implements
				DadoAssociacaoCartao {
			/**
			 * Gives the view the cell class "alterado" for changed rows and an empty class for all
			 * others.
			 */
			@Override
			public String getCssCelula() {
				return isAlterado() ? "alterado" : "";
			}
		}

		private abstract class AbstractDadoAssociacaoDoc implements
				DadoAssociacaoDoc {
			@Override
			public String getCssCelula() {
				return isAlterado() ? "alterado" : "";
			}
		}

		/**
		 * Shows the receivable document already attached to the conciliation result, with empty
		 * text when the document or its type is absent.
		 */
		private class DadoAssociacaoCartaoInalteradoAdapter extends
				AbstractDadoAssociacaoCartao {
			private final DocumentoReceber doc;

			public DadoAssociacaoCartaoInalteradoAdapter(
					AjusteConciliacaoAux cartao) {
				super();
				this.doc = cartao.getResultado().getReceber();
			}

			@Override
			public boolean isAlterado() {
				return false;
			}

			@Override
			public String getTd() {
				return this.doc == null || this.doc.getTipoDocumento() == null ? ""
						: this.doc.getTipoDocumento().getTipoDocto();
			}

			@Override
			public String getNumeroDocumentoReceber() {
				return this.doc == null ? "" : this.doc.getCodigoDocumento();
			}

		}

		/**
		 * Shows the fixed text "??" in both fields and does not read the row it receives.
		 */
		private class DadoAssociacaoCartaoAlteradoAdapter extends
				AbstractDadoAssociacaoCartao {
			public DadoAssociacaoCartaoAlteradoAdapter(
					AjusteConciliacaoAux cartao) {
				super();

			}

			@Override
			public boolean isAlterado() {
				return true;
			}

			@Override
			public String getTd() {
				return "??";
			}

			@Override
			public String getNumeroDocumentoReceber() {
				return "??";
			}

		}

		private class DadoAssociacaoDocInalteradoAdapter extends
				AbstractDadoAssociacaoDoc {
			private final AjusteConciliacaoDocAux.DadoReceber dado;

			public DadoAssociacaoDocInalteradoAdapter(
					AjusteConciliacaoDocAux docAux) {
				super();
				this.dado = docAux.getDoc();
			}

			@Override
			public boolean isAlterado() {
				return false;
			}

			@Override
			public String getCodigoAutorizacaoCartao() {
				return dado.getCodigoAutorizacaoCartao();
			}

			@Override
			public String getNumeroDocumentoCartao() {
				return dado.getNumeroDocumentoCartao();
			}

			@Override
			public String getNumeroRoCartao() {
				return dado.getNumeroRoCartao();
			}

		}

		/**
		 * Shows the card data of the first linked conciliation's return. The loader builds this
		 * adapter only for a non-empty list.
		 */
		private class DadoAssociacaoDocAlteradoAdapter extends
				AbstractDadoAssociacaoDoc {
			private final RetornoPagamentoCartaoV4 cartao;

			public DadoAssociacaoDocAlteradoAdapter(
					List<AjusteConciliacaoAux> cartoes) {
				super();
				AjusteConciliacaoAux conciliacao = CollectionUtil
						.primeiro(cartoes);
				this.cartao = conciliacao.getResultado().getRetorno();
			}

			@Override
			public boolean isAlterado() {
				return true;
			}

			@Override
			public String getCodigoAutorizacaoCartao() {
				return this.cartao.getNumeroAutorizacao();
			}

			@Override
			public String getNumeroDocumentoCartao() {
				return this.cartao.getNumeroDocumento();
			}

			@Override
			public String getNumeroRoCartao() {
				return this.cartao.getNumeroRO();
			}
		}

	}

	/**
	 * Row data that the view reads for a conciliation (card) line in the selection table.
	 */
	public interface DadoAssociacaoCartao {
		boolean isAlterado();

		String getCssCelula();

		String getTd();

		String getNumeroDocumentoReceber();
	}

	/**
	 * Row data that the view reads for a receivable document line in the selection table.
	 */
	public interface DadoAssociacaoDoc {
		boolean isAlterado();

		String getCssCelula();

		String getCodigoAutorizacaoCartao();

		String getNumeroDocumentoCartao();

		String getNumeroRoCartao();
	}

	/**
	 * Popup that edits one correction action for the return behind a selected conciliation row.
	 * Confirmed actions are kept per return id until saving or the next filtering.
	 */
	public class CorrecaoDocumentoHelper extends AbstractPopupHelper {
		/**
		 * Only results whose status is in this set can be adjusted; any other status makes
		 * podeSerAjustado false.
		 */
		private final Set<StatusRetornoCartao> STATUS_MODIFICAVEIS = CollectionUtil
				.unmodifiableSetOf(StatusRetornoCartao.PENDENTE,
						StatusRetornoCartao.VALOR_SUPERIOR,
						StatusRetornoCartao.VALOR_INFERIOR,
						StatusRetornoCartao.TOTAL_DIVERGE,
						StatusRetornoCartao.QTD_PARCELAS_DIVERGE,
						StatusRetornoCartao.DATA_VENCIMENTO_DIVERGE,
						StatusRetornoCartao.OPERADORA_DIFERE,
						StatusRetornoCartao.CONTA_BANCARIA_NAO_CADASTRADA);

		/**
		 * Keyed by the id of the first return parcel of a conciliation, so all rows that resolve
		 * to the same return share one action.
		 */
		private Map<Long, AjusteConciliacaoAcao> acoesPorRetorno = new HashMap<Long, AjusteConciliacaoAcao>();

		private AjusteConciliacaoAux ajuste;

		private List<RetornoCartao> parcelas;

		private List<String> problemas;

		private List<SelectItem> listaAdministradoras;

		private RequestReference<List<SelectItem>> planos;

		private AjusteConciliacaoAcao ac;

		private boolean podeAjustarDataValor;
		private boolean podeReparcelar;
		private boolean podeTrocarOperadora;

		private final LoadingCache<ConciliacaoCartaoConfirmacao.ResultadoConciliacao, Long> retornoPorConciliacao;

		{
			// Maps a conciliation result to the id of its first return parcel, which is the key of
			// acoesPorRetorno. It holds at most 100 entries for 5 seconds after loading, so the
			// per-row calls to acaoDe and temAcao during a render do not each query the facade.
			this.retornoPorConciliacao = CacheBuilder
					.newBuilder()
					.maximumSize(100)
					.expireAfterWrite(5, TimeUnit.SECONDS)
					.build(new CacheLoader<ConciliacaoCartaoConfirmacao.ResultadoConciliacao, Long>() {
						@Override
						public Long load(
								ConciliacaoCartaoConfirmacao.ResultadoConciliacao res)
								throws Exception {
							List<RetornoCartao> parcs = getAjusteConciliacaoCartaoFacade()
									.listaParcelas(res);
							RetornoCartao retorno = CollectionUtil
									.primeiro(parcs);
							return chaveRetorno(retorno);
						}
					});
		}

		/**
		 * Opens the popup for one row. It loads the row's parcels and copies its error messages,
		 * then starts a new action that takes on any action already confirmed for the same return,
		 * so the user resumes their earlier edit.
		 */
		public void selecionarAcao(AjusteConciliacaoAux ajuste) {
			this.ajuste = ajuste;

			this.parcelas = getAjusteConciliacaoCartaoFacade().listaParcelas(
					ajuste.getResultado());

			this.problemas = new ArrayList<>(ajuste.getResultado()
					.getMensagens().getErros());

			RetornoCartao retorno = CollectionUtil.primeiro(this.parcelas);

			this.ac = new AjusteConciliacaoAcao();

			AjusteConciliacaoAcao acaoAnteriormenteSelecionada = acoesPorRetorno
					.get(chaveRetorno(retorno));
			if (acaoAnteriormenteSelecionada != null) {
				ClassUtil.copiaPropriedades(acaoAnteriormenteSelecionada,
						this.ac);
			}

			// The return is set after the copy, so the first parcel just loaded always replaces
			// any return held by the earlier action.
			this.ac.setRetorno(retorno);

			// All three flags are reset, then at most one is set, with this priority: operator
			// change, then reparcelling, then date/value. For example, parcels with both
			// OPERADORA_DIFERE and QTD_PARCELAS_DIVERGE enable only the operator change.
			this.podeAjustarDataValor = false;
			this.podeReparcelar = false;
			this.podeTrocarOperadora = false;

			if (isAjustavel()) {
				if (operadoraDiverge()) {
					this.podeTrocarOperadora = true;
				} else if (quantidadeParcelasDiverge()) {
					this.podeReparcelar = true;
					// The plan lookup uses the action after its return has been set.
					this.ac.setPlano(getAjusteConciliacaoCartaoFacade()
							.buscaPlano(this.ac));
				} else {
					this.podeAjustarDataValor = true;
				}
			}
			this.listaAdministradoras = null; // zera em função da operadora
			// selecionada
			this.exibir();
		}

		public AjusteConciliacaoAcao acaoDe(AjusteConciliacaoAux ajuste) {
			// A row with no result has no action. Otherwise the return id comes from the cache and
			// is looked up among the confirmed actions.
			if (ajuste == null || ajuste.getResultado() == null) {
				return null;
			}

			Long retornoId = retornoPorConciliacao.getUnchecked(ajuste
					.getResultado());
			return acoesPorRetorno.get(retornoId);
		}

		public boolean temAcao(AjusteConciliacaoAux ajuste) {
			AjusteConciliacaoAcao ac = acaoDe(ajuste);
			if (ac != null) {
				// A stored action counts only when it changes something: date, value, reparcelling
				// or administrator. An action with none of these set gives false.
				if (ac.isAjustaData() || ac.isAjustaValor()
						|| ac.isReparcela() || ac.getAdministradora() != null) {
					return true;
				}
			}
			return false;
		}

		public boolean isItemAjustavel(AjusteConciliacaoAux ajuste) {
			return podeSerAjustado(ajuste.getResultado());
		}

		public void confirmar() {
			try {
				// A plan is required whenever reparcelling is chosen or an administrator is
				// picked; isRequerPlano applies the same rule. A failed check leaves the popup
				// open and shows the message.
				new ValidationDSL()
						.falso("Para o reparcelamento, o plano do cartão não pode ficar em branco.",
								getAcao().isReparcela()
										&& getAcao().getPlano() == null)
						.falso("Para a troca de operadora, o plano do cartão não pode ficar em branco.",
								getAcao().getAdministradora() != null
										&& getAcao().getPlano() == null)
						.valida();

				// Confirming again for the same return replaces the earlier action.
				acoesPorRetorno.put(chaveRetorno(getAcao().getRetorno()),
						getAcao());
				retornoPorConciliacao.invalidateAll();
				ocultar();
			} catch (Exception e) {
				getMsgService().exception(e);
			}
		}

		private Long chaveRetorno(RetornoCartao ret) {
			return ret.getId();
		}

		public boolean isAjustavel() {
			// Reads the row stored by selecionarAcao, so the popup must have been opened at least
			// once.
			ConciliacaoCartaoConfirmacao.ResultadoConciliacao res = ajuste
					.getResultado();
			return podeSerAjustado(res);
		}

		public boolean isRequerPlano() {
			// Tells the view to require a plan under the same condition that confirmar enforces.
			if (getAcao() == null) {
				return false;
			}

			if (!getAcao().isReparcela() && getAcao().getAdministradora() == null) {
				return false;
			}

			return true;
		}

		public int getQuantidadeParcelas() {
			// With no action the count is 0; otherwise it is read from the current return.
			return getAcao() == null ? 0 : NullUtil.integerNotNull(
					getAcao().getRetorno().getQuantidadeParcelas()).intValue();
		}

		private boolean podeSerAjustado(
				ConciliacaoCartaoConfirmacao.ResultadoConciliacao res) {
			// A null result, or a status outside STATUS_MODIFICAVEIS, is never adjustable.
			if (res == null || !STATUS_MODIFICAVEIS.contains(res.getStatus())) {
				return false;
			}
			return true;
		}

		/**
		 * True when any parcel, not just the first, reports a different number of installments.
		 */
		private boolean quantidadeParcelasDiverge() {
			for (RetornoCartao ret : this.parcelas) {
				if (ret.getStatus() == StatusRetornoCartao.QTD_PARCELAS_DIVERGE) {
					return true;
				}
			}
			return false;
		}

		/**
		 * True when any parcel reports a different operator; selecionarAcao checks this before the
		 * installment count.
		 */
		private boolean operadoraDiverge() {
			for (RetornoCartao ret : this.parcelas) {
				if (ret.getStatus() == StatusRetornoCartao.OPERADORA_DIFERE) {
					return true;
				}
			}
			return false;
		}

		public AjusteConciliacaoAux getAjuste() {
			return ajuste;
		}

		public List<RetornoCartao> getParcelas() {
			return parcelas;
		}

		public List<String> getProblemas() {
			return problemas;
		}

		public AjusteConciliacaoAcao getAcao() {
			return this.ac;
		}

		public boolean isPodeAjustarDataValor() {
			return this.podeAjustarDataValor;
		}

		public boolean isPodeReparcelar() {
			return this.podeReparcelar;
		}

		public boolean isPodeTrocarOperadora() {
			return this.podeTrocarOperadora;
		}

		public Map<Long, AjusteConciliacaoAcao> getAcoesPorRetorno() {
			return this.acoesPorRetorno;
		}

		public List<SelectItem> getListaAdministradoras() {
			// Built once per popup opening from the current return's operator, because
			// selecionarAcao resets it to null. With no action or return the list is empty.
			if (this.listaAdministradoras == null) {
				if (getAcao() == null || getAcao().getRetorno() == null) {
					this.listaAdministradoras = Collections.emptyList();
				} else {
					List<ChaveValor<String, String>> cvs = getAjusteConciliacaoCartaoFacade()
							.listaAdministradoras(
									getAcao().getRetorno().getOperadora());
					this.listaAdministradoras = SelectItemUtil
							.converteLista(cvs);
				}
			}
			return this.listaAdministradoras;
		}

		public List<SelectItem> getPlanos() {
			// When no list is available it asks the facade for the plans of the current action,
			// and returns an empty list when there is no action.
			List<SelectItem> lista = planos == null ? null : planos.get();
			if (lista == null) {
				AjusteConciliacaoAcao acao = getAcao();
				lista = acao == null ? Collections.<SelectItem> emptyList()
						: SelectItemUtil
								.converteLista(getAjusteConciliacaoCartaoFacade()
										.listaPlanos(acao));
			}
			return lista;
		}

	}

}
