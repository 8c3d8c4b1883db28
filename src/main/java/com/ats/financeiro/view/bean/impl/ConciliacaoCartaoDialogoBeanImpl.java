/*
 * Drives a card reconciliation dialog in two rounds. The first confirmation gets the file text
 * from an upload, from the webservice for a date, or from a stored record whose id is in the
 * request. The facade turns that text into reconciliations, which are grouped by movement type in
 * conciliacoesPorTipo. The keys of that map decide which table is shown and make the next
 * confirmation send everything back to the facade's concilia. Each table helper is built on first
 * access and cached until limpaTabelas clears it. The advance summary and the PDF report both draw
 * on the ANTECIPACAO and PAG_FLEX entries.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.financeiro.facade.ConciliacaoCartaoFacade;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao.ResultadoConciliacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento.Dado;
import com.ats.financeiro.model.pojo.auxiliar.DadoRelatorioResumoAntecipacao.SumarioRelatorioResumoAntecipacao;
import com.ats.financeiro.model.pojo.enumeration.TipoFlex;
import com.ats.financeiro.model.pojo.filtro.ConciliacaoCartaoRelatorioFilter;
import com.ats.financeiro.model.util.ConciliacaoCartaoUtil;
import com.ats.financeiro.service.relatorio.ConciliacaoCartaoRelatorioService;
import com.ats.financeiro.view.bean.ConciliacaoCartaoDialogoBean;
import com.ats.financeiro.view.helper.ConciliacaoConfirmacaoPopupHelper;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.TempDataHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.google.common.collect.Iterables;
import com.sun.faces.config.ConfigurationException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação dos beans de diálogo da fachada de conciliação de cartão.
 */
public class ConciliacaoCartaoDialogoBeanImpl extends AbstractDialogoBean implements ConciliacaoCartaoDialogoBean {
	
	private static final long serialVersionUID = 5808451917286487931L;
	private static final Logger logger = LoggerFactory.getLogger(ConciliacaoCartaoDialogoBeanImpl.class);
	private UploadedFile arquivoConciliacao;
	private Date dataReferencia;
	/**
	 * Raw text of the current file, kept so that reprocessar can parse it again without reading
	 * the source a second time.
	 */
	private String conteudoArquivo;
	/**
	 * Stored file record from gravaConteudo, baixaDoWebservice or carregaPeloId; it is passed to
	 * concilia together with the reconciliations.
	 */
	private ArquivoCartaoLido arquivoLido;
	/**
	 * Null until a file is processed. Only the presence of a key matters for visibility, so a type
	 * mapped to an empty collection still shows its table.
	 */
	private Map<TipoMovimentoCartao, Collection<ConciliacaoCartao>> conciliacoesPorTipo;
	/**
	 * Computed on first successful access and then kept until limpaDados clears it.
	 */
	private SumarioRelatorioResumoAntecipacao sumarioAntecipacao;
	/**
	 * Wraps the TempDataHelper id produced by prepararAlteracaoReceber.
	 */
	private RequestReference<Long> receberPreparado;
	private ConciliacaoCartaoFacade conciliacaoCartaoFacade;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private TempDataHelper tempDataHelper;
	private CadastroFacade<DocumentoReceber> documentoReceberFacade;
	private RelatorioFacade<Relatorio, ConciliacaoCartaoRelatorioFilter> fachadaRelatorio;
	private ConciliacaoCartaoRelatorioService conciliacaoCartaoRelatorioService;
	/**
	 * The four table helpers are built lazily; limpaTabelas sets them to null so the next getter
	 * rebuilds them from the current map.
	 */
	private TabelaOrdenavelHelper<ChaveValor<ConciliacaoCartaoConfirmacao, ResultadoConciliacao>> tabelaConfirmacao;
	private TabelaOrdenavelHelper<DadoPagamento> tabelaPagamento;
	private TabelaOrdenavelHelper<ConciliacaoCartaoAntecipacao> tabelaAntecipacao;
	private TabelaOrdenavelHelper<ConciliacaoCartaoAntecipacao> tabelaFlex;
	private ConciliacaoConfirmacaoPopupHelper conciliacaoConfirmacaoPopupHelper;
	private DialogoImpressaoBean<ConciliacaoCartaoRelatorioFilter> dialogoImpressaoBean;

