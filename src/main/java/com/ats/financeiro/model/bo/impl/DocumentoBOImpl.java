/*
 * Business rules shared by receivable and payable documents over a DocumentoDAO. The open value,
 * days late and last payment come from the document itself (DocumentoUtil); the net value is the
 * original value less the discount and the other discounts plus the addition. Saving fills the
 * defaults of a new document and refuses a duplicated one. The queries (calendar, due dates,
 * selection for payment, cash balance, person summaries, Resulth Gestor export) come from the
 * DAO; the pages of the due-date and selection queries are read from it page by page. Whether a
 * receivable was integrated (came from a note, a coupon or a PDV order) is answered by the origin
 * factory. The concrete BOs give the deleted documents of their kind.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoFactory;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.resulthgestor.model.entity.DocumentoResulthGestor;
import com.ats.resulthgestor.model.entity.enumeration.TipoDocumentoResulthGestor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class DocumentoBOImpl<Pojo extends Documento> extends GenericBO<Pojo, Long> implements DocumentoBO<Pojo> {

	private static final long serialVersionUID = 2961170432265137640L;

	private static final BigDecimal CEM = new BigDecimal(100);

	private OrigemDocLiquidacaoFactory origemDocLiquidacaoFactory;

	private JurosMultasService jurosMultasService;

	/* ------------------------------------------------------------------ gravação */

	/**
	 * A new document starts open, with nothing paid or returned and its net value worked out.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		return preparacao(super.preencheDefaults(pojo));
	}

	/**
	 * Nor the saved document's cash account and cost centre shares: the next document makes its own.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo = super.limpa(pojo);
		if (pojo != null) {
			pojo.setRateiosContaCaixa(null);
			pojo.setRateiosCentroCusto(null);
		}
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		super.valida(pojo);
		if (getDocumentoDAO().isDocumentoDuplicado(pojo)) {
			throw new ValidationException("Já existe um documento " + NullUtil.stringNotNull(pojo.getCodigoDocumento())
					+ " desta pessoa e tipo de documento na filial.");
		}
		return true;
	}

	@Override
	public Pojo preparacao(Pojo documento) {
		if (documento == null) {
			return null;
		}
		if (documento.getSituacaoDocumento() == null) {
			documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		}
		if (documento.getValorPago() == null) {
			documento.setValorPago(0d);
		}
		if (documento.getValorDevolvido() == null) {
			documento.setValorDevolvido(0d);
		}
		if (documento.getValorDescontoDocto() == null) {
			documento.setValorDescontoDocto(0d);
		}
		if (documento.getValorAcrescimo() == null) {
			documento.setValorAcrescimo(0d);
		}
		if (documento.getNumeroRenegociacoes() == null) {
			documento.setNumeroRenegociacoes(0);
		}
		// A document typed alone is the first instalment of its own.
		if (documento.getSequencialParcela() == null) {
			documento.setSequencialParcela(1);
		}
		if (documento.getDataEntrada() == null) {
			documento.setDataEntrada(documento.getDataEmissao());
		}
		// A stored document's values may have been altered: its net value follows them.
		if (documento.getValorLiquidoDocumento() == null || documento.getId() != null) {
			documento.setValorLiquidoDocumento(calculaValorLiquido(documento));
		}
		return documento;
	}

	/**
	 * Adds to the document the movement of its entry, of its net value, dated today.
	 */
	@Override
	public void gerarMovimentoEntradaDocumentoLote(Pojo documento) {
		MovimentoDocumento movimento = new MovimentoDocumento();
		movimento.setDocumento(documento);
		movimento.setTipoMovimento(TipoMovimento.INCLUSAO);
		movimento.setDataMovimentacao(DateUtil.getDataAtual());
		movimento.setValorMovimento(documento.getValorLiquidoDocumento());
		if (documento.getMovimentoDocumento() == null) {
			documento.setMovimentoDocumento(new ArrayList<MovimentoDocumento>());
		}
		documento.getMovimentoDocumento().add(movimento);
	}

	/* ------------------------------------------------------------------ cálculos */

	@Override
	public boolean documentoAberto(Pojo documento) {
		return DocumentoUtil.documentoAberto(documento);
	}

	@Override
	public int atrasoDocumento(Pojo documento) {
		return DocumentoUtil.atrasoDocumento(documento, DateUtil.getDataAtual());
	}

	@Override
	public Date dataUltimoPagamento(Pojo documento) {
		return DocumentoUtil.dataUltimoPagamento(documento);
	}

	@Override
	public Double valorEmAberto(Pojo documento) {
		return DocumentoUtil.valorEmAberto(documento);
	}

	/**
	 * What the movement settled plus interest, fine and other additions, less its discount; 0 for
	 * a reversed liquidation.
	 */
	@Override
	public Double valorPago(MovimentoDocumento movimento) {
		if (movimento == null || NullUtil.booleanNotNull(movimento.getLiquidacaoEstornada())) {
			return 0d;
		}
		double valor = NullUtil.doubleNotNull(movimento.getValorMovimento()) + NullUtil.doubleNotNull(movimento.getValorJuros())
				+ NullUtil.doubleNotNull(movimento.getValorMulta()) + NullUtil.doubleNotNull(movimento.getValorOutrosAcrescimos())
				- NullUtil.doubleNotNull(movimento.getValorDesconto());
		return arredonda(valor);
	}

	/**
	 * Interest up to today under the settings of the document's branch.
	 */
	@Override
	public Double getJurosDocumento(Pojo documento) {
		return getJurosMultasService().getJurosSimples(documento);
	}

	@Override
	public Double getMultaDocumento(Pojo documento) {
		return getJurosMultasService().getMulta(documento);
	}

	/**
	 * Original value less its discount and the other discounts, plus the addition, to cents.
	 */
	@Override
	public Double calculaValorLiquido(Pojo documento) {
		double liquido = NullUtil.doubleNotNull(documento.getValorOriginal()) - NullUtil.doubleNotNull(documento.getValorDescontoDocto())
				+ NullUtil.doubleNotNull(documento.getValorAcrescimo()) - calculaValorOutrosDescontos(documento).doubleValue();
		return arredonda(liquido);
	}

	/**
	 * The share of the percentage in the value, to cents: 1000 at 25% gives 250.00.
	 */
	@Override
	public BigDecimal calculaValorRateio(BigDecimal valor, Double percentual) {
		return NullUtil.bigDecimalNotNull(valor).multiply(BigDecimal.valueOf(NullUtil.doubleNotNull(percentual))).divide(CEM, 2, RoundingMode.HALF_UP);
	}

	/**
	 * Sum of the other discounts of the document that were not removed.
	 */
	@Override
	public BigDecimal calculaValorOutrosDescontos(Pojo documento) {
		BigDecimal total = BigDecimal.ZERO;
		for (DescontoDocumento desconto : NullUtil.collectionNotNull(documento.getOutrosDescontos())) {
			if (!NullUtil.booleanNotNull(desconto.getExcluido())) {
				total = total.add(NullUtil.bigDecimalNotNull(desconto.getValorDesconto()));
			}
		}
		return total;
	}

	/**
	 * Adds an error when the document and what the customer still owes go over the customer's
	 * credit limit; a customer without a limit is not checked.
	 */
	@Override
	public void validaLimiteCreditoCliente(Cliente cliente, Documento documento, ListaMensagens mensagens) {
		double limite = cliente == null ? 0d : NullUtil.doubleNotNull(cliente.getLimiteCredito());
		if (limite <= 0d || documento == null) {
			return;
		}
		double devido = NullUtil.doubleNotNull(getDocumentoDAO().valorTotalDevidoCliente(cliente, documento));
		double valorDocumento = documento.getValorLiquidoDocumento() != null ? documento.getValorLiquidoDocumento()
				: NullUtil.doubleNotNull(documento.getValorOriginal());
		if (arredonda(devido + valorDocumento) > limite) {
			NumberFormat moeda = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
			mensagens.adicionarErro("O limite de crédito do cliente (" + moeda.format(limite) + ") foi excedido: em aberto "
					+ moeda.format(devido) + " e neste documento " + moeda.format(valorDocumento) + ".");
		}
	}

	@Override
	public Map<Long, Boolean> mapDescontosDocumento(Documento documento) {
		return getDocumentoDAO().mapDescontosDocumento(documento);
	}

	/* ------------------------------------------------------------------ buscas */

	@Override
	public Pojo buscaPeloCodigo(Pojo documento) {
		Collection<Pojo> documentos = getDocumentoDAO().buscaPeloCodigo(documento.getFilial(),
				documento.getPessoa() == null ? null : documento.getPessoa().getCodigo(),
				documento.getTipoDocumento() == null ? null : documento.getTipoDocumento().getTipoDocto(), documento.getCodigoDocumento());
		return NullUtil.isEmpty(documentos) ? null : documentos.iterator().next();
	}

	/**
	 * The document of the given number, of the person and document type with the given codes, in
	 * any branch; null when none matches. The arguments come in the order the document lookup of the
	 * screens passes them: person code, document type code, document number.
	 */
	@Override
	public Pojo buscaPeloCodigo(String codPessoa, String codTipoDocumento, String numeroDocumento) {
		for (Pojo documento : getDao().listaPorCampo("codigoDocumento", numeroDocumento)) {
			if (documento.getPessoa() != null && NullUtil.stringNotNull(codPessoa).equals(documento.getPessoa().getCodigo())
					&& documento.getTipoDocumento() != null && NullUtil.stringNotNull(codTipoDocumento).equals(documento.getTipoDocumento().getTipoDocto())) {
				return documento;
			}
		}
		return null;
	}

	@Override
	public Map<String, Long> listaIdsPelosCodigosFiliais() {
		return getDocumentoDAO().listaIdsPelosCodigosFiliais();
	}

	@Deprecated
	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return getDocumentoDAO().buscaPeloCodigo(codigo);
	}

	@Override
	public Collection<Pojo> buscaPelaChave(Long[] chaves) {
		return getDocumentoDAO().buscaPelaChave(chaves);
	}

	@Override
	public Pojo buscaPeloCodigoVencimento(String codigo, Date vencimento) {
		return getDocumentoDAO().buscaPeloCodigoVencimento(codigo, vencimento);
	}

	@Override
	public Collection<TotalDiario> totaisMes(DocumentoCalendarioFilter filtro) {
		return getDocumentoDAO().listaVencimentoDiario(filtro);
	}

	@Override
	public Collection<Pojo> documentosDia(DocumentoCalendarioFilter filtro, Date data) {
		return getDocumentoDAO().listaDocumentosDia(filtro, data);
	}

	/**
	 * The open value of the documents per due date, split in due (before today) and to fall due.
	 */
	@Override
	public Collection<TotDocumentos> buscaVencimentosPorData(ConsultaSinteticaVencRecFilter filtro) {
		Date hoje = DateUtil.somenteData(DateUtil.getDataAtual());
		Map<Date, TotDocumentos> totais = new TreeMap<Date, TotDocumentos>();
		for (Pojo documento : getDocumentoDAO().consultaSinteticaVencRec(filtro)) {
			Date vencimento = DateUtil.somenteData(documento.getDataVencimento());
			TotDocumentos total = totais.get(vencimento);
			if (total == null) {
				total = new TotDocumentos();
				total.setDataVencimento(vencimento);
				total.setTotAVencer(0d);
				total.setTotVencido(0d);
				totais.put(vencimento, total);
			}
			double aberto = DocumentoUtil.valorEmAberto(documento);
			if (vencimento.before(hoje)) {
				total.setTotVencido(arredonda(total.getTotVencido() + aberto));
			} else {
				total.setTotAVencer(arredonda(total.getTotAVencer() + aberto));
			}
		}
		return new ArrayList<TotDocumentos>(totais.values());
	}

	@Override
	public Collection<Documento> buscaDocumentosPorData(ConsultaSinteticaVencRecFilter filtro) {
		return new ArrayList<Documento>(getDocumentoDAO().consultaSinteticaVencRec(filtro));
	}

	@Override
	public TotalGeralDocumentos totalDocumentos(ConsultaSinteticaVencRecFilter filtro) {
		return getDocumentoDAO().totalDocumentos(filtro, DateUtil.getDataAtual());
	}

	/**
	 * One master per group of the filter with its documents as details and the totals due and to
	 * fall due; receivables carry their seller.
	 */
	@Override
	public Paginator<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> paginadorConsultaVencimento(final ConsultaVencimentoFilter filtro) {
		return new PaginadorConsulta<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>>() {

			@Override
			protected List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> pagina(int posicaoInicial, int tamanhoPagina) {
				return montaConsultaVencimento(new ArrayList<MestreConsultaVencimento>(getDocumentoDAO().consultaVencimento(filtro, posicaoInicial, tamanhoPagina)), filtro);
			}

			@Override
			protected int conta() {
				return getDocumentoDAO().consultaVencimento(filtro, 0, Integer.MAX_VALUE).size();
			}
		};
	}

	private List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> montaConsultaVencimento(List<MestreConsultaVencimento> mestres,
			ConsultaVencimentoFilter filtro) {
		List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> retorno = new ArrayList<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>>();
		if (mestres.isEmpty()) {
			return retorno;
		}
		Date hoje = DateUtil.somenteData(DateUtil.getDataAtual());
		Map<MestreConsultaVencimento, List<Pojo>> documentos = getDocumentoDAO().consultaVencimentos(mestres, filtro);
		for (MestreConsultaVencimento mestre : mestres) {
			List<Pojo> docs = NullUtil.listNotNull(documentos.get(mestre));
			Map<Pojo, ChaveValor<String, String>> vendedores = NullUtil.booleanNotNull(filtro.getIsConsultaReceber()) && !docs.isEmpty()
					? getDocumentoDAO().retornaVendedoresDocumentosReceber(docs) : null;
			double aVencer = 0d;
			double vencido = 0d;
			List<DetalheConsultaVencimento> detalhes = new ArrayList<DetalheConsultaVencimento>();
			for (Pojo doc : docs) {
				DetalheConsultaVencimento detalhe = new DetalheConsultaVencimento();
				detalhe.setDocumento(doc);
				if (vendedores != null) {
					detalhe.setVendedorDocumento(vendedores.get(doc));
				}
				detalhes.add(detalhe);
				if (doc.getDataVencimento() != null && doc.getDataVencimento().before(hoje)) {
					vencido += DocumentoUtil.valorEmAberto(doc);
				} else {
					aVencer += DocumentoUtil.valorEmAberto(doc);
				}
			}
			mestre.setTotAVencer(arredonda(aVencer));
			mestre.setTotVencido(arredonda(vencido));
			MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> md = new MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>();
			md.setMestre(mestre);
			md.setDetalhes(detalhes);
			retorno.add(md);
		}
		return retorno;
	}

	@Override
	public Paginator<Pojo> paginadorSelecaoDocumento(final SelecaoDocumentoFilter filtro) {
		return new PaginadorConsulta<Pojo>() {

			@Override
			protected List<Pojo> pagina(int posicaoInicial, int tamanhoPagina) {
				return getDocumentoDAO().consultaSelecao(filtro, posicaoInicial, tamanhoPagina);
			}

			@Override
			protected int conta() {
				return getDocumentoDAO().consultaSelecao(filtro, 0, Integer.MAX_VALUE).size();
			}
		};
	}

	@Override
	public Collection<Pojo> listaDocPeriodoFilial(Periodo periodo, Filial[] filiais, Date data) {
		return getDocumentoDAO().listaDocPeriodoFilial(periodo, filiais, data);
	}

	@Override
	public Collection<Pojo> listaDocAnterior(Periodo periodo, Filial[] filiais, Date data) {
		return getDocumentoDAO().saldoDocAnterior(periodo, filiais, data);
	}

	@Override
	public List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro) {
		return getDocumentoDAO().listaDocumentos(filtro);
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaDocumentosSaldoGeralContas(SaldoGeralContasFilter filtro) {
		return getDocumentoDAO().buscaDocumentosSaldoGeralContas(filtro);
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaOutrosDescontosDocumentosSaldoGeralContas(SaldoGeralContasFilter filtro) {
		return getDocumentoDAO().buscaOutrosDescontosDocumentosSaldoGeralContas(filtro);
	}

	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contas) {
		return getDocumentoDAO().buscaDespesasReceitasContasCaixas(periodo, filial, contas);
	}

	@Override
	public List<RateioContaCaixa> buscaRateiosContaCaixa(Long id) {
		return getDocumentoDAO().buscaRateiosContaCaixa(id);
	}

	/* ------------------------------------------------------------------ pessoa */

	@Override
	public List<Pojo> buscaDocumentosAbertosPessoa(Pessoa pessoa) {
		return getDocumentoDAO().buscaDocumentosAbertosPessoa(pessoa);
	}

	@Override
	public BigDecimal valorTotalDocumentosAbertosPessoa(Pessoa pessoa) {
		return getDocumentoDAO().valorTotalDocumentosAbertosPessoa(pessoa);
	}

	@Override
	public DadoConta buscaDadosContasVencidasNaoProtestadas(Pessoa pessoa) {
		return getDocumentoDAO().buscaDadosContasVencidasNaoProtestadas(pessoa, DateUtil.getDataAtual());
	}

	@Override
	public DadoConta buscaDadosContasVencidasProtestadas(Pessoa pessoa) {
		return getDocumentoDAO().buscaDadosContasVencidasProtestadas(pessoa, DateUtil.getDataAtual());
	}

	@Override
	public DadoConta buscaDadosContasVencendoHoje(Pessoa pessoa) {
		return getDocumentoDAO().buscaDadosContasVencendoHoje(pessoa, DateUtil.getDataAtual());
	}

	@Override
	public DadoConta buscaDadosContasAVencer(Pessoa pessoa) {
		return getDocumentoDAO().buscaDadosContasAVencer(pessoa, DateUtil.getDataAtual());
	}

	@Override
	public DadoConta buscaTotaisContasPagas(Pessoa pessoa) {
		return getDocumentoDAO().buscaTotaisContasPagas(pessoa);
	}

	@Override
	public DadoConta buscaDadosContasAntecipadas(Pessoa pessoa) {
		return getDocumentoDAO().buscaDadosContasAntecipadas(pessoa);
	}

	@Override
	public DadoConta buscaDadosContasAtrasadasSemProtesto(Pessoa pessoa) {
		return getDocumentoDAO().buscaDadosContasAtrasadasSemProtesto(pessoa);
	}

	@Override
	public DadoConta buscaDadosContasAtrasadasAposProtesto(Pessoa pessoa) {
		return getDocumentoDAO().buscaDadosContasAtrasadasAposProtesto(pessoa);
	}

	@Override
	public List<DadoDocumentoPessoa> buscaDocumentosPessoa(Pessoa pessoa) {
		return getDocumentoDAO().buscaDocumentosPessoa(pessoa);
	}

	@Override
	public DadoConta buscaTitulosVencidosRenegociados(Pessoa pessoa) {
		return getDocumentoDAO().buscaTitulosVencidosRenegociados(pessoa);
	}

	/**
	 * How many renegotiated titles are still open and their open value.
	 */
	@Override
	public DadoConta buscaTitulosRenegociadosEmAberto(Pessoa pessoa) {
		BigDecimal total = BigDecimal.ZERO;
		List<Documento> documentos = NullUtil.listNotNull(getDocumentoDAO().buscaTitulosRenegociadosEmAberto(pessoa, DateUtil.getDataAtual()));
		for (Documento documento : documentos) {
			total = total.add(BigDecimal.valueOf(DocumentoUtil.valorEmAberto(documento)));
		}
		return dadoConta(total, documentos.size());
	}

	/**
	 * How many renegotiated titles were paid and the value paid.
	 */
	@Override
	public DadoConta buscaTitulosRenegociadosPagos(Pessoa pessoa) {
		BigDecimal total = BigDecimal.ZERO;
		List<Documento> documentos = NullUtil.listNotNull(getDocumentoDAO().buscaTitulosRenegociadosPagos(pessoa));
		for (Documento documento : documentos) {
			total = total.add(BigDecimal.valueOf(NullUtil.doubleNotNull(documento.getValorPago())));
		}
		return dadoConta(total, documentos.size());
	}

	private DadoConta dadoConta(BigDecimal total, int quantidade) {
		DadoConta dado = new DadoConta();
		dado.setValorTotal(total.setScale(2, RoundingMode.HALF_UP));
		dado.setQuantidade(quantidade);
		return dado;
	}

	/* ------------------------------------------------------------------ integração */

	@Override
	public boolean isDocumentoIntegrado(DocumentoReceber documentoReceber) {
		return retornaOrigem(documentoReceber) != null;
	}

	/**
	 * The sentence naming the origin of an integrated document, as "Este documento é referente ao
	 * pedido 15"; null for a document that was not integrated.
	 */
	@Override
	public String retornaNumDocIntegrado(DocumentoReceber documentoReceber) {
		OrigemDocLiquidacaoAuxiliar origem = retornaOrigem(documentoReceber);
		if (origem == null || origem.getTipo() == null) {
			return null;
		}
		switch (origem.getTipo()) {
		case CUPOM_FISCAL:
			return "Este documento é referente ao cupom fiscal de COO " + NullUtil.stringNotNull(origem.getCoo() == null ? null : origem.getCoo().toString());
		case PDV:
			return "Este documento é referente ao pedido " + numero(origem);
		case DOC_ENTRADA:
			return "Este documento é referente à nota fiscal de entrada " + numero(origem);
		default:
			return "Este documento é referente à nota fiscal " + numero(origem);
		}
	}

	protected OrigemDocLiquidacaoAuxiliar retornaOrigem(Documento documento) {
		if (documento == null || documento.getId() == null) {
			return null;
		}
		return getOrigemDocLiquidacaoFactory().buscaOrigem(documento);
	}

	private static String numero(OrigemDocLiquidacaoAuxiliar origem) {
		return origem.getNumeroOrigem() == null ? "" : origem.getNumeroOrigem().toString();
	}

	/* ------------------------------------------------------------------ Resulth Gestor */

	@Override
	public List<DocumentoResulthGestor> buscaDocumentosResulthGestor(Date data, TipoDocumentoResulthGestor tipoDocumento) {
		return getDocumentoDAO().buscaDocumentosResulthGestor(data, tipoDocumento);
	}

	@Override
	public List<DocumentoResulthGestor> buscaDocumentosARemoverResulthGestor(Date data) {
		return getDocumentoDAO().buscaDocumentosARemoverResulthGestor(data);
	}

	/**
	 * Ids of the documents of this kind deleted since the date, in a list the caller may extend.
	 */
	public Collection<Long> buscaExcluidos(Date desde) {
		return new ArrayList<Long>(getDocumentoDAO().listaExcluidos(desde));
	}

	/* ------------------------------------------------------------------ filtro e exibição */

	/**
	 * Without situations the filter looks for the open documents, and without a due period for
	 * those of the current month.
	 */
	@Override
	public void preencheDefaultsFiltro(DocumentoFilter filtro) {
		if (NullUtil.isEmpty(filtro.getSituacoes())) {
			List<TipoSituacaoDocumento> situacoes = new ArrayList<TipoSituacaoDocumento>();
			situacoes.add(TipoSituacaoDocumento.EM_ABERTO);
			situacoes.add(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
			filtro.setSituacoes(situacoes);
		}
		if (PeriodoUtil.isEmpty(filtro.getVencimento())) {
			filtro.setVencimento(PeriodoUtil.mes());
		}
	}

	/**
	 * Loads what the screens read of the document outside the session.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		if (pojo == null || pojo.getId() == null) {
			return;
		}
		for (String propriedade : new String[] { "pessoa", "filial", "tipoDocumento", "movimentoDocumento", "rateiosCentroCusto",
				"rateiosContaCaixa", "outrosDescontos" }) {
			inicializaPropriedade(pojo, propriedade);
		}
	}

	/* ------------------------------------------------------------------ apoio */

	private static double arredonda(double valor) {
		return BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	@SuppressWarnings("unchecked")
	protected DocumentoDAO<Pojo> getDocumentoDAO() {
		return (DocumentoDAO<Pojo>) getDao();
	}

	public OrigemDocLiquidacaoFactory getOrigemDocLiquidacaoFactory() {
		if (origemDocLiquidacaoFactory == null) {
			throw new ConfigurationException("Fábrica de origens de documentos não configurada.");
		}
		return origemDocLiquidacaoFactory;
	}

	public void setOrigemDocLiquidacaoFactory(OrigemDocLiquidacaoFactory origemDocLiquidacaoFactory) {
		this.origemDocLiquidacaoFactory = origemDocLiquidacaoFactory;
	}

	public JurosMultasService getJurosMultasService() {
		if (jurosMultasService == null) {
			throw new ConfigurationException("Serviço de juros e multas não configurado.");
		}
		return jurosMultasService;
	}

	public void setJurosMultasService(JurosMultasService jurosMultasService) {
		this.jurosMultasService = jurosMultasService;
	}

	/**
	 * Pages read from a query one page at a time; the size is counted once, on first use.
	 */
	protected abstract static class PaginadorConsulta<T> implements Paginator<T> {

		private Integer tamanho;

		protected abstract List<T> pagina(int posicaoInicial, int tamanhoPagina);

		protected abstract int conta();

		@Override
		public Iterator<T> page(int posicaoInicial, int tamanhoPagina) {
			return pagina(posicaoInicial, tamanhoPagina).iterator();
		}

		@Override
		public int size() {
			if (tamanho == null) {
				tamanho = conta();
			}
			return tamanho;
		}
	}
}