	@Override
	public UploadedFile getArquivoConciliacao() {
		return arquivoConciliacao;
	}
	
	@Override
	public void setArquivoConciliacao(UploadedFile arquivoConciliacao) {
		this.arquivoConciliacao = arquivoConciliacao;
	}

	public Date getDataReferencia() {
		return dataReferencia;
	}
	
	public void setDataReferencia(Date dataReferencia) {
		this.dataReferencia = dataReferencia;
	}

	public Map<TipoMovimentoCartao, Collection<ConciliacaoCartao>> getConciliacoesPorTipo() {
		// Returns an empty map instead of null, so callers can call get directly; an absent type
		// then yields null, which NullUtil.collectionNotNull absorbs.
		return conciliacoesPorTipo == null ? Collections.EMPTY_MAP : conciliacoesPorTipo;
	}
	
	/**
	 * The filter (upload or date) shows only while no movement type is present, that is, before
	 * processing or after the data has been cleared.
	 */
	public boolean isFiltroVisivel() {
		return !isTabelaConfirmacaoVisivel()
				&& !isTabelaPagamentoVisivel()
				&& !isTabelaAntecipacaoVisivel()
				&& !isTabelaFlexVisivel();
	}
	
	public boolean isTabelaConfirmacaoVisivel() {
		return temTipoMovimento(TipoMovimentoCartao.CONFIRMACAO);
	}
	
	public boolean isTabelaPagamentoVisivel() {
		return temTipoMovimento(TipoMovimentoCartao.PAGAMENTO);
	}
	
	public boolean isTabelaAntecipacaoVisivel() {
		return temTipoMovimento(TipoMovimentoCartao.ANTECIPACAO);
	}
	
	public boolean isTabelaFlexVisivel() {
		return temTipoMovimento(TipoMovimentoCartao.PAG_FLEX);
	}
	
	/**
	 * Reads a Long under "idArquivoCarregar" from the request map and, when it is present, loads
	 * and processes that stored file. Any failure, including a value of another type failing the
	 * cast, is reported through the message service instead of being thrown.
	 */
	public void verificaCarregamentoPagina() {
		try {
			Long idArquivoCarregar = (Long) ViewUtil.getRequestMap().get("idArquivoCarregar");
			if (idArquivoCarregar != null) {
				logger.info("Carregando o arquivo de id {}", idArquivoCarregar);
				carregaArquivoDoBanco(idArquivoCarregar);
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * {@inheritDoc}<br><br>
	 * 
	 * O processamento segue a seguinte ordem:<br><br>
	 * <li>
	 * 		<ul>
	 * 			1. Concilia o arquivo já processado, caso exista algum;
	 * 		</ul>
	 * 		<ul>
	 * 			2. Processa o arquivo enviado pelo usuário, se houver;
	 * 		</ul>
	 * 		<ul>
	 * 			3. Baixa o arquivo do webservice e processa.
	 * 		</ul>
	 * </li>
	 */
	@Override
	protected String executaConfirmacao() {
		// An existing result takes precedence: while reconciliations are loaded, a new upload or
		// date is ignored and confirming reconciles what is shown. When none of the three inputs
		// is present, only the tables are cleared.
		if (temAlgumaConciliacao()) {
			conciliacaoArquivoLido();
		} else if (getArquivoConciliacao() != null) {
			leituraArquivo();
		} else if (getDataReferencia() != null) {
			baixaDoWebservice();
		}
		// Runs after every branch, so the getters rebuild their rows from whatever map the branch
		// left behind.
		limpaTabelas();
		return null;
	}

	private boolean temAlgumaConciliacao() {
		// True as soon as any type key exists, even if its collection is empty.
		return !NullUtil.isEmpty(getConciliacoesPorTipo());
	}

	@Override
	protected String executaCancelamento() {
		// Discards inputs, file text and results, which makes the filter visible again.
		limpaDados();
		limpaTabelas();
		return null;
	}

	private void limpaDados() {
		arquivoConciliacao = null;
		dataReferencia = null;
		conteudoArquivo = null;
		conciliacoesPorTipo = null;
		sumarioAntecipacao = null;
	}

	private void limpaTabelas() {
		tabelaAntecipacao = null;
		tabelaConfirmacao = null;
		tabelaPagamento = null;
		tabelaFlex = null;
	}
	
	private boolean temTipoMovimento(TipoMovimentoCartao tipo) {
		// getConciliacoesPorTipo never returns null, so only the key lookup decides the result.
		if (getConciliacoesPorTipo() != null && getConciliacoesPorTipo().containsKey(tipo)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Parses the content already held again, without re-reading or re-storing the file; errors go
	 * to the message service.
	 */
	public String reprocessar() {
		try {
			processaConteudoArquivo();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	@Override
	public long getReceberPreparado() {
		// Resolves to the id stored by prepararAlteracaoReceber, with NullUtil.longNotNull
		// handling the case where nothing was prepared.
		return NullUtil.longNotNull(receberPreparado == null ? null : receberPreparado.get());
	}
	
	@Override
	public void prepararAlteracaoReceber(DocumentoReceber rec) {
		// Reloads the document through the facade and forces loading of its movement and currency
		// before parking it in TempDataHelper. The returned id is wrapped in a RequestReference.
		rec = getDocumentoReceberFacade().busca(rec);
		PersistentUtil.inicializa(rec.getMovimentoDocumento());
		PersistentUtil.inicializa(rec.getMoeda());
		Long ident = getTempDataHelper().put(DocumentoReceber.class, rec);
		this.receberPreparado = new RequestReference<>(ident);
	}

	@Override
	public void exibirPopupPesquisaDocumentos(ConciliacaoCartao conc, ResultadoConciliacao resultado) {
		ConciliacaoConfirmacaoPopupHelper helper = getConciliacaoConfirmacaoPopupHelper();
		// The cast assumes a confirmation; any other ConciliacaoCartao raises ClassCastException
		// here.
		helper.setConciliacao((ConciliacaoCartaoConfirmacao) conc);
		helper.setResultado(resultado);
		helper.exibir();
	}
	
	@Override
	public TabelaOrdenavelHelper<ChaveValor<ConciliacaoCartaoConfirmacao, ResultadoConciliacao>> getTabelaConfirmacao() {
		// Produces one row per (confirmation, result) pair: a confirmation with three results
		// yields three rows, and one with no results yields none. Unlike the other tables,
		// getListaDados reads the map again on each call.
		if (tabelaConfirmacao == null) {
			// Facade and view name are copied into locals so the anonymous helper captures them
			// once.
			ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			String nomeView = getNomeView();
			AbstractTabelaOrdenavelHelper<ChaveValor<ConciliacaoCartaoConfirmacao, ResultadoConciliacao>> tabelaHelper =
					new AbstractTabelaOrdenavelHelper<ChaveValor<ConciliacaoCartaoConfirmacao, ResultadoConciliacao>>() {
						// Left empty, so a sorting change triggers no reordering in this helper.
						protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) { }

						@Override
						protected List<ChaveValor<ConciliacaoCartaoConfirmacao, ResultadoConciliacao>> getListaDados() {
							List<ChaveValor<ConciliacaoCartaoConfirmacao, ResultadoConciliacao>> lista = new ArrayList<>();
							Collection<ConciliacaoCartao> confirmacoes = getConciliacoesPorTipo().get(TipoMovimentoCartao.CONFIRMACAO);
							for (ConciliacaoCartao conc : NullUtil.collectionNotNull(confirmacoes)) {
								if (!(conc instanceof ConciliacaoCartaoConfirmacao)) {
									// Every CONFIRMACAO entry must be a
									// ConciliacaoCartaoConfirmacao; any other kind aborts the
									// whole listing.
									throw new InvalidParameterException("O objeto não é uma conciliação de confirmação.");
								}
								ConciliacaoCartaoConfirmacao conf = (ConciliacaoCartaoConfirmacao) conc;
								for (ResultadoConciliacao res : conf.getResultados()) {
									lista.add(new ChaveValorImpl<>(conf, res));
								}
							}
							return lista;
						}
						
						@Override
						protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
							return fachadaConfiguracao;
						}
						
						@Override
						protected String getNomeView() {
							return nomeView;
						}
					};
			// The first four columns are fixed by default in this table.
			tabelaHelper.setDefaultQuantidadeColunasFixas(4);
			this.tabelaConfirmacao = tabelaHelper;
		}
		return tabelaConfirmacao;
	}

	private void conciliacaoArquivoLido() {
		// Iterables.concat gives a flattened view of all grouped reconciliations, of every type,
		// without copying them. limpaDados then resets the dialog to its filter state.
		getConciliacaoCartaoFacade().concilia(arquivoLido, Iterables.concat(getConciliacoesPorTipo().values()));
		limpaDados();
	}
	
	private void leituraArquivo() {
		// Validated here as well, because the method can fail on a missing upload independently of
		// the check in executaConfirmacao.
		new ValidationDSL()
				.naoNulo("arquivo de conciliação", getArquivoConciliacao())
				.valida();

		Reader reader = null;
		conteudoArquivo = null;
		
		try {
			// The upload is decoded as ISO-8859-1. The text is stored under the uploaded file's
			// name, and that stored record becomes arquivoLido.
			reader = new InputStreamReader(getArquivoConciliacao().getInputStream(), "ISO8859-1");
			conteudoArquivo = IOUtil.leParaString(reader);
			arquivoLido = getConciliacaoCartaoFacade().gravaConteudo(getArquivoConciliacao().getName(), conteudoArquivo);
		} catch (IOException e) {
			// Read failures surface as a ValidationException carrying the IOException as cause.
			throw new ValidationException("Erro ao ler o arquivo.", e);
		} finally {
			// The reader is closed even when reading or storing fails; IOUtil.fecha is called even
			// when the reader is still null.
			IOUtil.fecha(reader);
		}
		// Runs only after a successful read and store; an exception above skips it.
		processaConteudoArquivo();
	}

	private void baixaDoWebservice() {
		new ValidationDSL()
				.naoNulo("data a processar", getDataReferencia())
				.valida();

		// The facade both downloads and returns the record for the date; its content and the
		// record replace the current ones.
		ArquivoCartaoLido arquivo = getConciliacaoCartaoFacade().baixaDoWebservice(getDataReferencia());
		conteudoArquivo = arquivo.getConteudo();
		this.arquivoLido = arquivo;
		processaConteudoArquivo();
	}
	
	private void carregaArquivoDoBanco(Long arquivoId) {
		// Same flow as baixaDoWebservice, but the record comes from the database by id.
		ArquivoCartaoLido arquivo = getConciliacaoCartaoFacade().carregaPeloId(arquivoId);
		conteudoArquivo = arquivo.getConteudo();
		this.arquivoLido = arquivo;
		processaConteudoArquivo();
	}
	
	private void processaConteudoArquivo() {
		// The facade parses the whole text into one flat list, and ConciliacaoCartaoUtil groups it
		// by type. The previous map is replaced, not merged.
		List<ConciliacaoCartao> conciliacoes = getConciliacaoCartaoFacade().processaArquivo(conteudoArquivo);
		this.conciliacoesPorTipo = ConciliacaoCartaoUtil.conciliacoesPorTipo(conciliacoes);
	}

	/**
	 * One row of the payment table, wrapping a payment reconciliation with two MestreDetalhe
	 * holders so its returns and its receivable documents can be shown as sub-lists. The
	 * constructor is private, so rows are created only by getTabelaPagamento.
	 */
	public static class DadoPagamento {
		
		private ConciliacaoCartaoPagamento mestre;
		private MestreDetalhe<?, Dado<RetornoPagamentoCartaoV4>> retornos; 
		private MestreDetalhe<?, Dado<DocumentoReceber>> documentos;
		
		private DadoPagamento(ConciliacaoCartaoPagamento conc) {
			this.mestre = conc;
			this.retornos = new MestreDetalhe<>();
			this.retornos.setDetalhes(conc.getRetornos());
			this.documentos = new MestreDetalhe<>();
			this.documentos.setDetalhes(conc.getDocumentos());
		}
		
		public ConciliacaoCartaoPagamento getMestre() {
			return mestre;
		}
		
		public MestreDetalhe<?, Dado<RetornoPagamentoCartaoV4>> getRetornos() {
			return retornos;
		}
		
		public MestreDetalhe<?, Dado<DocumentoReceber>> getDocumentos() {
			return documentos;
		}
		
	}

	@Override
	public TabelaOrdenavelHelper<DadoPagamento> getTabelaPagamento() {
		// The row list is built once, when the helper is created. The "-pagamento" suffix keeps
		// this table's configuration apart from the confirmation table's.
		if (tabelaPagamento == null) {
			ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			String nomeView = getNomeView() + "-pagamento";
			List<DadoPagamento> lista = new ArrayList<>();
			Collection<ConciliacaoCartao> pagamentos = getConciliacoesPorTipo().get(TipoMovimentoCartao.PAGAMENTO);
			for (ConciliacaoCartao conc : NullUtil.collectionNotNull(pagamentos)) {
				if (!(conc instanceof ConciliacaoCartaoPagamento)) {
					// A PAGAMENTO entry of another class aborts building the table.
					throw new InvalidParameterException("O objeto não é uma conciliação de pagamento.");
				}
				ConciliacaoCartaoPagamento pag = (ConciliacaoCartaoPagamento) conc;
				lista.add(new DadoPagamento(pag));
			}
			AbstractTabelaOrdenavelHelper<DadoPagamento> tabelaHelper =
					new AbstractTabelaOrdenavelHelper<DadoPagamento>() {
						protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) { }
						
						@Override
						protected List<DadoPagamento> getListaDados() {
							return lista;
						}
						
						@Override
						protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
							return fachadaConfiguracao;
						}
						
						@Override
						protected String getNomeView() {
							return nomeView;
						}
					};
			this.tabelaPagamento = tabelaHelper;
		}
		return tabelaPagamento;
	}

	@Override
	public TabelaOrdenavelHelper<ConciliacaoCartaoAntecipacao> getTabelaAntecipacao() {
		// Takes ANTECIPACAO and PAG_FLEX entries together, without filtering, and sizes the list
		// with NullUtil.length. The error names the offending class so a wrong entry can be
		// identified.
		if (tabelaAntecipacao == null) {
			ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			String nomeView = getNomeView() + "-antecipacao";
			Collection<ConciliacaoCartao> antecipacoes = ambosTiposAntecipacoes();
			List<ConciliacaoCartaoAntecipacao> lista = new ArrayList<>(NullUtil.length(antecipacoes));
			for (ConciliacaoCartao conc : NullUtil.collectionNotNull(antecipacoes)) {
				if (!(conc instanceof ConciliacaoCartaoAntecipacao)) {
					throw new InvalidParameterException("O objeto não é uma conciliação de antecipação; ele é um " + conc.getClass().getName());
				}
				lista.add((ConciliacaoCartaoAntecipacao) conc);
			}
			AbstractTabelaOrdenavelHelper<ConciliacaoCartaoAntecipacao> tabelaHelper =
					new AbstractTabelaOrdenavelHelper<ConciliacaoCartaoAntecipacao>() {
						protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) { }
						
						@Override
						protected List<ConciliacaoCartaoAntecipacao> getListaDados() {
							return lista;
						}
						
						@Override
						protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
							return fachadaConfiguracao;
						}
						
						@Override
						protected String getNomeView() {
							return nomeView;
						}
					};
			this.tabelaAntecipacao = tabelaHelper;
		}
		return tabelaAntecipacao;
	}

	@Override
	public TabelaOrdenavelHelper<ConciliacaoCartaoAntecipacao> getTabelaFlex() {
		// Uses the same source as the advance table but keeps only PAG_FLEX entries whose tipoFlex
		// is not COMPOSTO. For example, from an ANTECIPACAO entry, a PAG_FLEX COMPOSTO entry and
		// another PAG_FLEX entry, only the last becomes a row.
		if (tabelaFlex == null) {
			ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			String nomeView = getNomeView() + "-flex";
			Collection<ConciliacaoCartao> antecipacoes = ambosTiposAntecipacoes();
			List<ConciliacaoCartaoAntecipacao> lista = new ArrayList<>(NullUtil.length(antecipacoes));
			for (ConciliacaoCartao conc : NullUtil.collectionNotNull(antecipacoes)) {
				if (!(conc instanceof ConciliacaoCartaoAntecipacao)) {
					throw new InvalidParameterException("O objeto não é uma conciliação de antecipação; ele é um " + conc.getClass().getName());
				}
				ConciliacaoCartaoAntecipacao ant = (ConciliacaoCartaoAntecipacao) conc;
				// An entry with a null tipoFlex passes this test and is shown.
				if (ant.getTipoMovimento() == TipoMovimentoCartao.PAG_FLEX && ant.getTipoFlex() != TipoFlex.COMPOSTO) {
					lista.add(ant);
				}
			}
			AbstractTabelaOrdenavelHelper<ConciliacaoCartaoAntecipacao> tabelaHelper =
					new AbstractTabelaOrdenavelHelper<ConciliacaoCartaoAntecipacao>() {
						protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) { }
						
						@Override
						protected List<ConciliacaoCartaoAntecipacao> getListaDados() {
							return lista;
						}
						
						@Override
						protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
							return fachadaConfiguracao;
						}
						
						@Override
						protected String getNomeView() {
							return nomeView;
						}
					};
			this.tabelaFlex = tabelaHelper;
		}
		return tabelaFlex;
	}
	
	public void imprimirResumoAntecipacao() {
		// Prints the advance summary as a PDF through the print dialog bean.
		imprimirRelatorio(FormatoRelatorio.PDF, montaFiltro());
	}
	
	private ConciliacaoCartaoRelatorioFilter montaFiltro() {
		// A new filter is built on every call, carrying both kinds of advance entry as data.
		ConciliacaoCartaoRelatorioFilter filtro = new ConciliacaoCartaoRelatorioFilter();
		filtro.setDados(ambosTiposAntecipacoes());
		return filtro;
	}
	
	private Collection<ConciliacaoCartao> ambosTiposAntecipacoes() {
		// ANTECIPACAO entries come first, then PAG_FLEX; either argument is null when its type is
		// absent from the map.
		return CollectionUtil.concat(
				getConciliacoesPorTipo().get(TipoMovimentoCartao.ANTECIPACAO),
				getConciliacoesPorTipo().get(TipoMovimentoCartao.PAG_FLEX));
	}
	
	private void imprimirRelatorio(FormatoRelatorio formato, ConciliacaoCartaoRelatorioFilter filtro) {
		try {
			getDialogoImpressaoBean().setFiltro(filtro);
			getDialogoImpressaoBean().setFormato(formato.name());
			// false is passed to baixarZipado; any failure while setting up or downloading is
			// reported, not thrown.
			getDialogoImpressaoBean().baixarZipado(false);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	@Override
	public DialogoImpressaoBean<ConciliacaoCartaoRelatorioFilter> getDialogoImpressaoBean() {
		// Built on first use and wired with the access service, message service, view name and
		// report facade. The access service is cast to AcessoService, so a different
		// implementation fails here.
		if (dialogoImpressaoBean == null) {
			GenericDialogoImpressaoBean<ConciliacaoCartaoRelatorioFilter> impressao = new GenericDialogoImpressaoBean<>();
			impressao.setAcessoService(getAcessoService());
			impressao.setMsgService(getMsgService());
			impressao.setNomeView(getNomeView());
			impressao.setFacade(getFachadaRelatorio());
			impressao.setOpcao(new OpcaoAdicional());
			this.dialogoImpressaoBean = impressao;
		}
		return dialogoImpressaoBean;
	}
	
	public boolean isImprimirResumoVisible() {
		// Requires an ANTECIPACAO key; a result that has only PAG_FLEX entries does not show the
		// button.
		if (getConfirmarVisible() && isTabelaAntecipacaoVisivel()) {
			return true;
		}
		return false;
	}

	public SumarioRelatorioResumoAntecipacao getSumarioAntecipacao() {
		// On failure the error is reported and null is returned. Because the field stays null, the
		// next call tries again.
		if (sumarioAntecipacao == null) {
			try {
				sumarioAntecipacao = getConciliacaoCartaoRelatorioService().montaSumario(montaFiltro());
			} catch (Exception e) {
				getMsgService().exception(e);
			}
		}
		return sumarioAntecipacao;
	}
	
	public void setTabelaPagamento(TabelaOrdenavelHelper<DadoPagamento> tabelaPagamento) {
		this.tabelaPagamento = tabelaPagamento;
	}
	
	public ConciliacaoCartaoFacade getConciliacaoCartaoFacade() {
		if (conciliacaoCartaoFacade == null) {
			// Each required dependency getter throws ConfigurationException on first use when the
			// dependency was never injected, instead of returning null.
			throw new ConfigurationException("Fachada de conciliação de cartões não informada.");
		}
		return conciliacaoCartaoFacade;
	}

	/**
	 * Injected by container resource name; the other setters rely on being called explicitly.
	 */
	@Resource(name="conciliacaoCartaoFacade")
	public void setConciliacaoCartaoFacade(ConciliacaoCartaoFacade conciliacaoCartaoFacade) {
		this.conciliacaoCartaoFacade = conciliacaoCartaoFacade;
	}
	
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("Fachada de configuração de tabelas não informada.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}
	
	public TempDataHelper getTempDataHelper() {
		if (tempDataHelper == null) {
			throw new ConfigurationException("Helper de dados temporários não informado.");
		}
		return tempDataHelper;
	}
	
	public void setTempDataHelper(TempDataHelper tempDataHelper) {
		this.tempDataHelper = tempDataHelper;
	}
	
	public CadastroFacade<DocumentoReceber> getDocumentoReceberFacade() {
		if (documentoReceberFacade == null) {
			throw new ConfigurationException("Fachada de contas a receber não informada.");
		}
		return documentoReceberFacade;
	}
	
	public void setDocumentoReceberFacade(CadastroFacade<DocumentoReceber> documentoReceberFacade) {
		this.documentoReceberFacade = documentoReceberFacade;
	}

	/**
	 * Unlike the other getters, this one returns the field without checking it, so
	 * exibirPopupPesquisaDocumentos relies on it having been set.
	 */
	public ConciliacaoConfirmacaoPopupHelper getConciliacaoConfirmacaoPopupHelper() {
		return conciliacaoConfirmacaoPopupHelper;
	}
	
	public void setConciliacaoConfirmacaoPopupHelper(ConciliacaoConfirmacaoPopupHelper conciliacaoConfirmacaoPopupHelper) {
		this.conciliacaoConfirmacaoPopupHelper = conciliacaoConfirmacaoPopupHelper;
	}
	
	public RelatorioFacade<Relatorio, ConciliacaoCartaoRelatorioFilter> getFachadaRelatorio() {
		if (fachadaRelatorio == null) {
			throw new ConfigurationException("Fachada de relatório não informada.");
		}
		return fachadaRelatorio;
	}
	
	public void setFachadaRelatorio(RelatorioFacade<Relatorio, ConciliacaoCartaoRelatorioFilter> fachadaRelatorio) {
		this.fachadaRelatorio = fachadaRelatorio;
	}
	
	public ConciliacaoCartaoRelatorioService getConciliacaoCartaoRelatorioService() {
		if (conciliacaoCartaoRelatorioService == null) {
			throw new ConfigurationException("Serviço de conciliação de cartão não foi informado.");
		}
		return conciliacaoCartaoRelatorioService;
	}
	
	@Resource(name="conciliacaoCartaoRelatorioService")
	public void setConciliacaoCartaoRelatorioService(ConciliacaoCartaoRelatorioService conciliacaoCartaoRelatorioService) {
		this.conciliacaoCartaoRelatorioService = conciliacaoCartaoRelatorioService;
	}
	
}
