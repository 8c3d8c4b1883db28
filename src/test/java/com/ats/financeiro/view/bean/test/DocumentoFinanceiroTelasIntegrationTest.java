/*
 * The screens of receivables and payables as the start joins them, for the branch of the first
 * load: the search of open receivables, the due-date consultation of receivables and the management
 * of payables due run their queries, the consultation of receivables answers through its facade,
 * the settings of payables are written to the parameters, the reversal of liquidations warns when
 * nothing was liquidated and the extension of a document asks for its new due date and value.
 */
package com.ats.financeiro.view.bean.test;

import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.query.view.bean.impl.DocumentoRecPagDialogoManutencaoBeanImpl;
import com.ats.financeiro.query.view.bean.impl.DocumentoReceberConsultaBeanImpl;
import com.ats.financeiro.query.view.bean.impl.MovimentoPagarConsultaBeanImpl;
import com.ats.financeiro.query.view.bean.impl.DocumentoPagarConsultaBeanImpl;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.view.bean.impl.ConsultaDreDialogoBeanImpl;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.util.DateUtil;
import com.ats.financeiro.view.bean.impl.CartaClienteDialogoBeanImpl;
import com.ats.financeiro.view.bean.impl.EmissaoDuplicataDialogoBeanImpl;
import com.ats.financeiro.view.bean.impl.DocumentosDiaDialogoBeanImpl;
import com.ats.financeiro.view.bean.impl.ConsultaSinteticaVencimentosReceberBeanImpl;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.view.bean.impl.DocumentoEmissaoDuplicataConsultaBeanImpl;
import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.financeiro.model.pojo.filtro.EmissaoDuplicataFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.view.helper.impl.CadastroLiquidacaoDocumentoPagarSimplesHelperImpl;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.view.mock.PaginaMockUtil;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.view.helper.caixa.impl.FechamentoCaixaFormHelperImpl;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import java.io.ByteArrayOutputStream;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import java.util.Date;
import com.ats.financeiro.view.bean.impl.EstornoLiquidacaoDocumentoDialogoBeanImpl;
import com.ats.financeiro.view.helper.impl.CadastroCartaClienteHelperImpl;
import com.ats.financeiro.view.helper.impl.CadastroDocumentoHelperImpl;
import com.ats.financeiro.view.helper.impl.CadastroDocumentoPagarHelperImpl;
import com.ats.financeiro.view.helper.impl.MovimentoDocumentoConsultaHelperImpl;
import com.ats.financeiro.view.bean.impl.GestaoVencimentosPagarBeanImpl;
import com.ats.financeiro.view.bean.impl.MovimentoDocReceberBeanImpl;
import com.ats.financeiro.view.bean.impl.ParametroDocumentoPagarDialogoBean;
import com.ats.financeiro.view.bean.impl.ProrrogacaoDocumentoDialogoBeanImpl;
import com.ats.financeiro.view.bean.impl.VencimentosPesquisaBeanImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoRelatorioFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.financeiro.view.bean.impl.ConsultaMovimentoConsultaBeanImpl;
import com.ats.financeiro.view.bean.impl.DocumentoPesquisaBeanImpl;
import com.ats.financeiro.view.bean.impl.LiquidacaoConsultaBeanImpl;
import com.ats.financeiro.view.bean.impl.LiquidacaoDocumentoSimplesBeanImpl;
import com.ats.financeiro.view.bean.impl.SelecaoDocumentoBeanImpl;
import com.ats.financeiro.view.helper.impl.CadastroLiquidacaoDocumentoSimplesHelperImpl;

import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.financeiro.view.bean.impl.ConsultaSaldoGeralContasBean;
import com.ats.framework.model.pojo.MestreDetalhe;

import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.view.helper.impl.CadastroDocumentoReceberHelperImpl;
import com.ats.financeiro.view.bean.impl.MovimentoDocPagarBeanImpl;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.view.mock.FacesMockUtil;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.lang.reflect.Proxy;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import javax.faces.application.FacesMessage;
import org.hibernate.proxy.HibernateProxyHelper;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;
import com.ats.financeiro.model.pojo.auxiliar.EstornoLiquidacaoDocumento;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.view.bean.impl.ProtestoDocumentoDialogoBeanImpl;
import com.ats.financeiro.view.bean.impl.TransferenciaCarteiraDialogoBeanImpl;
import com.ats.framework.view.converter.PersistentConverter;
import com.ats.financeiro.view.helper.impl.EntradaDocumentoAutomaticoHelperImpl;
import com.ats.financeiro.view.helper.impl.FormaPagamentoHelperImpl;
import com.ats.financeiro.view.helper.impl.FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl;
import com.ats.financeiro.view.helper.impl.FormaPagamentoSelectItemHelperImpl;
import com.ats.financeiro.view.helper.impl.LiquidacaoLoteHelperImpl;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import java.math.BigDecimal;
import org.jmock.Expectations;

public class DocumentoFinanceiroTelasIntegrationTest extends AbstractTelaFinanceiroTestCase {

	@Override
	protected void setUp() throws Exception {
		// The base class's set-up runs first, and only then is the branch selected, so every test
		// starts with a branch chosen. Tests that need the Filial object itself call
		// selecionaFilial again and use its return value.
		super.setUp();
		selecionaFilial();
	}

	/**
	 * Each step in the request of its page: two receivables of 150 ticked on the lot liquidation and a payment form of 200
	 * added; that form altered to 400 is refused, as it passes the ticked total, and the paid total stays 200.
	 */
	@SuppressWarnings("unchecked")
	public void testFormaDaLiquidacaoEmLoteAlteradaAcimaDoTotalRecusada() {
		// AMBOS lets both sides use the document type TDT, so the payable that documentosDoLote
		// also creates can share it. gravados holds the type, operation, customer and portfolio at
		// indices 0 to 3, as cadastroDosDocumentos lays them out.
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.AMBOS, new OperacaoDocumentoReceber(), new com.ats.basico.model.pojo.Cliente());
		// Two codes give ids[0] and ids[1] for RB-1 and RB-2, 150 each. ids[2] is the payable PB-1
		// and ids[3] the payment form with no integration, so the ticked total below is 2 × 150 =
		// 300.
		final Long[] ids = documentosDoLote(gravados, "RB-1", "RB-2");
		final GenericDialogoManutencaoBean<LiquidacaoDocumento, ?, ?> lote = tela("liquidacaoLoteReceberBean");
		final LiquidacaoLoteHelperImpl<?, LiquidacaoDocumento> helper = (LiquidacaoLoteHelperImpl<?, LiquidacaoDocumento>) lote.getHelper();
		final FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<LiquidacaoDocumento, ?> formas = (FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<LiquidacaoDocumento, ?>) helper
				.getFormaPagLiqLoteMestreDetalheHelper();
		lote.setMsgService(mensagens);
		helper.setMsgService(mensagens);
		formas.setMsgService(mensagens);
		// In jMock, info may be called any number of times, and exactly one ValidationException
		// must reach exception. That single exception is how the altered form's refusal is
		// reported; a second one, or none, fails the test.
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				oneOf(mensagens).exception(with(any(com.ats.framework.exception.ValidationException.class)));
			}
		});
		try {
			// Each comoPagina block plays one request of the page. The beans' state carries from
			// one block to the next the way it does between a user's clicks, so the order of the
			// blocks is the order of the clicks.
			comoPagina(() -> {
				lote.getPojo().setDataMovimento(new Date());
				// The movement date and POR_VALOR are set before filtrarDocumentos, the same three
				// steps that open every lot liquidation in this class.
				helper.getFiltro().setTipoLiquidacao(TipoLiquidacao.POR_VALOR);
				helper.filtrarDocumentos();
			});
			comoPagina(() -> {
				for (DocumentoLiquidacaoLote doc : helper.getDocumentos()) {
					doc.setSelecionado(true);
				}
				// The form is loaded through its BO inside the request rather than reused from the
				// committing transaction. Because it is the form with no integration, no desk or
				// bank fields are needed. Its 200 stays below the ticked 300, so it is accepted.
				formas.getFormaLiquidacao().setFormaPagamento(((BO<FormaPagamento>) applicationContext.getBean("formaPagamentoBO")).buscaPeloId(ids[3]));
				formas.getFormaLiquidacao().setValor(200d);
				formas.adicionarPagamento();
			});
			// The liquidation's first and only form is loaded back into the editor, as its Alterar
			// link does.
			comoPagina(() -> formas.alterarFormaLiquidacao(lote.getPojo().getFormasLiquidacao().iterator().next()));
			comoPagina(() -> {
				// 400 is more than the ticked 300, so adicionarPagamento refuses it through the
				// one expected exception. The paid total keeps the 200 added before.
				formas.getFormaLiquidacao().setValor(400d);
				formas.adicionarPagamento();
				assertEquals(200d, helper.getValorPago());
			});
		} finally {
			// This runs even when an assertion fails. Everything from cadastroDosDocumentos and
			// documentosDoLote was committed in its own transaction and would otherwise stay in
			// the database for the next test.
			apagaDocumentosDoLote(gravados, ids);
		}
	}

	/**
	 * An automatic entry of three instalments of 1500 with discount and addition left blank, under an operation that
	 * always asks for the cost centre, one cost centre chosen with the instalment's amount: Gerar parcelas lists the three.
	 */
	@SuppressWarnings("unchecked")
	public void testEntradaAutomaticaComCentroDeCustoEDescontoEmBranco() {
		OperacaoDocumentoReceber operacao = new OperacaoDocumentoReceber();
		// SEMPRE makes the operation demand a cost centre, and the helper's cost-centre fields
		// below supply one.
		operacao.setInformarCentroCusto(TipoConfirmacao.SEMPRE);
		// RECEBER is the side of type TDT that the lot's receivables take.
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.RECEBER, operacao, new com.ats.basico.model.pojo.Cliente());
		final com.ats.financeiro.model.pojo.CentroCusto centro = new com.ats.financeiro.model.pojo.CentroCusto();
		centro.setCodigo("CCT");
		centro.setDescricao("Centro dos testes");
		centro.setAtivo(true);
		// The cost centre is committed in its own transaction, so the BO lookup in a later request
		// finds it by id.
		emTransacaoPropria(sessao -> sessao.save(centro));
		final GenericDialogoManutencaoBean<LoteDocumento, ?, ?> entrada = tela("entradaDocumentoAutomaticoBean");
		final EntradaDocumentoAutomaticoHelperImpl<?, LoteDocumento> helper = (EntradaDocumentoAutomaticoHelperImpl<?, LoteDocumento>) entrada.getHelper();
		entrada.setMsgService(mensagens);
		helper.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		try {
			comoPagina(() -> entrada.incluir());
			comoPagina(() -> {
				LoteDocumento pojo = entrada.getPojo();
				pojo.setOperacao(((BO<OperacaoDocumentoReceber>) applicationContext.getBean("operacaoDocumentoReceberBO")).buscaPeloId(((Operacao) gravados[1]).getId()));
				pojo.setPessoa(((BO<Pessoa>) applicationContext.getBean("pessoaBO")).buscaPeloId(((Pessoa) gravados[2]).getId()));
				pojo.setTipoDocumento(((BO<TipoDocumento>) applicationContext.getBean("tipoDocumentoBO")).lookupPorChave("TDT"));
				pojo.setCodigoDocumento("ALUG-03");
				// 35 days ahead lands in the next month or, late in a month, the month after. For
				// example, 28 January plus 35 days is 4 March.
				pojo.setAnoMes(com.ats.framework.model.util.AnoMesUtil.deData(new Date(System.currentTimeMillis() + 35L * 24 * 3600 * 1000)));
				pojo.setDiaVencimento(10);
				pojo.setNumParcelas(3);
				pojo.setValorParcela(new BigDecimal("1500"));
				// Discount and addition are null, as the page leaves them when nothing is typed.
				// Generating the instalments has to cope with both blanks.
				pojo.setDesconto(null);
				pojo.setAcrescimo(null);
				// With setRatearDespRece false, a single cost centre takes 1500, the same amount
				// as one instalment.
				helper.setRatearDespRece(false);
				helper.setCentroCusto(((BO<com.ats.financeiro.model.pojo.CentroCusto>) applicationContext.getBean("centroCustoBO")).buscaPeloId(centro.getId()));
				helper.setValorCentroCusto(new BigDecimal("1500"));
			});
			comoPagina(() -> {
				// helper.incluir is Gerar parcelas: it builds the instalments and lists one row
				// for each of the three.
				helper.incluir();
				assertEquals(3, helper.getDadosPesquisa().size());
			});
		} finally {
			// The cost centre is deleted first, by its code. apagaDocumentosDoLote then removes
			// the lot and documents by person. Its deletes of the BT1 bank, CT2 portfolio and test
			// form find no rows here, because documentosDoLote was not called.
			emTransacaoPropria(sessao -> sessao.createQuery("delete from CentroCusto where codigo = 'CCT'").executeUpdate());
			apagaDocumentosDoLote(gravados, new Long[0]);
		}
	}

	public void testPesquisaDeDocumentosAReceber() {
		MovimentoDocReceberBeanImpl<DocumentoReceber, MovimentoDocPagarReceberFilter> pesquisa = tela("movimentoDocReceberBean");
		pesquisa.setMsgService(mensagens);
		// reiniciaConsulta resets the filter before the search. A null outcome keeps JSF on the
		// same page.
		pesquisa.reiniciaConsulta();
		assertNull(pesquisa.executaConsulta());
		assertTrue(pesquisa.getConsultou());
		// The empty result assumes nothing matches in the database, as this test commits no
		// receivable.
		assertTrue(pesquisa.getDadosPesquisa().isEmpty());
	}

	public void testConsultaDeVencimentos() {
		VencimentosPesquisaBeanImpl<?, ?> consulta = tela("vencimentosPesquisaBean");
		consulta.setMsgService(mensagens);
		// The period is the current month. No due documents are expected in it, since the test
		// stores none.
		consulta.getFiltro().setPeriodo(PeriodoUtil.mesCorrente());
		consulta.executaConsulta();
		assertTrue(consulta.getConsultou());
		assertTrue(consulta.getDadosPesquisa().isEmpty());
	}

	public void testGestaoDeVencimentosAPagar() {
		GestaoVencimentosPagarBeanImpl<?, ?> gestao = tela("gestaoVencimentosPagarBean");
		gestao.setMsgService(mensagens);
		// This runs the same current-month search on the payables' management screen, and again
		// expects no rows.
		gestao.getFiltro().setPeriodo(PeriodoUtil.mesCorrente());
		gestao.executaConsulta();
		assertTrue(gestao.getConsultou());
		assertTrue(gestao.getDadosPesquisa().isEmpty());
	}

	public void testConsultaDeDocumentosAReceber() {
		DocumentoReceberConsultaBeanImpl<DocumentoFilter, ModeloCampo, ?> consulta = tela("documentoReceberConsultaBean");
		consulta.setMsgService(mensagens);
		// Empty Periodo objects are set for both dates rather than null, as the page binds them.
		// The outcome "" is what executaConsulta returns after running.
		consulta.getFiltro().setEmissao(new Periodo());
		consulta.getFiltro().setVencimento(new Periodo());
		assertEquals("", consulta.executaConsulta());
		assertTrue(consulta.getConsultou());
		// The facade is asked directly, with the bean's own filter, for the total count. It is
		// zero because nothing was stored.
		assertEquals(0, consulta.getConsultaFacade().executaConsulta(consulta.getFiltro()).getNumeroTotalRegistros());
	}

	public void testParametrosDeDocumentosAPagar() {
		ParametroDocumentoPagarDialogoBean parametros = tela("parametroDocumentoPagarDialogoBean");
		// The dialog's setter writes into the parametroContasPagar bean, so reading that bean back
		// shows the value. Setting TRUE and then FALSE proves the change comes from the setter and
		// not from an earlier value. The test ends with the parameter on FALSE.
		parametros.setInformarBanco(Boolean.TRUE);
		assertEquals(Boolean.TRUE, ((ParametroContasPagar) applicationContext.getBean("parametroContasPagar")).getInformarBanco());
		parametros.setInformarBanco(Boolean.FALSE);
		assertEquals(Boolean.FALSE, ((ParametroContasPagar) applicationContext.getBean("parametroContasPagar")).getInformarBanco());
	}

	public void testEstornoSemLiquidacoes() {
		EstornoLiquidacaoDocumentoDialogoBeanImpl estorno = tela("estornoLiquidacaoDocumentoDialogoBean");
		estorno.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				// Exactly one warn with this text is required. The current month's filter finds no
				// liquidations, since the test makes none.
				oneOf(mensagens).warn("Não existem documentos liquidados de acordo com os filtros informados.");
			}
		});
		estorno.getFiltro().setPeriodoLiquidacao(PeriodoUtil.mesCorrente());
		estorno.filtrar();
		assertTrue(estorno.getDadosPesquisa().isEmpty());
	}

	public void testProrrogacaoPedeNovaDataEValor() {
		ProrrogacaoDocumentoDialogoBeanImpl prorrogacao = tela("prorrogacaoDocumentoDialogoBean");
		prorrogacao.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				// Any of the three channels may carry the complaint about the missing date and
				// value. The test pins only the outcome: a null navigation and nothing done.
				allowing(mensagens).exception(with(any(Exception.class)));
				allowing(mensagens).lista(with(any(com.ats.framework.util.ListaMensagens.class)));
				allowing(mensagens).error(with(any(String.class)));
			}
		});
		assertNull(prorrogacao.confirmar());
		assertFalse(prorrogacao.isRealizado());
	}

	public void testCartaNovaGravadaPeloPainel() {
		CartaClienteDialogoBeanImpl dialogo = tela("cartaClienteDialogoBean");
		CadastroCartaClienteHelperImpl painel = dialogo.getHelper();
		// The panel takes its message service through setMessageService, not setMsgService as the
		// beans do, so it is wired separately.
		painel.setMessageService(mensagens);
		mockery.checking(new Expectations() {
			{
				// Exactly one info with this text must be sent when the carta is saved.
				oneOf(mensagens).info("Carta cadastrada com sucesso.");
			}
		});
		// exibir opens the panel with its carta, whose fields are typed next.
		painel.exibir();
		painel.getCarta().setNome("Carta dos testes");
		painel.getCarta().setDescricao("Cobrança dos testes");
		painel.getCarta().setCorpo("Prezado cliente");
		painel.salvar();
		// After salvar, the panel holds a carta with no name, ready for the next one.
		assertNull("O painel não ficou pronto para outra carta.", painel.getCarta().getNome());
		boolean gravada = false;
		// The list is scanned by name because the saved carta's id is not read back. Any carta
		// with that name satisfies the check.
		for (CartaCliente carta : dialogo.getCartaClienteFacade().listCartas()) {
			gravada |= "Carta dos testes".equals(carta.getNome());
		}
		assertTrue(gravada);
	}

	public void testDocumentoSelecionadoParaAutorizar() {
		GestaoVencimentosPagarBeanImpl<?, ?> gestao = tela("gestaoVencimentosPagarBean");
		DocumentoPagar documento = new DocumentoPagar();
		documento.setValorLiquidoDocumento(150d);
		// The first call selects the 150 document: authorising becomes possible and the total is
		// 150. The second call on the same document deselects it, and authorising is no longer
		// possible.
		gestao.selecionaParaAutorizar(documento);
		assertTrue(gestao.isPodeAutorizar());
		assertEquals(150d, gestao.getTotalSelecionado());
		gestao.selecionaParaAutorizar(documento);
		assertFalse(gestao.isPodeAutorizar());
	}

	/**
	 * Two payables of the branch, due this month and on the 6th of the next: the management of payables due lists both for a
	 * period by due date up to the 16th of the next month (as its page posts the period with its type), the consultation of
	 * payables lists both for that due period typed, and the consultation of the movements of payables runs for the
	 * supplier typed on its page.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentosAPagarDoProximoMes() {
		Filial filial = selecionaFilial();
		// With allowCreate false, this is the session bound to the running transaction. Saving and
		// flushing here lets queries on the same session see the rows without committing them.
		Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
		Pessoa fornecedor = new com.ats.basico.model.pojo.Fornecedor();
		fornecedor.setCodigo("FNT1");
		fornecedor.setNome("Fornecedor dos testes");
		fornecedor.setTipoPessoa(new Fisica());
		sessao.save(fornecedor);
		TipoDocumento tipo = new TipoDocumento();
		tipo.setTipoDocto("DPP");
		tipo.setDescricao("Duplicata a pagar dos testes");
		tipo.setTipo(AmbasReceberPagar.PAGAR);
		sessao.save(tipo);
		Date hoje = DateUtil.getDataAtual();
		// This computes the 6th of next month. The current month's first day plus 40 days always
		// falls in the next month, and that month's first day plus 5 is the 6th. On 20 March: 1
		// March + 40 = 10 April; 1 April + 5 = 6 April.
		Date proximoMes = DateUtil.acrescentaDias(DateUtil.getInicioMes(DateUtil.acrescentaDias(DateUtil.getInicioMes(hoje), 40)), 5);
		// DP-300 is due today for 1000, and DP-400 is due on the 6th of next month for 700.25.
		for (Object[] dados : new Object[][] { { "DP-300", hoje, 1000d }, { "DP-400", proximoMes, 700.25d } }) {
			DocumentoPagar documento = new DocumentoPagar();
			documento.setTipoDocumento(tipo);
			documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
			documento.setCodigoDocumento((String) dados[0]);
			documento.setFilial(filial);
			documento.setPessoa(fornecedor);
			documento.setDataEmissao(hoje);
			documento.setDataVencimento((Date) dados[1]);
			documento.setValorOriginal((Double) dados[2]);
			documento.setValorLiquidoDocumento((Double) dados[2]);
			documento.setValorPago(0d);
			documento.setValorDevolvido(0d);
			sessao.save(documento);
		}
		sessao.flush();
		// The period runs from the first of this month to 10 days after the 6th of next month, the
		// 16th, so both payables fall inside it. On 20 March it is 1 March to 16 April.
		Periodo ateDia16 = new Periodo();
		ateDia16.setDataInicio(DateUtil.getInicioMes(hoje));
		ateDia16.setDataFinal(DateUtil.acrescentaDias(proximoMes, 10));

		GestaoVencimentosPagarBeanImpl<?, ?> gestao = tela("gestaoVencimentosPagarBean");
		gestao.setMsgService(mensagens);
		// The period's type is set as the page posts it, so the period applies to due dates.
		gestao.getFiltro().setTipoPeriodo(TipoPeriodo.DATA_VENCIMENTO);
		gestao.getFiltro().setAgrupamento(com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento.PESSOA);
		gestao.getFiltro().setPeriodo(ateDia16);
		gestao.executaConsulta();
		int documentos = 0;
		// Grouped by person, the results are master-detail rows. Summing their details counts the
		// documents: one supplier holds both, so the total is 2.
		for (Object grupo : gestao.getDadosPesquisa()) {
			documentos += ((MestreDetalhe<?, ?>) grupo).getDetalhes().size();
		}
		assertEquals(2, documentos);

		DocumentoPagarConsultaBeanImpl<DocumentoFilter, ModeloCampo, ?> consulta = tela("documentoPagarConsultaBean");
		consulta.setMsgService(mensagens);
		consulta.getFiltro().setEmissao(new Periodo());
		consulta.getFiltro().setVencimento(ateDia16);
		assertEquals("", consulta.executaConsulta());
		// The facade counts all rows matching the same filter: both payables.
		assertEquals(2, consulta.getConsultaFacade().executaConsulta(consulta.getFiltro()).getNumeroTotalRegistros());

		MovimentoPagarConsultaBeanImpl<?, ?, ?> movimentos = tela("movimentoPagarConsultaBean");
		movimentos.setMsgService(mensagens);
		MovimentoDocumentoConsultaHelperImpl<?, ?, ?> helper = (MovimentoDocumentoConsultaHelperImpl<?, ?, ?>) movimentos.getHelper();
		// The movement period is read first, as the page renders it before the supplier is posted.
		// Its value is not used here.
		helper.getMovimentacao();
		helper.setPessoa(fornecedor);
		// "" is the outcome of a search that ran. Only that it ran is checked, not its rows.
		assertEquals("", movimentos.executaConsulta());
		assertTrue(movimentos.getConsultou());
	}

	/**
	 * A DRE configured on its page (levels of revenues, expenses and result) shows the month's shares of the cash accounts
	 * given on the documents' pages, each step in its request: 120 of a receivable on the credit account 39, 50 of a
	 * payable on the debit account 49, a result of 70; each level with accounts shows one sub-level for each of them
	 * (4 and 5). A malformed structure is answered with a message and leaves the structure as it was.
	 */
	@SuppressWarnings("unchecked")
	public void testDreConfiguradaMostraOsValores() {
		selecionaFilial();
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.AMBOS, new OperacaoDocumentoReceber(), new com.ats.basico.model.pojo.Cliente());
		final OperacaoDocumentoPagar operacaoPagar = new OperacaoDocumentoPagar();
		// Each row holds the account code, description, debit or credit side, the dialog bean that
		// enters the document, its operation and its value. The receivable uses
		// cadastroDosDocumentos' operation; the payable uses the operation committed below.
		final Object[][] contas = { { "39", "Vendas dos testes", ContaCaixa.DEBCRED_CREDITO, "documentoReceberDialogoBean", gravados[1], 120d },
				{ "49", "Despesas dos testes", ContaCaixa.DEBCRED_DEBITO, "documentoPagarDialogoBean", operacaoPagar, 50d } };
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				// The malformed structure typed later must raise exactly this error once. No
				// exception may reach the messages at any point.
				oneOf(mensagens).error("A estrutura informada não é um JSON de níveis válido.");
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		try {
			emTransacaoPropria(sessao -> {
				operacaoPagar.setDescricao("Operação a pagar dos testes");
				operacaoPagar.setAtivo(true);
				// The payable's operation is saved and added to the current user's operations,
				// just as cadastroDosDocumentos does for the receivable's.
				sessao.save(operacaoPagar);
				((Usuario) sessao.get(Usuario.class, acessoService.getUsuario().getId())).getOperacoes().add(operacaoPagar);
				for (Object[] dados : contas) {
					// Accounts 39 (credit) and 49 (debit) are committed here, so later requests
					// find them by code.
					ContaCaixa conta = new ContaCaixa();
					conta.setContaCaixa((String) dados[0]);
					conta.setDescricao((String) dados[1]);
					conta.setDebitoCredito((String) dados[2]);
					conta.setAtivo(true);
					sessao.save(conta);
				}
			});
			for (final Object[] dados : contas) {
				final DocumentoRecPagDialogoManutencaoBeanImpl<Documento> dialogo = tela((String) dados[3]);
				dialogo.setMsgService(mensagens);
				comoPagina(() -> {
					// Each dialog is opened in inclusion mode and processed for display, as its
					// page opens it. The receivable dialog also has its branch read, as its page
					// renders it.
					dialogo.setModo("inclusao");
					dialogo.getHelper().processaParaExibicao();
					if (dialogo.getHelper() instanceof CadastroDocumentoReceberHelperImpl) {
						((CadastroDocumentoReceberHelperImpl<?, ?>) dialogo.getHelper()).getFilial();
					}
				});
				comoPagina(() -> {
					Documento documento = dialogo.getPojo();
					documento.setPessoa((Pessoa) gravados[2]);
					CadastroDocumentoHelperImpl<?, ?> helper = (CadastroDocumentoHelperImpl<?, ?>) dialogo.getHelper();
					// The operation is picked by its id as text, the way the page's select posts
					// it. Each side has its own helper type with its own setter.
					if (helper instanceof CadastroDocumentoReceberHelperImpl) {
						((CadastroDocumentoReceberHelperImpl<?, ?>) helper).setSelecaoOperacaoDocumento(((Operacao) dados[4]).getId().toString());
					} else {
						((CadastroDocumentoPagarHelperImpl<?, ?>) helper).setSelecaoOperacaoDocumento(((Operacao) dados[4]).getId().toString());
					}
					documento.setCodigoDocumento("DRE-" + dados[0]);
					documento.setTipoDocumento(((BO<TipoDocumento>) applicationContext.getBean("tipoDocumentoBO")).lookupPorChave("TDT"));
					documento.setDataEmissao(new Date());
					documento.setDataVencimento(new Date());
					documento.setValorOriginal((Double) dados[5]);
					// The cash account and its share: the whole value goes to the one account, 120
					// on 39 and 50 on 49.
					helper.setContaCaixa((ContaCaixa) emRequisicao("from ContaCaixa where contaCaixa = '" + dados[0] + "'"));
					helper.setValorContaCaixa(BigDecimal.valueOf((Double) dados[5]));
					// "confirmacaoInclusao" is the outcome when the document is saved.
					assertEquals("confirmacaoInclusao", dialogo.incluir());
				});
			}
			final ConsultaDreDialogoBeanImpl dre = tela("consultaDreDialogoBean");
			dre.setMsgService(mensagens);
			// configurar opens the structure editor. The structure is changed in the following
			// requests.
			comoPagina(() -> dre.configurar());
			comoPagina(() -> {
				// A mock request with no parameters is registered around the bad input and removed
				// in finally, so later requests start without it.
				FacesMockUtil.registerRequest(new HashMap<String, Object>(), new ArrayList<FacesMessage>());
				try {
					String estrutura = dre.getJsonEstrutura();
					// The JSON is cut off inside its first object. The getter still returning the
					// earlier text shows the bad structure was not stored.
					dre.setJsonEstrutura("[{\"id\":1,\"descricao\":");
					assertEquals(estrutura, dre.getJsonEstrutura());
				} finally {
					FacesMockUtil.cleanup();
				}
			});
			comoPagina(() -> {
				// Level 1 takes the accounts under code 3, level 2 those under code 4, and level 3
				// is the result. confirmar stores this structure.
				dre.setJsonEstrutura("[{\"id\":1,\"descricao\":\"Receitas\",\"codigos\":[\"3\"]},{\"id\":2,\"descricao\":\"Despesas\",\"codigos\":[\"4\"]},"
						+ "{\"id\":3,\"descricao\":\"Resultado\",\"resultado\":true}]");
				dre.confirmar();
			});
			comoPagina(() -> {
				dre.calcular();
				// Level 1 is the 120 of account 39 and level 2 the -50 of debit account 49. Level
				// 3 is 120 - 50 = 70, and sub-levels 4 and 5, one per account, repeat 120 and -50.
				// The replace strips ".00" so the values compare without decimals.
				assertEquals("{\"1\":120,\"2\":-50,\"3\":70,\"4\":120,\"5\":-50}", dre.getJsonValores().replace(".00", ""));
			});
		} finally {
			// Documents go first and are flushed, since their shares refer to the accounts deleted
			// after them.
			emTransacaoPropria(sessao -> {
				for (Object documento : sessao.createQuery("from Documento where pessoa.id = :pessoa").setParameter("pessoa", ((Pessoa) gravados[2]).getId()).list()) {
					sessao.delete(documento);
				}
				sessao.flush();
				sessao.createQuery("delete from ContaCaixa where contaCaixa in ('39', '49')").executeUpdate();
				// The operation is unlinked and deleted only if it got an id, as the set-up
				// transaction may have failed before saving it.
				if (operacaoPagar.getId() != null) {
					((Usuario) sessao.get(Usuario.class, acessoService.getUsuario().getId())).getOperacoes().remove(sessao.get(OperacaoDocumentoPagar.class, operacaoPagar.getId()));
					sessao.delete(sessao.get(OperacaoDocumentoPagar.class, operacaoPagar.getId()));
				}
			});
			// The rest of cadastroDosDocumentos' records are deleted last. Its own document query
			// finds none by now.
			apagaCadastroDosDocumentos(gravados);
		}
	}

	/**
	 * Receivables typed one after the other in one login, each step in its request: the first in the dialog opened by the
	 * search's Incluir as its page opens it, with 150,00 on the cash account 38; the second in the form that the first's
	 * Incluir leaves, with no share; the third in the dialog opened again by the search, with 90,00 on 38. Each is
	 * stored with its own shares.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentosDigitadosEmSeguidaCadaUmComSeuRateio() {
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.RECEBER, new OperacaoDocumentoReceber(), new com.ats.basico.model.pojo.Cliente());
		final DocumentoRecPagDialogoManutencaoBeanImpl<DocumentoReceber> dialogo = tela("documentoReceberDialogoBean");
		dialogo.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
			}
		});
		try {
			// Account 38 is committed for the documents' shares, so the lookups in later requests
			// find it.
			emTransacaoPropria(sessao -> {
				ContaCaixa conta = new ContaCaixa();
				conta.setContaCaixa("38");
				conta.setDescricao("Receitas dos testes");
				conta.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
				conta.setAtivo(true);
				sessao.save(conta);
			});
			// the search's Incluir: the dialog page opened with its link, and rendered (its branch shown by the helper)
			final Runnable abrePelaPesquisa = () -> {
				Map<String, Object> link = new HashMap<String, Object>();
				link.put("resetarDialogo", "true");
				link.put("acaoManutencao", "incluir");
				FacesMockUtil.registerRequest(link, new ArrayList<FacesMessage>());
				try {
					comoPagina(() -> ((CadastroDocumentoReceberHelperImpl<?, ?>) dialogo.getHelper()).getFilial());
				} finally {
					FacesMockUtil.cleanup();
				}
			};
			for (final String codigo : new String[] { "DR-200", "DR-300", "DR-400" }) {
				// DR-300 is typed straight into the form that DR-200's Incluir left, without
				// reopening the dialog.
				if (!"DR-300".equals(codigo)) {
					abrePelaPesquisa.run();
				}
				comoPagina(() -> {
					DocumentoReceber documento = dialogo.getPojo();
					documento.setPessoa((Pessoa) gravados[2]);
					CadastroDocumentoReceberHelperImpl<?, ?> helper = (CadastroDocumentoReceberHelperImpl<?, ?>) dialogo.getHelper();
					helper.setSelecaoOperacaoDocumento(((Operacao) gravados[1]).getId().toString());
					documento.setCodigoDocumento(codigo);
					documento.setTipoDocumento(((BO<TipoDocumento>) applicationContext.getBean("tipoDocumentoBO")).lookupPorChave("TDT"));
					documento.setDataVencimento(new Date());
					documento.setValorOriginal(150d);
					// Only DR-200 (150) and DR-400 (90) get a share on account 38. DR-300 gets
					// none, so any share found on it must have come from the previous document.
					if (!"DR-300".equals(codigo)) {
						helper.setContaCaixa((ContaCaixa) emRequisicao("from ContaCaixa where contaCaixa = '38'"));
						helper.setValorContaCaixa(BigDecimal.valueOf("DR-200".equals(codigo) ? 150d : 90d));
					}
					assertEquals("confirmacaoInclusao", dialogo.incluir());
				});
			}
			comoPagina(() -> {
				// Sums come back as BigDecimal with two decimals, hence 150.00. A count of 0 shows
				// DR-300 inherited nothing from DR-200, and 90.00 shows DR-400 kept only its own
				// share, not 150 + 90.
				assertEquals(new BigDecimal("150.00"), emRequisicao("select sum(r.valor) from DocumentoReceber d join d.rateiosContaCaixa r where d.codigoDocumento = 'DR-200'"));
				assertEquals(0L, emRequisicao("select count(*) from DocumentoReceber d join d.rateiosContaCaixa r where d.codigoDocumento = 'DR-300'"));
				assertEquals(new BigDecimal("90.00"), emRequisicao("select sum(r.valor) from DocumentoReceber d join d.rateiosContaCaixa r where d.codigoDocumento = 'DR-400'"));
			});
		} finally {
			emTransacaoPropria(sessao -> {
				for (Object documento : sessao.createQuery("from Documento where pessoa.id = :pessoa").setParameter("pessoa", ((Pessoa) gravados[2]).getId()).list()) {
					sessao.delete(documento);
				}
				sessao.flush();
				sessao.createQuery("delete from ContaCaixa where contaCaixa = '38'").executeUpdate();
			});
			apagaCadastroDosDocumentos(gravados);
		}
	}

	public void testDocumentoEmBrancoNaConsultaDeMovimentos() {
		MovimentoPagarConsultaBeanImpl<?, ?, ?> consulta = tela("movimentoPagarConsultaBean");
		MovimentoDocumentoConsultaHelperImpl<?, ?, ?> helper = (MovimentoDocumentoConsultaHelperImpl<?, ?, ?>) consulta.getHelper();
		// A blank document code is read back as null.
		helper.setDocumento("");
		assertNull(helper.getDocumento());
	}

	/**
	 * Each step in the request of its page, the search and its dialog used twice in one login: a payable typed in its
	 * dialog with its person, one of the user's operations, its type and portfolio by their codes and 1850,40; found by
	 * the search and opened by its Alterar (the net value follows the new value); opened by Consultar and altered from
	 * the dialog; deleted by the search's Excluir. What the pages commit is deleted at the end.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentoAPagarIncluidoAlteradoEExcluidoPelasPaginas() {
		selecionaFilial();
		// PAGAR gives type TDT the payable side. The portfolio CTT made by the same call is looked
		// up by code below.
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.PAGAR, new OperacaoDocumentoPagar(), new com.ats.basico.model.pojo.Fornecedor());
		final Pessoa fornecedor = (Pessoa) gravados[2];
		final DocumentoRecPagDialogoManutencaoBeanImpl<DocumentoPagar> dialogo = tela("documentoPagarDialogoBean");
		final MovimentoDocPagarBeanImpl<DocumentoPagar, MovimentoDocPagarReceberFilter> pesquisa = tela("movimentoDocPagarBean");
		dialogo.setMsgService(mensagens);
		pesquisa.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
			}
		});
		try {
			comoPagina(() -> {
				dialogo.setModo("inclusao");
				DocumentoPagar documento = dialogo.getPojo();
				documento.setPessoa(fornecedor);
				((CadastroDocumentoPagarHelperImpl<?, ?>) dialogo.getHelper()).setSelecaoOperacaoDocumento(((OperacaoDocumentoPagar) gravados[1]).getId().toString());
				documento.setCodigoDocumento("NFP1");
				documento.setTipoDocumento(((BO<TipoDocumento>) applicationContext.getBean("tipoDocumentoBO")).lookupPorChave("TDT"));
				documento.setCarteira(((BO<Carteira>) applicationContext.getBean("carteiraBO")).lookupPorChave("CTT"));
				documento.setDataEmissao(new Date());
				documento.setDataVencimento(new Date());
				// 1850.40 is the first value. The rounds below change it to 1900, 1950 and then
				// 2000.
				documento.setValorOriginal(1850.40d);
				assertEquals("confirmacaoInclusao", dialogo.incluir());
			});
			// Each round finds the row afresh, since the previous alteration changed it, and
			// reopens the dialog through the search's Alterar.
			for (final double valor : new double[] { 1900d, 1950d }) {
				final DocumentoPagar linha = linhaDaPesquisa(pesquisa, fornecedor);
				comoPagina(() -> {
					pesquisa.setPojoSelecionado(linha);
					assertEquals("alterar", pesquisa.alterar());
				});
				alteraPeloDialogo(dialogo, linha, "alteracao", valor);
			}
			// The last round goes through Consultar, whose dialog needs its own Alterar before the
			// value can be saved.
			final DocumentoPagar linha = linhaDaPesquisa(pesquisa, fornecedor);
			comoPagina(() -> {
				pesquisa.setPojoSelecionado(linha);
				assertEquals("consultar", pesquisa.consultar());
			});
			alteraPeloDialogo(dialogo, linha, "consulta", 2000d);
			// The net value follows the new value of 2000, compared within 0.001 because the
			// values are doubles.
			comoPagina(() -> assertEquals(2000d, ((BO<DocumentoPagar>) applicationContext.getBean("documentoPagarBO")).buscaPeloId(linha.getId())
					.getValorLiquidoDocumento(), 0.001));
			comoPagina(() -> {
				// A single Excluir deletes the payable, and the search then shows no rows. The row
				// is taken afresh from the search first.
				pesquisa.setPojoSelecionado(linhaDaPesquisa(pesquisa, fornecedor));
				pesquisa.excluir();
				assertTrue("O documento excluído continua na pesquisa.", pesquisa.getDadosPesquisa().isEmpty());
			});
		} finally {
			apagaCadastroDosDocumentos(gravados);
		}
	}

	/**
	 * Each step in the request of its page, twice in one login: a receivable typed in its dialog, whose page shows the
	 * branch that the helper gives it (the session's), is saved; found by the search and altered through its Alterar; the
	 * search's Excluir asks for the confirmation, and the second Excluir deletes it.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentoAReceberIncluidoAlteradoEExcluidoPelasPaginas() {
		final Filial filial = selecionaFilial();
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.RECEBER, new OperacaoDocumentoReceber(), new com.ats.basico.model.pojo.Cliente());
		final Pessoa cliente = (Pessoa) gravados[2];
		final DocumentoRecPagDialogoManutencaoBeanImpl<DocumentoReceber> dialogo = tela("documentoReceberDialogoBean");
		final MovimentoDocReceberBeanImpl<DocumentoReceber, MovimentoDocPagarReceberFilter> pesquisa = tela("movimentoDocReceberBean");
		dialogo.setMsgService(mensagens);
		pesquisa.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
			}
		});
		try {
			comoPagina(() -> {
				dialogo.setModo("inclusao");
				// The dialog is processed for display in inclusion mode. The branch its page shows
				// must be the one selected at the start.
				dialogo.getHelper().processaParaExibicao();
				assertEquals(filial.getNome(), ((CadastroDocumentoReceberHelperImpl<?, ?>) dialogo.getHelper()).getFilial().getNome());
			});
			comoPagina(() -> {
				DocumentoReceber documento = dialogo.getPojo();
				documento.setPessoa(cliente);
				((CadastroDocumentoReceberHelperImpl<?, ?>) dialogo.getHelper()).setSelecaoOperacaoDocumento(((OperacaoDocumentoReceber) gravados[1]).getId().toString());
				documento.setCodigoDocumento("DRT1");
				documento.setTipoDocumento(((BO<TipoDocumento>) applicationContext.getBean("tipoDocumentoBO")).lookupPorChave("TDT"));
				documento.setDataEmissao(new Date());
				documento.setDataVencimento(new Date());
				documento.setValorOriginal(1850.40d);
				assertEquals("confirmacaoInclusao", dialogo.incluir());
			});
			for (final double valor : new double[] { 1900d, 1950d }) {
				final DocumentoReceber linha = linhaDaPesquisa(pesquisa, cliente);
				comoPagina(() -> {
					pesquisa.setPojoSelecionado(linha);
					assertEquals("alterar", pesquisa.alterar());
				});
				alteraPeloDialogo(dialogo, linha, "alteracao", valor);
			}
			final DocumentoReceber linha = linhaDaPesquisa(pesquisa, cliente);
			comoPagina(() -> {
				pesquisa.setPojoSelecionado(linha);
				// The first Excluir only raises the confirmation. Nothing is deleted until the
				// second Excluir below.
				pesquisa.excluir();
				assertTrue(pesquisa.getExibeMensagemConfirmacao());
			});
			comoPagina(() -> {
				pesquisa.excluir();
				assertTrue("O documento excluído continua na pesquisa.", pesquisa.getDadosPesquisa().isEmpty());
			});
		} finally {
			apagaCadastroDosDocumentos(gravados);
		}
	}

	/**
	 * The search of the documents in the request of its page, for the person, with the rows as the page shows them.
	 */
	private <P extends Documento> P linhaDaPesquisa(final GenericPesquisaSemLuceneManutencaoBean<P, MovimentoDocPagarReceberFilter> pesquisa, final Pessoa pessoa) {
		// Rows are collected inside the page's request. Each must belong to the person; exactly
		// one must be found, and it is returned as the page holds it.
		final List<P> linhas = new ArrayList<P>();
		comoPagina(() -> {
			// The previous search's filter is reset before the person is set, so an earlier call
			// does not narrow this one.
			pesquisa.reiniciaConsulta();
			pesquisa.getFiltro().setPessoa(pessoa);
			pesquisa.executaConsulta();
			for (P linha : pesquisa.getDadosPesquisa()) {
				assertEquals(pessoa.getNome(), linha.getPessoa().getNome());
				linhas.add(linha);
			}
		});
		assertEquals(1, linhas.size());
		return linhas.get(0);
	}

	/**
	 * The dialog opened on the row in the mode that the search asked for, as its page opens it; from a consultation its
	 * Alterar opens it for alteration; then, each in its request, the value typed and Alterar saving it.
	 */
	private <P extends Documento> void alteraPeloDialogo(final DocumentoRecPagDialogoManutencaoBeanImpl<P> dialogo, final P linha, final String modo,
			final double valor) {
		comoPagina(() -> {
			// The dialog's pojo is what the facade returns for the row, as the page loads it on
			// opening.
			dialogo.setPojo(dialogo.getFacade().busca(linha));
			dialogo.setModo(modo);
			// Only alteration mode needs prepararAlteracao. A consultation is switched to
			// alteration below by its own Alterar.
			if ("alteracao".equals(modo)) {
				dialogo.prepararAlteracao();
			}
			dialogo.getHelper().processaParaExibicao();
		});
		if ("consulta".equals(modo)) {
			// From a consultation, Alterar answers "alteracao", the mode in which the next Alterar
			// can save.
			comoPagina(() -> assertEquals("alteracao", dialogo.alterar()));
		}
		comoPagina(() -> {
			dialogo.getPojo().setValorOriginal(valor);
			// This Alterar saves the new value and answers "confirmacaoAlteracao". Any other
			// outcome means the save was refused.
			assertEquals("confirmacaoAlteracao", dialogo.alterar());
		});
	}

	/**
	 * Committed, as the pages need it: a document type TDT and a portfolio CTT, an active operation given to the user and
	 * a person.
	 */
	private Object[] cadastroDosDocumentos(final AmbasReceberPagar tipoDocumento, final Operacao operacao, final Pessoa pessoa) {
		// The array holds [0] document type TDT, [1] the operation passed in, [2] the person
		// passed in and [3] portfolio CTT. The passed operation and person are saved here and get
		// their ids.
		final Object[] gravados = new Object[4];
		// Committed in a transaction of its own, so each page, running in a request of its own,
		// can see these rows. apagaCadastroDosDocumentos deletes them.
		emTransacaoPropria(sessao -> {
			TipoDocumento tipo = new TipoDocumento();
			tipo.setTipoDocto("TDT");
			tipo.setDescricao("Tipo dos testes");
			// The side passed in decides whether receivables, payables or both may use the type.
			tipo.setTipo(tipoDocumento);
			sessao.save(tipo);
			operacao.setDescricao("Operação dos testes");
			operacao.setAtivo(true);
			// The operation is also added to the current user's operations, through the user
			// loaded in this session, so the link is written on commit.
			sessao.save(operacao);
			((Usuario) sessao.get(Usuario.class, acessoService.getUsuario().getId())).getOperacoes().add(operacao);
			pessoa.setCodigo("PST1");
			pessoa.setNome("Pessoa dos testes");
			pessoa.setTipoPessoa(new Fisica());
			sessao.save(pessoa);
			Carteira carteira = new Carteira();
			carteira.setCodigo("CTT");
			carteira.setDescricao("Carteira dos testes");
			carteira.setAmbasReceberPagar(AmbasReceberPagar.AMBOS);
			sessao.save(carteira);
			gravados[0] = tipo;
			gravados[1] = operacao;
			gravados[2] = pessoa;
			gravados[3] = carteira;
		});
		return gravados;
	}

	/**
	 * This undoes cadastroDosDocumentos in one new transaction: the person's documents first, then
	 * the operation's link with the user, then the four records in array order.
	 */
	private void apagaCadastroDosDocumentos(final Object[] gravados) {
		emTransacaoPropria(sessao -> {
			for (Object documento : sessao.createQuery("from Documento where pessoa.id = :pessoa").setParameter("pessoa", ((Pessoa) gravados[2]).getId()).list()) {
				sessao.delete(documento);
			}
			((Usuario) sessao.get(Usuario.class, acessoService.getUsuario().getId())).getOperacoes().remove(gravados[1]);
			for (Object gravado : gravados) {
				// The objects in gravados belong to an earlier session, so each is loaded again by
				// class and id in this one. The helper gives the real class even for a Hibernate
				// proxy, which session.get needs.
				sessao.delete(sessao.get(HibernateProxyHelper.getClassWithoutInitializingProxy(gravado), ((Persistent) gravado).getId()));
			}
		});
	}

	/**
	 * Runs trabalho in a new transaction that commits when it returns and rolls back if it throws,
	 * whether or not the caller is already in a transaction.
	 */
	private void emTransacaoPropria(final Consumer<Session> trabalho) {
		TransactionTemplate propria = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		// REQUIRES_NEW suspends any transaction the test holds, so the work is committed at once
		// and other sessions see it.
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		propria.execute(status -> {
			// With allowCreate false, Spring hands back the session bound to the new transaction.
			// If none were bound it would throw rather than open a loose session.
			trabalho.accept(SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false));
			return null;
		});
	}

	/**
	 * A receivable of 120 of a customer of the branch, due today, saved as its entry screen leaves it.
	 */
	private DocumentoReceber documentoAReceber(Filial filial) {
		// Unlike cadastroDosDocumentos, this saves in the test's current session and only flushes,
		// so nothing here is committed.
		Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
		TipoDocumento tipo = new TipoDocumento();
		tipo.setTipoDocto("DPT");
		tipo.setDescricao("Duplicata dos testes");
		tipo.setTipo(AmbasReceberPagar.RECEBER);
		sessao.save(tipo);
		Pessoa cliente = new com.ats.basico.model.pojo.Cliente();
		cliente.setCodigo("CLT1");
		cliente.setNome("Cliente dos testes");
		Fisica fisica = new Fisica();
		fisica.setCpf("11144477735");
		cliente.setTipoPessoa(fisica);
		sessao.save(cliente);
		DocumentoReceber documento = new DocumentoReceber();
		documento.setTipoDocumento(tipo);
		// The receivable is open with nothing paid or returned, so both its original and net
		// values are 120.
		documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		documento.setCodigoDocumento("DUP1-01");
		documento.setFilial(filial);
		documento.setPessoa(cliente);
		documento.setDataEmissao(new Date());
		documento.setDataVencimento(new Date());
		documento.setValorOriginal(120d);
		documento.setValorLiquidoDocumento(120d);
		documento.setValorPago(0d);
		documento.setValorDevolvido(0d);
		sessao.save(documento);
		// Flushed so that the screens' queries on the same session find the receivable.
		sessao.flush();
		return documento;
	}

	@SuppressWarnings("unchecked")
	public void testDuplicataEmitidaDoDocumento() throws Exception {
		Filial filial = selecionaFilial();
		EmissaoDuplicataDialogoBeanImpl dialogo = tela("emissaoDuplicataDialogoBean");
		GenericDialogoImpressaoBean<EmissaoDuplicataFilter> impressao = (GenericDialogoImpressaoBean<EmissaoDuplicataFilter>) dialogo.getDialogoImpressaoBean();
		// The receivable of 120 due today, the one document the search below must find.
		documentoAReceber(filial);
		DocumentoEmissaoDuplicataConsultaBeanImpl<DocumentoEmissaoDuplicataFilter, ?> pesquisa = tela("documentoEmissaoDuplicataConsultaBean");
		pesquisa.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).exception(with(any(Exception.class)));
			}
		});
		pesquisa.limpar();
		// With setDocumentosAVista(true), the search must find exactly the one receivable.
		pesquisa.getFiltro().setDocumentosAVista(true);
		pesquisa.executaConsulta();
		assertEquals(1, pesquisa.getDocumentos().size());
		// After informaTodos the dialog holds the found document, and its list goes into the print
		// filter.
		pesquisa.informaTodos();
		EmissaoDuplicataFilter filtro = impressao.getFiltro();
		filtro.setDocumentos(dialogo.getDocumentos());
		assertEquals(1, filtro.getDocumentos().size());
		filtro.setNumeroVias(dialogo.getNumeroVias());
		filtro.setQtdDuplicatasPorPagina(dialogo.getQtdDuplicatasPorPagina());
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// The report is written as PDF into a byte stream instead of a response.
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		// ISO-8859-1 maps each byte to one character, so the first five bytes read as the "%PDF"
		// header. If fewer than five bytes were written, the String constructor throws.
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));
	}

	/**
	 * The receivable of the branch, not its payable due the same day, is counted by the synthetic consultation of receivables
	 * due and printed by its report (PDF).
	 */
	@SuppressWarnings("unchecked")
	public void testVencimentosAReceberPorData() throws Exception {
		Filial filial = selecionaFilial();
		DocumentoReceber receber = documentoAReceber(filial);
		DocumentoPagar pagar = new DocumentoPagar();
		// The payable copies the receivable's type, person and dates and differs only in kind and
		// value. Only the kind of document can therefore keep it out of the count.
		pagar.setTipoDocumento(receber.getTipoDocumento());
		pagar.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		pagar.setCodigoDocumento("DPT-01");
		pagar.setFilial(filial);
		pagar.setPessoa(receber.getPessoa());
		pagar.setDataEmissao(receber.getDataEmissao());
		pagar.setDataVencimento(receber.getDataVencimento());
		pagar.setValorOriginal(700.25d);
		pagar.setValorLiquidoDocumento(700.25d);
		pagar.setValorPago(0d);
		pagar.setValorDevolvido(0d);
		SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false).save(pagar);
		ConsultaSinteticaVencimentosReceberBeanImpl<?, ConsultaSinteticaVencRecFilter, ?, ?> consulta = tela("consultaSinteticaVencimentosReceberBean");
		consulta.getFiltro().setFiliais(new Filial[] { filial });
		// Filtered by the branch alone, the count has one row and a total of 120; the payable's
		// 700.25 is not included.
		consulta.executaConsulta();
		assertTrue(consulta.getConsultou());
		assertEquals(1, consulta.getVencimentos().size());
		assertEquals(120d, consulta.getTotGeral());

		GenericDialogoImpressaoBean<ConsultaSinteticaVencRecFilter> impressao = tela("relatorioSinteticoVencimentosDialogoImpressaoBean");
		ConsultaSinteticaVencRecFilter filtro = impressao.getFiltro();
		// The report's due period is the single day on which the receivable falls due.
		filtro.getPeriodoVencimento().setDataInicio(receber.getDataVencimento());
		filtro.getPeriodoVencimento().setDataFinal(receber.getDataVencimento());
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));
	}

	/**
	 * The documents of a day (documentosDia.xhtml?data=) opened for today's receivable, then for the next day, in one
	 * login: each opening lists its own day.
	 */
	public void testDocumentosDoDiaDeDoisDias() {
		DocumentoReceber documento = documentoAReceber(selecionaFilial());
		DocumentosDiaDialogoBeanImpl<?, ?> tela = tela("documentosDiaDialogoBean");
		// somenteData drops the time of day, so the day compares equal to what the screen reads
		// back.
		Date hoje = DateUtil.somenteData(new Date());
		try {
			// Today and tomorrow, each in a fresh request of the page within one login.
			for (Date dia : new Date[] { hoje, DateUtil.incrementaDia(hoje, 1) }) {
				// the page's first request: its reset, and the day of the link
				Map<String, Object> pagina = new HashMap<String, Object>();
				pagina.put("resetarDialogo", "true");
				FacesMockUtil.registerRequest(pagina, new ArrayList<FacesMessage>());
				((HttpParameterService) applicationContext.getBean("httpParameterService")).setParameter("data", DateUtil.dataParaString(dia));
				// Reading getAutorizado is the page's first read. It takes the reset and the day
				// set as the link's data parameter, formatted by dataParaString.
				tela.getAutorizado();
				assertEquals(dia, tela.getData());
				// The receivable must be listed on today, the day it falls due, and only then.
				assertEquals("O documento do dia " + DateUtil.dataParaString(dia), hoje.equals(dia), tela.getDocumentos().contains(documento));
			}
		} finally {
			FacesMockUtil.cleanup();
		}
	}

	/**
	 * A receivable found by the document search, selected among the open documents of its customer, liquidated on the simple
	 * liquidation screen with a form of payment of no integration, and found again by the consultation of liquidations (and
	 * printed) and by the consultation of the movements of the branch.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentoPesquisadoSelecionadoELiquidado() throws Exception {
		Filial filial = selecionaFilial();
		DocumentoReceber documento = documentoAReceber(filial);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
			}
		});

		DocumentoPesquisaBeanImpl<DocumentoReceber, ?, ?> pesquisa = tela("documentoPesquisaBean");
		pesquisa.setMsgService(mensagens);
		// Filtered by the customer, the search finds the single receivable.
		pesquisa.getFiltro().setPessoa(documento.getPessoa());
		pesquisa.executaConsulta();
		assertEquals(1, pesquisa.getDadosPesquisa().size());

		SelecaoDocumentoBeanImpl<DocumentoReceber, SelecaoDocumentoFilter> selecao = tela("selecaoDocumentoBean");
		selecao.setMsgService(mensagens);
		selecao.getFiltro().setPessoa(documento.getPessoa());
		selecao.filtrar();
		assertEquals(1, selecao.getDadosPesquisa().size());
		// This is the tick of the row's checkbox, keyed by document id. confirmar answers
		// "confirmar" and hands back the ticked document.
		selecao.getMarcados().put(documento.getId(), true);
		assertEquals("confirmar", selecao.confirmar());
		assertEquals(documento, selecao.getSelecionados().get(0));

		Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
		// A form with only description and active set, saved in the test's session. None of its
		// integration flags is turned on.
		FormaPagamento dinheiro = new FormaPagamento();
		dinheiro.setDescricao("Dinheiro dos testes");
		dinheiro.setAtivo(true);
		sessao.save(dinheiro);
		LiquidacaoDocumentoSimplesBeanImpl<LiquidacaoDocumentoSimples> liquidacao = tela("liquidacaoDocumentoSimplesBean");
		liquidacao.setMsgService(mensagens);
		liquidacao.setPessoaSelecionada(documento.getPessoa());
		liquidacao.getPojo().setDocumento(selecao.getSelecionados().get(0));
		// The payment values are filled from the document before juros, multa, discount and other
		// additions are set to zero.
		liquidacao.preencheValoresDefault();
		liquidacao.getPojo().setDataPagamento(new Date());
		liquidacao.getPojo().setValorJuros(0d);
		liquidacao.getPojo().setValorMulta(0d);
		liquidacao.getPojo().setValorDesconto(0d);
		liquidacao.getPojo().setOutrosAcrescimos(0d);
		CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?> formulario = (CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?>) liquidacao.getHelper();
		// The form is told the document's original value of 120.
		formulario.setValorOriginalDocumento(120d);
		formulario.getFormaLiquidacao().setFormaPagamento(dinheiro);
		liquidacao.confirmar();
		// Flush writes what confirmar changed, and refresh reloads the document so its situation
		// is read from the database.
		sessao.flush();
		sessao.refresh(documento);
		assertEquals(TipoSituacaoDocumento.LIQUIDADO, documento.getSituacaoDocumento());

		LiquidacaoConsultaBeanImpl<MovimentoDocumento, LiquidacaoRelatorioFilter> liquidacoes = tela("liquidacaoConsultaBean");
		liquidacoes.setMsgService(mensagens);
		liquidacoes.reiniciaConsulta();
		liquidacoes.executaConsulta();
		assertEquals(1, liquidacoes.getDadosPesquisa().size());
		// The totalled movement value is the 120 of the one liquidation.
		assertEquals(120d, liquidacoes.toatalizacaoValorMovimento());
		GenericDialogoImpressaoBean<LiquidacaoRelatorioFilter> impressao = (GenericDialogoImpressaoBean<LiquidacaoRelatorioFilter>) liquidacoes.getRelatorioLiquidacaoBean();
		LiquidacaoRelatorioFilter filtro = liquidacoes.getFiltro();
		// The printed data is the rows the consultation shows.
		filtro.setDados(new java.util.ArrayList<MovimentoDocumento>(liquidacoes.getDadosPesquisa()));
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));

		ConsultaMovimentoConsultaBeanImpl<MovimentoDocumento, MovimentoDocFilter> movimentos = tela("consultaMovimentoReceberBean");
		movimentos.setMsgService(mensagens);
		movimentos.getFiltro().setMovimentacao(PeriodoUtil.mesCorrente());
		movimentos.getFiltro().setPessoa(documento.getPessoa());
		movimentos.getFiltro().setDocumento(documento);
		movimentos.executaConsulta();
		assertEquals(1, movimentos.getDadosPesquisa().size());
		// The movement's type text ends with the simple liquidation's name.
		assertTrue(movimentos.getTipoMovimento(movimentos.getDadosPesquisa().get(0)).endsWith("(Liquidação simples)"));
	}

	/**
	 * A manual cash entry of 100 on the account 1.01.001 of the branch, this month: the general balance of the accounts shows it
	 * under the accounts 1 and 1.01 of the mask, and in the debit total.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testSaldoGeralDasContasPorNivel() {
		Filial filial = selecionaFilial();
		Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
		// Each row holds the id, the mask code and the efetivo flag. 1.01.001 is the only account
		// marked efetivo and the one the movement uses; 1 and 1.01 are the levels above it.
		String[][] contas = { { "990201", "1", "false" }, { "990202", "1.01", "false" }, { "990203", "1.01.001", "true" } };
		for (String[] conta : contas) {
			sessao.createSQLQuery("insert into contacaixa (id, contacaixa, debitocredito, descricao, ativo, efetivo) values (:id, :conta, 'D', :descricao, true, :efetivo)")
					.setParameter("id", Long.valueOf(conta[0])).setParameter("conta", conta[1]).setParameter("descricao", "Conta " + conta[1])
					.setParameter("efetivo", Boolean.valueOf(conta[2])).executeUpdate();
		}
		// The sub-desk is inserted by SQL with a fixed id, which the movement below refers to, as
		// it does the account's 990203.
		sessao.createSQLQuery("insert into subcaixa (id, descricao) values (990204, 'Subcaixa dos testes')").executeUpdate();
		// A manual debit of 100 today for the branch on account 1.01.001.
		sessao.createSQLQuery("insert into movimentocaixa (id, datamovimento, filial_id, subcaixa_id, lancamentoavulso, valormovimento, contacaixa_id, debitocredito, historico) "
				+ "values (990205, :data, :filial, 990204, true, 100, 990203, 'D', 'Lançamento dos testes')").setParameter("data", new Date())
				.setParameter("filial", filial.getId()).executeUpdate();

		ConsultaSaldoGeralContasBean<SaldoGeralContasFilter, ?> consulta = tela("consultaSaldoGeralContasBean");
		consulta.setMsgService(mensagens);
		// Grade 2 shows two levels: 1 as the master and 1.01 as its detail. The 100 of 1.01.001
		// rolls up into both and into the debit total.
		consulta.getFiltro().setGrauConta(2);
		consulta.executaConsulta();
		assertEquals(1, consulta.getDadosConsulta().size());
		MestreDetalhe conta = consulta.getDadosConsulta().get(0);
		assertEquals("1", ((SaldoGeralContasGeneric) conta.getMestre()).getContaCaixa());
		assertEquals(100d, ((SaldoGeralContasGeneric) conta.getMestre()).getValor());
		assertEquals("1.01", ((SaldoGeralContasGeneric) ((MestreDetalhe) conta.getDetalhes().get(0)).getMestre()).getContaCaixa());
		assertEquals(100d, consulta.getTotalDevedor());
	}

	/**
	 * The general balance above exported by the page's "PDF" (the file written to the response of its request): the header
	 * names the filter's branches by their codes, the session's one, which has no ECF code (codigoFilial), by FL001.
	 */
	public void testSaldoGeralDasContasImpresso() throws Exception {
		// The previous test runs first for its accounts, sub-desk and movement, which the export
		// reads.
		testSaldoGeralDasContasPorNivel();
		ConsultaSaldoGeralContasBean<SaldoGeralContasFilter, ?> consulta = tela("consultaSaldoGeralContasBean");
		final ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		final List<FacesMessage> avisos = new ArrayList<FacesMessage>();
		// The response proxy returns a ServletOutputStream that copies each byte into pdf. Every
		// other method returns null, so only methods with object results may be used on it: a
		// proxy returning null for a primitive result throws NullPointerException.
		final Object resposta = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(o, m, a) -> "getOutputStream".equals(m.getName()) ? new ServletOutputStream() {
					@Override
					public void write(int b) {
						pdf.write(b);
					}
				} : null);
		// The external context hands out that response and an empty request map, and returns null
		// for everything else.
		final Object externo = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { FacesMockUtil.ExternalContextMock.class },
				(o, m, a) -> "getResponse".equals(m.getName()) ? resposta : "getRequestMap".equals(m.getName()) ? new HashMap<String, Object>() : null);
		FacesMockUtil.registerFacesContext((FacesMockUtil.FacesContextMock) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FacesMockUtil.FacesContextMock.class }, (o, m, a) -> {
					// addMessage's second argument is the FacesMessage. Collecting the messages
					// lets the assertion below print them if any appear.
					if ("addMessage".equals(m.getName())) {
						avisos.add((FacesMessage) a[1]);
					}
					// Methods returning boolean get FALSE, since null cannot be unboxed to a
					// primitive result.
					return "getExternalContext".equals(m.getName()) ? externo : m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}));
		try {
			consulta.getExportacao().exportarPDF();
		} finally {
			// Removed in finally so later tests do not find this context.
			FacesMockUtil.cleanup();
		}
		assertTrue(avisos.toString(), avisos.isEmpty());
		// The header's text is read from the first page of the exported PDF.
		String cabecalho = new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
		assertTrue(cabecalho, cabecalho.contains("Filiais: FL001 "));
	}

	/**
	 * Each step in the request of its page: two receivables of a customer (and a payable of the same period, which the
	 * receivables' lot does not list) filtered on the lot liquidation as it opens, both ticked, a payment form
	 * of their total added and the lot included; then the reversal finds the liquidation, ticks it and reverses it in the
	 * next request; the documents are open again.
	 */
	@SuppressWarnings("unchecked")
	public void testLiquidacaoEmLoteEEstorno() {
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.AMBOS, new OperacaoDocumentoReceber(), new com.ats.basico.model.pojo.Cliente());
		final Long[] ids = documentosDoLote(gravados, "RB-1", "RB-2");
		final GenericDialogoManutencaoBean<LiquidacaoDocumento, ?, ?> lote = tela("liquidacaoLoteReceberBean");
		final LiquidacaoLoteHelperImpl<?, LiquidacaoDocumento> helper = (LiquidacaoLoteHelperImpl<?, LiquidacaoDocumento>) lote.getHelper();
		final FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<LiquidacaoDocumento, ?> formas = (FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<LiquidacaoDocumento, ?>) helper
				.getFormaPagLiqLoteMestreDetalheHelper();
		final EstornoLiquidacaoDocumentoDialogoBeanImpl estorno = tela("estornoLiquidacaoDocumentoDialogoBean");
		lote.setMsgService(mensagens);
		helper.setMsgService(mensagens);
		formas.setMsgService(mensagens);
		estorno.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		try {
			comoPagina(() -> {
				lote.getPojo().setDataMovimento(new Date());
				helper.getFiltro().setTipoLiquidacao(TipoLiquidacao.POR_VALOR);
				// Filtered for the receivables' lot, the list holds RB-1 and RB-2. PB-1, open and
				// of the same day, is not listed.
				helper.filtrarDocumentos();
				List<String> codigos = new ArrayList<String>();
				for (DocumentoLiquidacaoLote doc : helper.getDocumentos()) {
					codigos.add(doc.getDocumento().getCodigoDocumento());
				}
				// The codes are sorted because the order of the listed documents is not pinned.
				java.util.Collections.sort(codigos);
				assertEquals("[RB-1, RB-2]", codigos.toString());
			});
			comoPagina(() -> {
				for (DocumentoLiquidacaoLote doc : helper.getDocumentos()) {
					doc.setSelecionado(true);
				}
				formas.getFormaLiquidacao().setFormaPagamento(((BO<FormaPagamento>) applicationContext.getBean("formaPagamentoBO")).buscaPeloId(ids[3]));
				// 300 equals the two ticked receivables of 150, so the lot pays both in full.
				formas.getFormaLiquidacao().setValor(300d);
				formas.adicionarPagamento();
				assertEquals(300d, helper.getValorPago());
			});
			comoPagina(() -> assertEquals("confirmacaoInclusao", lote.incluir()));
			comoPagina(() -> {
				for (int i = 0; i < 2; i++) {
					// Both receivables are liquidated by the one lot.
					assertEquals(TipoSituacaoDocumento.LIQUIDADO, ((BO<Documento>) applicationContext.getBean("documentoBO")).buscaPeloId(ids[i]).getSituacaoDocumento());
				}
			});
			comoPagina(() -> {
				estorno.getFiltro().setPeriodoLiquidacao(PeriodoUtil.mesCorrente());
				estorno.getFiltro().setPessoa((Pessoa) gravados[2]);
				estorno.filtrar();
				// The one lot is a single liquidation for the person this month.
				assertEquals(1, estorno.getDadosPesquisa().size());
			});
			comoPagina(() -> {
				EstornoLiquidacaoDocumento linha = estorno.getDadosPesquisa().get(0);
				linha.setSelecionado(true);
				// validaSelecaoLiquidacao is what the row's checkbox calls when it is ticked.
				estorno.validaSelecaoLiquidacao(linha);
			});
			// The reversal runs in its own request. Afterwards both documents must be open again.
			comoPagina(() -> estorno.confirmar());
			comoPagina(() -> {
				for (int i = 0; i < 2; i++) {
					assertEquals(TipoSituacaoDocumento.EM_ABERTO, ((BO<Documento>) applicationContext.getBean("documentoBO")).buscaPeloId(ids[i]).getSituacaoDocumento());
				}
			});
		} finally {
			apagaDocumentosDoLote(gravados, ids);
		}
	}

	/**
	 * Each step in the request of its page, the payables' lot liquidation used twice in one login: the payable filtered,
	 * ticked and paid 100, then its remaining 50 in a second lot; each lot gets a number of its own. The movements query
	 * of payables then lists both movements with the session's branch ticked in "Filiais", and with none.
	 */
	@SuppressWarnings("unchecked")
	public void testDuasLiquidacoesEmLoteAPagarEOsMovimentos() {
		final Filial filial = selecionaFilial();
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.AMBOS, new OperacaoDocumentoPagar(), new com.ats.basico.model.pojo.Fornecedor());
		// With no codes, ids[0] is the payable PB-1 of 150, ids[1] and ids[2] stay null, and
		// ids[3] is the form.
		final Long[] ids = documentosDoLote(gravados);
		final GenericDialogoManutencaoBean<LiquidacaoDocumento, ?, ?> lote = tela("liquidacaoLotePagarBean");
		final LiquidacaoLoteHelperImpl<?, LiquidacaoDocumento> helper = (LiquidacaoLoteHelperImpl<?, LiquidacaoDocumento>) lote.getHelper();
		final FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<LiquidacaoDocumento, ?> formas = (FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<LiquidacaoDocumento, ?>) helper
				.getFormaPagLiqLoteMestreDetalheHelper();
		final MovimentoPagarConsultaBeanImpl<?, ?, ?> movimentos = tela("movimentoPagarConsultaBean");
		lote.setMsgService(mensagens);
		helper.setMsgService(mensagens);
		formas.setMsgService(mensagens);
		movimentos.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		try {
			for (final double valor : new double[] { 100d, 50d }) {
				// Confirmar must be enabled at the start of each round, including the second one
				// in the same login.
				comoPagina(() -> assertTrue(lote.getConfirmarEnabled()));
				comoPagina(() -> {
					lote.getPojo().setDataMovimento(DateUtil.getDataAtual());
					helper.getFiltro().setTipoLiquidacao(TipoLiquidacao.POR_VALOR);
					helper.filtrarDocumentos();
					// The payable is still listed in the second round, because paying 100 of its
					// 150 leaves it open.
					assertEquals(1, helper.getDocumentos().size());
				});
				comoPagina(() -> {
					helper.getDocumentos().get(0).setSelecionado(true);
					formas.getFormaLiquidacao().setFormaPagamento(((BO<FormaPagamento>) applicationContext.getBean("formaPagamentoBO")).buscaPeloId(ids[3]));
					formas.getFormaLiquidacao().setValor(valor);
					formas.adicionarPagamento();
				});
				comoPagina(() -> assertEquals("confirmacaoInclusao", lote.incluir()));
			}
			// Two lots give two distinct liquidation numbers on the document's movements.
			comoPagina(() -> assertEquals(2L, emRequisicao("select count(distinct m.liquidacaoDocumento.numeroLiquidacao) from MovimentoDocumento m where m.documento.id = " + ids[0])));
			// First with the session's branch ticked, then with none ticked. Each run must list
			// both movements.
			for (final String[] filiais : new String[][] { { filial.getId().toString() }, {} }) {
				comoPagina(() -> {
					MovimentoDocumentoConsultaHelperImpl<?, ?, ?> filtro = (MovimentoDocumentoConsultaHelperImpl<?, ?, ?>) movimentos.getHelper();
					// The period is read first, as the page renders it, before the branches and
					// person are posted.
					filtro.getMovimentacao();
					filtro.setFiliais(filiais);
					filtro.setPessoa((Pessoa) gravados[2]);
				});
				comoPagina(() -> {
					movimentos.executaConsulta();
					assertTrue(movimentos.getConsultou());
				});
				// Counted through the facade with the bean's filter: the movements of 100 and 50.
				comoPagina(() -> assertEquals(2, ((MovimentoPagarConsultaBeanImpl<com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter, ?, ?>) movimentos)
						.getConsultaFacade().executaConsulta(movimentos.getFiltro()).getDados().size()));
			}
		} finally {
			apagaDocumentosDoLote(gravados, ids);
		}
	}

	/**
	 * Each step in the request of its page, used twice in one login by the user of the README (no cash operator flag):
	 * the simple liquidation of payables confirms the payable of 150 typed with its value, 100 then the other 50, and
	 * the document is liquidated.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentoAPagarLiquidadoNaPaginaSimples() {
		selecionaFilial();
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.AMBOS, new OperacaoDocumentoPagar(), new com.ats.basico.model.pojo.Fornecedor());
		// With no receivable codes, ids[0] is the payable PB-1 of 150 and ids[3] the form with no
		// integration.
		final Long[] ids = documentosDoLote(gravados);
		final LiquidacaoDocumentoSimplesBeanImpl<LiquidacaoDocumentoSimples> liquidacao = tela("liquidacaoDocumentoPagarSimplesBean");
		final CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?> formulario = (CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?>) liquidacao.getHelper();
		liquidacao.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).error(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		final BO<Documento> documentos = (BO<Documento>) applicationContext.getBean("documentoBO");
		try {
			for (final double valor : new double[] { 100d, 50d }) {
				comoPagina(() -> assertTrue(liquidacao.getConfirmarEnabled()));
				comoPagina(() -> {
					liquidacao.setPessoaSelecionada((Pessoa) gravados[2]);
					liquidacao.getPojo().setDocumento(documentos.buscaPeloId(ids[0]));
					// The form is told the original 150, which the payments of 100 and 50 add up
					// to.
					formulario.setValorOriginalDocumento(150d);
					liquidacao.getPojo().setDataPagamento(DateUtil.getDataAtual());
					liquidacao.getPojo().setValorPagamento(valor);
					liquidacao.getPojo().setValorJuros(0d);
					liquidacao.getPojo().setValorMulta(0d);
					liquidacao.getPojo().setValorDesconto(0d);
					liquidacao.getPojo().setOutrosAcrescimos(0d);
					formulario.getFormaLiquidacao().setFormaPagamento(((BO<FormaPagamento>) applicationContext.getBean("formaPagamentoBO")).buscaPeloId(ids[3]));
					liquidacao.confirmar();
				});
			}
			// After 100 + 50 = 150, the payable is liquidated.
			comoPagina(() -> assertEquals(TipoSituacaoDocumento.LIQUIDADO, documentos.buscaPeloId(ids[0]).getSituacaoDocumento()));
		} finally {
			apagaDocumentosDoLote(gravados, ids);
		}
	}

	/**
	 * Each step in the request of its page, the receivables' liquidation with the forms that move the cash desk, the bank
	 * and pre-dated cheques: the bank form gets its entry type and account on the payment forms' page, and is then listed in
	 * the receivables' select; each form chosen (the select's request) puts its fields on the page. The simple page, used
	 * three times in one login, pays RB-1 50 in cash (sub-desk and cash account chosen), 50 through the bank (bank,
	 * agency and account chosen) and 50 with a cheque typed; a lot pays RB-2 with a cheque of 50 and 100 in cash. The
	 * cash movements carry the open desk's id, the bank movement and the cheques are stored.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentosAReceberLiquidadosComCaixaBancoECheque() {
		final Filial filial = selecionaFilial();
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.AMBOS, new OperacaoDocumentoReceber(), new com.ats.basico.model.pojo.Cliente());
		final Long[] ids = documentosDoLote(gravados, "RB-1", "RB-2");
		// integracoes follows integracoesDaLiquidacao's layout: 0 to 5 are the desk and bank
		// records, 6 to 8 the cash, bank and cheque forms.
		final Object[] integracoes = integracoesDaLiquidacao(filial);
		final LiquidacaoDocumentoSimplesBeanImpl<LiquidacaoDocumentoSimples> liquidacao = tela("liquidacaoDocumentoSimplesBean");
		final CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?> formulario = (CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?>) liquidacao.getHelper();
		final GenericDialogoManutencaoBean<LiquidacaoDocumento, ?, ?> lote = tela("liquidacaoLoteReceberBean");
		final LiquidacaoLoteHelperImpl<?, LiquidacaoDocumento> helper = (LiquidacaoLoteHelperImpl<?, LiquidacaoDocumento>) lote.getHelper();
		final FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<LiquidacaoDocumento, ?> formas = (FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<LiquidacaoDocumento, ?>) helper
				.getFormaPagLiqLoteMestreDetalheHelper();
		liquidacao.setMsgService(mensagens);
		lote.setMsgService(mensagens);
		helper.setMsgService(mensagens);
		formas.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).error(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		final BO<Documento> documentos = (BO<Documento>) applicationContext.getBean("documentoBO");
		final BO<FormaPagamento> formasPagamento = (BO<FormaPagamento>) applicationContext.getBean("formaPagamentoBO");
		final GenericDialogoManutencaoBean<FormaPagamento, ?, ?> formaDialogo = tela("formaPagamentoDialogoBean");
		// The bank form's id as text, which must match its item's value in the select.
		final String idForma = ((Persistent) integracoes[7]).getId().toString();
		try {
			comoPagina(() -> { // the bank form opened for alteration, as its search's Alterar opens it
				// The form is loaded afresh through the facade and prepared for alteration, as the
				// forms' search opens it.
				formaDialogo.setPojo(formaDialogo.getFacade().busca((FormaPagamento) integracoes[7]));
				formaDialogo.setModo("alteracao");
				formaDialogo.prepararAlteracao();
			});
			comoPagina(() -> { // its receivables' entry type and account chosen on formaPagamento.xhtml
				assertTrue(pagina("financeiro/formaPagamento.xhtml").containsKey("tipoLancamentoBancoReceber"));
				// The entry type is given as its id typed and read by the page's converter. The
				// bank account is picked by its id as text.
				formaDialogo.getPojo().setTipoLancamentoBancoReceber((TipoLancamentoBanco) codigoDigitado("tipoLancamentoBancoConverter",
						((Persistent) integracoes[5]).getId().toString()));
				((FormaPagamentoHelperImpl<?, ?>) formaDialogo.getHelper()).setSelecaoContaBancaria(((Persistent) integracoes[3]).getId().toString());
				assertEquals("confirmacaoAlteracao", formaDialogo.alterar());
			});
			comoPagina(() -> {
				// The bank form, now with its entry type and account, is among the items the
				// receivables' liquidation offers.
				assertTrue(((FormaPagamentoSelectItemHelperImpl<?>) tela("formaPagamentoSelectItemHelper")).getItensLiquidacaoReceber().stream()
						.anyMatch(item -> idForma.equals(item.getValue())));
			});
			for (final String campo : new String[] { "subCaixa", "bancoConta", "chequeBanco" }) {
				// The index is 0 for cash, 1 for bank and 2 for cheque, and integracoes[6 + forma]
				// is the matching form.
				final int forma = java.util.Arrays.asList("subCaixa", "bancoConta", "chequeBanco").indexOf(campo);
				comoPagina(() -> {
					formulario.getFormaLiquidacao().setFormaPagamento(formasPagamento.buscaPeloId(((Persistent) integracoes[6 + forma]).getId()));
					Map<String, Object> pagina = pagina("financeiro/liquidacaoDocumentoSimples.xhtml");
					assertTrue(pagina.containsKey(campo));
					// The cash account field shows only for the cash form. The page holds
					// contaCaixa for forma 0 but not for forma 1 or 2.
					assertEquals(forma != 0, !pagina.containsKey("contaCaixa"));
				});
				comoPagina(() -> { // Confirmar: the select submitted again, its form read by its converter
					// The form is set again because this request posts the select again, as
					// Confirmar does.
					formulario.getFormaLiquidacao().setFormaPagamento(formasPagamento.buscaPeloId(((Persistent) integracoes[6 + forma]).getId()));
					liquidacao.setPessoaSelecionada((Pessoa) gravados[2]);
					liquidacao.getPojo().setDocumento(documentos.buscaPeloId(ids[0]));
					formulario.setValorOriginalDocumento(150d);
					liquidacao.getPojo().setDataPagamento(DateUtil.getDataAtual());
					// Three payments of 50, one per form, pay RB-1's 150.
					liquidacao.getPojo().setValorPagamento(50d);
					liquidacao.getPojo().setValorJuros(0d);
					liquidacao.getPojo().setValorMulta(0d);
					liquidacao.getPojo().setValorDesconto(0d);
					liquidacao.getPojo().setOutrosAcrescimos(0d);
					// Sub-desk and cash account are set only for the cash form. The other rounds
					// set nulls, so nothing from the previous round stays on the form.
					formulario.getFormaLiquidacao().setSubCaixa(forma == 0 ? (SubCaixa) integracoes[0] : null);
					formulario.getFormaLiquidacao().setContaCaixaPagamento(forma == 0 ? (ContaCaixa) integracoes[1] : null);
					if (forma == 1) {
						// The bank, agency and account typed match BT9, 0009 and 90009 from
						// integracoesDaLiquidacao.
						formulario.getContaBancariaHelper().setBanco("BT9");
						formulario.getContaBancariaHelper().setAgencia("0009");
						formulario.getContaBancariaHelper().setNumeroConta("90009");
					}
					if (forma == 2) {
						// Cheque 901 of 50 for the customer.
						chequeRecebido((com.ats.banco.model.pojo.ChequeRecebido) formulario.getCheque(), 901, (Pessoa) gravados[2]);
					}
					// Confirmar's action listener: the account chosen handed to the form
					formulario.getFormaLiquidacao().setContaBancaria(formulario.getContaBancariaHelper().getConta());
					liquidacao.confirmar();
				});
			}
			comoPagina(() -> {
				lote.getPojo().setDataMovimento(DateUtil.getDataAtual());
				helper.getFiltro().setTipoLiquidacao(TipoLiquidacao.POR_VALOR);
				helper.filtrarDocumentos();
				// Only RB-2 is left open, since RB-1 was paid in full above.
				assertEquals(1, helper.getDocumentos().size());
			});
			for (final String campo : new String[] { "chequeBanco", "subCaixa" }) {
				comoPagina(() -> { // the select's request
					// The cheque form comes first, then the cash form, each chosen in its own
					// select request.
					formas.getFormaLiquidacao().setFormaPagamento((FormaPagamento) integracoes["subCaixa".equals(campo) ? 6 : 8]);
					formas.changeFormaPagamento();
					assertTrue(pagina("financeiro/liquidacaoLote.xhtml").containsKey(campo));
				});
				comoPagina(() -> {
					helper.getDocumentos().get(0).setSelecionado(true);
					if ("subCaixa".equals(campo)) {
						formas.getFormaLiquidacao().setSubCaixa((SubCaixa) integracoes[0]);
						formas.getFormaLiquidacao().setContaCaixaPagamento((ContaCaixa) integracoes[1]);
						// 100 in cash plus the cheque's 50 make RB-2's 150.
						formas.getFormaLiquidacao().setValor(100d);
					} else {
						chequeRecebido(formas.getCheque(), 902, (Pessoa) gravados[2]);
					}
					// Adicionar pagamento's action listener
					formas.getFormaLiquidacao().setContaBancaria(formas.getContaBancariaHelper().getConta());
					formas.adicionarPagamento();
				});
			}
			comoPagina(() -> {
				assertEquals(150d, helper.getValorPago());
				assertEquals("confirmacaoInclusao", lote.incluir());
			});
			comoPagina(() -> {
				for (int i = 0; i < 2; i++) {
					assertEquals(TipoSituacaoDocumento.LIQUIDADO, documentos.buscaPeloId(ids[i]).getSituacaoDocumento());
				}
				// Two cash movements carry the opened desk: the 50 from the simple page and the
				// 100 from the lot. The bank credit sums 50, and the two stored cheques are 901
				// and 902.
				assertEquals(2L, emRequisicao("select count(*) from MovimentoCaixa where subCaixa.id = " + ((SubCaixa) integracoes[0]).getId()
						+ " and aberturaCaixaId = " + ((Persistent) integracoes[2]).getId()));
				assertEquals(50d, emRequisicao("select sum(valorMovimento) from MovimentoBancario where debitoCredito = 'CREDITO' and contaBancaria.id = "
						+ ((Persistent) integracoes[3]).getId()));
				assertEquals(2L, emRequisicao("select count(*) from ChequeRecebido where pessoa.id = " + ((Pessoa) gravados[2]).getId()));
			});
		} finally {
			apagaIntegracoesDaLiquidacao(gravados, ids, integracoes);
		}
	}

	/**
	 * Each step in the request of its page, the payables' pages: the simple page pays PB-1 50 in cash and 50 with a
	 * cheque issued on the account chosen for it; then the lot, used twice in one login, pays 25 in cash each time. The
	 * three cash movements carry the open desk's id, the cheque is stored and the payable is liquidated.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentoAPagarLiquidadoComCaixaEChequeEmitido() {
		final Filial filial = selecionaFilial();
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.AMBOS, new OperacaoDocumentoPagar(), new com.ats.basico.model.pojo.Fornecedor());
		// ids[0] is the payable PB-1 of 150.
		final Long[] ids = documentosDoLote(gravados);
		final Object[] integracoes = integracoesDaLiquidacao(filial);
		final LiquidacaoDocumentoSimplesBeanImpl<LiquidacaoDocumentoSimples> liquidacao = tela("liquidacaoDocumentoPagarSimplesBean");
		final CadastroLiquidacaoDocumentoPagarSimplesHelperImpl<?, ?> formulario = (CadastroLiquidacaoDocumentoPagarSimplesHelperImpl<?, ?>) liquidacao.getHelper();
		final GenericDialogoManutencaoBean<LiquidacaoDocumento, ?, ?> lote = tela("liquidacaoLotePagarBean");
		final LiquidacaoLoteHelperImpl<?, LiquidacaoDocumento> helper = (LiquidacaoLoteHelperImpl<?, LiquidacaoDocumento>) lote.getHelper();
		final FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<LiquidacaoDocumento, ?> formas = (FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<LiquidacaoDocumento, ?>) helper
				.getFormaPagLiqLoteMestreDetalheHelper();
		liquidacao.setMsgService(mensagens);
		lote.setMsgService(mensagens);
		helper.setMsgService(mensagens);
		formas.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).error(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		final BO<Documento> documentos = (BO<Documento>) applicationContext.getBean("documentoBO");
		try {
			for (final String campo : new String[] { "subCaixa", "chequeBanco" }) {
				comoPagina(() -> {
					// The cash form comes first, then the cheque form. The page must show the
					// field each one needs.
					formulario.getFormaLiquidacao().setFormaPagamento((FormaPagamento) integracoes["subCaixa".equals(campo) ? 6 : 8]);
					assertTrue(pagina("financeiro/liquidacaoDocumentoPagarSimples.xhtml").containsKey(campo));
				});
				comoPagina(() -> {
					liquidacao.setPessoaSelecionada((Pessoa) gravados[2]);
					liquidacao.getPojo().setDocumento(documentos.buscaPeloId(ids[0]));
					formulario.setValorOriginalDocumento(150d);
					liquidacao.getPojo().setDataPagamento(DateUtil.getDataAtual());
					liquidacao.getPojo().setValorPagamento(50d);
					liquidacao.getPojo().setValorJuros(0d);
					liquidacao.getPojo().setValorMulta(0d);
					liquidacao.getPojo().setValorDesconto(0d);
					liquidacao.getPojo().setOutrosAcrescimos(0d);
					if ("subCaixa".equals(campo)) {
						formulario.getFormaLiquidacao().setSubCaixa((SubCaixa) integracoes[0]);
						formulario.getFormaLiquidacao().setContaCaixaPagamento((ContaCaixa) integracoes[1]);
					} else {
						// The cheque is issued on the BT9 account typed in its helper, numbered
						// 903, for 50.
						formulario.getChequeEmitidoHelper().getContaBancariaHelper().setBanco("BT9");
						formulario.getChequeEmitidoHelper().getContaBancariaHelper().setAgencia("0009");
						formulario.getChequeEmitidoHelper().getContaBancariaHelper().setNumeroConta("90009");
						formulario.getCheque().setNumeroCheque(903);
						formulario.getCheque().setValorCheque(50d);
						formulario.getCheque().setDataEmissao(DateUtil.getDataAtual());
						formulario.getCheque().setDataEntrada(DateUtil.getDataAtual());
						formulario.getCheque().setPessoa((Pessoa) gravados[2]);
					}
					// Confirmar's action listeners: the accounts chosen handed to the form and to the cheque
					formulario.getFormaLiquidacao().setContaBancaria(formulario.getContaBancariaHelper().getConta());
					// The cheque helper's account is also handed to the form, as Confirmar's
					// listener does. In the cash round nothing was typed in that helper.
					formulario.setContaBancaria(formulario.getChequeEmitidoHelper().getContaBancariaHelper().getConta());
					liquidacao.confirmar();
				});
			}
			// Two lots of 25 in cash, after the 50 + 50 on the simple page, make 150.
			for (int vez = 0; vez < 2; vez++) {
				comoPagina(() -> {
					lote.getPojo().setDataMovimento(DateUtil.getDataAtual());
					helper.getFiltro().setTipoLiquidacao(TipoLiquidacao.POR_VALOR);
					helper.filtrarDocumentos();
					assertEquals(1, helper.getDocumentos().size());
				});
				comoPagina(() -> { // the select's request
					formas.getFormaLiquidacao().setFormaPagamento((FormaPagamento) integracoes[6]);
					formas.changeFormaPagamento();
					assertTrue(pagina("financeiro/liquidacaoLotePagar.xhtml").containsKey("contaCaixa"));
				});
				comoPagina(() -> {
					helper.getDocumentos().get(0).setSelecionado(true);
					formas.getFormaLiquidacao().setSubCaixa((SubCaixa) integracoes[0]);
					formas.getFormaLiquidacao().setContaCaixaPagamento((ContaCaixa) integracoes[1]);
					formas.getFormaLiquidacao().setValor(25d);
					// Adicionar pagamento's action listener
					formas.getFormaLiquidacao().setContaBancaria(formas.getContaBancariaHelper().getConta());
					formas.adicionarPagamento();
				});
				comoPagina(() -> assertEquals("confirmacaoInclusao", lote.incluir()));
			}
			comoPagina(() -> {
				assertEquals(TipoSituacaoDocumento.LIQUIDADO, documentos.buscaPeloId(ids[0]).getSituacaoDocumento());
				// Three cash movements carry the opened desk's id: the 50 from the simple page and
				// the two lots of 25.
				assertEquals(3L, emRequisicao("select count(*) from MovimentoCaixa where subCaixa.id = " + ((SubCaixa) integracoes[0]).getId()
						+ " and aberturaCaixaId = " + ((Persistent) integracoes[2]).getId()));
				// The issued cheque keeps the bank code BT9 typed for it.
				assertEquals("BT9", emRequisicao("select banco from ChequeEmitido where pessoa.id = " + ((Pessoa) gravados[2]).getId()));
			});
		} finally {
			apagaIntegracoesDaLiquidacao(gravados, ids, integracoes);
		}
	}

	/**
	 * Each step in the request of its page, the simple page used four times in one login pays RB-1 50 in cash, 50 through
	 * the bank and twice 25 with a cheque, the three forms taken at the desk (they move its sub-desk too): each liquidation
	 * keeps a payment form of its own, each cheque is stored, and the closing of the user's desk lists the four.
	 */
	@SuppressWarnings("unchecked")
	public void testLiquidacoesSimplesCadaUmaComSuaFormaNoFechamento() {
		final Filial filial = selecionaFilial();
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.AMBOS, new OperacaoDocumentoReceber(), new com.ats.basico.model.pojo.Cliente());
		// With one code, ids[0] is RB-1 and ids[1] is the payable PB-1.
		final Long[] ids = documentosDoLote(gravados, "RB-1");
		final Object[] integracoes = integracoesDaLiquidacao(filial);
		final LiquidacaoDocumentoSimplesBeanImpl<LiquidacaoDocumentoSimples> liquidacao = tela("liquidacaoDocumentoSimplesBean");
		final CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?> formulario = (CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?>) liquidacao.getHelper();
		liquidacao.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).error(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		// The bank and cheque forms are also set to move the cash desk. This is committed before
		// the pages run, so each liquidation reaches the desk's closing.
		emTransacaoPropria(sessao -> sessao.createQuery("update FormaPagamento set integraCaixa = true where descricao like 'Forma das integrações%'").executeUpdate());
		try {
			for (int vez = 0; vez < 4; vez++) {
				// vez 0 to 3 gives forms 0, 1, 2 and 2: cash, bank and the cheque twice. The
				// cheques get the numbers 906 and 907.
				final int forma = Math.min(vez, 2);
				final int numero = 904 + vez;
				comoPagina(() -> {
					liquidacao.setPessoaSelecionada((Pessoa) gravados[2]);
					liquidacao.getPojo().setDocumento(((BO<Documento>) applicationContext.getBean("documentoBO")).buscaPeloId(ids[0]));
					formulario.setValorOriginalDocumento(150d);
					liquidacao.getPojo().setDataPagamento(DateUtil.getDataAtual());
					// 50 + 50 + 25 + 25 = 150 pays RB-1 in full.
					liquidacao.getPojo().setValorPagamento(forma == 2 ? 25d : 50d);
					liquidacao.getPojo().setValorJuros(0d);
					liquidacao.getPojo().setValorMulta(0d);
					liquidacao.getPojo().setValorDesconto(0d);
					liquidacao.getPojo().setOutrosAcrescimos(0d);
					formulario.getFormaLiquidacao().setFormaPagamento(((BO<FormaPagamento>) applicationContext.getBean("formaPagamentoBO"))
							.buscaPeloId(((Persistent) integracoes[6 + forma]).getId()));
					formulario.getFormaLiquidacao().setSubCaixa((SubCaixa) integracoes[0]);
					formulario.getFormaLiquidacao().setContaCaixaPagamento((ContaCaixa) integracoes[1]);
					if (forma == 1) {
						formulario.getContaBancariaHelper().setBanco("BT9");
						formulario.getContaBancariaHelper().setAgencia("0009");
						formulario.getContaBancariaHelper().setNumeroConta("90009");
						formulario.getFormaLiquidacao().setDocumentoBancario("DEP-77");
					} else if (forma == 2) {
						chequeRecebido((com.ats.banco.model.pojo.ChequeRecebido) formulario.getCheque(), numero, (Pessoa) gravados[2]);
						// chequeRecebido sets 50, so the cheque's value is brought down to the 25
						// paid.
						formulario.getCheque().setValorCheque(25d);
					}
					formulario.getFormaLiquidacao().setContaBancaria(formulario.getContaBancariaHelper().getConta());
					liquidacao.confirmar();
				});
			}
			comoPagina(() -> {
				// Four liquidations of the document, each with a payment form of its own.
				assertEquals(4L, emRequisicao("select count(distinct f.liquidacaoDocumento.id) from FormaLiquidacao f, MovimentoDocumento m"
						+ " where m.liquidacaoDocumento = f.liquidacaoDocumento and m.documento.id = " + ids[0]));
				assertEquals(2L, emRequisicao("select count(*) from ChequeRecebido where pessoa.id = " + ((Pessoa) gravados[2]).getId()));
			});
			List<String> linhas = movimentosDoFechamento();
			// The four lines have four distinct descriptions, one per liquidation. Sorted, the
			// kinds and values are the two cheques of 25, the deposit of 50 and the cash of 50.
			assertEquals(4, linhas.stream().map(linha -> linha.substring(0, linha.indexOf('='))).distinct().count());
			assertEquals("[CHEQUE 25.00, CHEQUE 25.00, DEPOSITO 50.00, DINHEIRO 50.00]", linhas.stream().map(linha -> linha.substring(linha.indexOf('=') + 1)).sorted()
					.collect(java.util.stream.Collectors.toList()).toString());
		} finally {
			apagaIntegracoesDaLiquidacao(gravados, ids, integracoes);
		}
	}

	/**
	 * Each step in the request of its page: PB-1 paid 30 and then 20 in cash on the simple page of payables, used twice in
	 * one login; the closing of the user's desk lists both and takes the 50 out of its money.
	 */
	@SuppressWarnings("unchecked")
	public void testPagamentoEmDinheiroSaiDoFechamento() {
		final Filial filial = selecionaFilial();
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.AMBOS, new OperacaoDocumentoPagar(), new com.ats.basico.model.pojo.Fornecedor());
		final Long[] ids = documentosDoLote(gravados);
		final Object[] integracoes = integracoesDaLiquidacao(filial);
		final LiquidacaoDocumentoSimplesBeanImpl<LiquidacaoDocumentoSimples> liquidacao = tela("liquidacaoDocumentoPagarSimplesBean");
		final CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?> formulario = (CadastroLiquidacaoDocumentoSimplesHelperImpl<?, ?>) liquidacao.getHelper();
		liquidacao.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).error(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		try {
			// 30 and then 20, both paid in cash from the same desk.
			for (final double valor : new double[] { 30d, 20d }) {
				comoPagina(() -> {
					liquidacao.setPessoaSelecionada((Pessoa) gravados[2]);
					liquidacao.getPojo().setDocumento(((BO<Documento>) applicationContext.getBean("documentoBO")).buscaPeloId(ids[0]));
					formulario.setValorOriginalDocumento(150d);
					liquidacao.getPojo().setDataPagamento(DateUtil.getDataAtual());
					liquidacao.getPojo().setValorPagamento(valor);
					liquidacao.getPojo().setValorJuros(0d);
					liquidacao.getPojo().setValorMulta(0d);
					liquidacao.getPojo().setValorDesconto(0d);
					liquidacao.getPojo().setOutrosAcrescimos(0d);
					formulario.getFormaLiquidacao().setFormaPagamento((FormaPagamento) integracoes[6]);
					formulario.getFormaLiquidacao().setSubCaixa((SubCaixa) integracoes[0]);
					formulario.getFormaLiquidacao().setContaCaixaPagamento((ContaCaixa) integracoes[1]);
					formulario.getFormaLiquidacao().setContaBancaria(formulario.getContaBancariaHelper().getConta());
					liquidacao.confirmar();
				});
			}
			assertEquals(2, movimentosDoFechamento().size());
			// The closing total is -50, the 30 and 20 paid out: -30 - 20.
			comoPagina(() -> assertEquals(-50d, ((FechamentoCaixaFormHelperImpl<?, ?>) ((GenericDialogoManutencaoBean<?, ?, ?>) tela("fechamentoCaixaCadastroBean"))
					.getHelper()).getTotalCalculado().doubleValue()));
		} finally {
			apagaIntegracoesDaLiquidacao(gravados, ids, integracoes);
		}
	}

	/**
	 * The closing page opened in its request for the desk of the session's user, made a cash operator (the closing lists
	 * operators) for it alone; its movements as "description=kind value".
	 */
	@SuppressWarnings("unchecked")
	private List<String> movimentosDoFechamento() {
		final GenericDialogoManutencaoBean<FechamentoCaixa, ?, ?> fechamento = tela("fechamentoCaixaCadastroBean");
		final List<String> linhas = new ArrayList<String>();
		// The user is made a cash operator in a committed transaction, since the closing lists
		// operators, and set back in finally.
		emTransacaoPropria(sessao -> ((Usuario) sessao.get(Usuario.class, acessoService.getUsuario().getId())).setOperadorCaixa(true));
		try {
			comoPagina(() -> {
				fechamento.setPojo(new FechamentoCaixa());
				fechamento.setModo("inclusao");
				FechamentoCaixaFormHelperImpl<?, ?> formulario = (FechamentoCaixaFormHelperImpl<?, ?>) fechamento.getHelper();
				// The user is loaded through the BO and selected as the page's user select does.
				// That selection loads the desk's movements read below.
				formulario.setUsuarioAbertura(((BO<Usuario>) applicationContext.getBean("usuarioBO")).buscaPeloId(acessoService.getUsuario().getId()));
				formulario.selecionarUsuario();
				for (MovimentoFechamentoCaixa movimento : formulario.getMovimentosFechamento()) {
					// Each line reads "description=kind value", which the callers split at '='.
					linhas.add(movimento.getDescricao() + "=" + movimento.getForma() + " " + movimento.getValor());
				}
			});
		} finally {
			emTransacaoPropria(sessao -> ((Usuario) sessao.get(Usuario.class, acessoService.getUsuario().getId())).setOperadorCaixa(false));
		}
		return linhas;
	}

	/**
	 * Each on its page, in its own request: a receivable extended to a new date and value for its customer, moved to
	 * another bank (its code typed, as the page's converter reads it) and portfolio, then protested into a third
	 * portfolio, which the document keeps.
	 */
	@SuppressWarnings("unchecked")
	public void testProrrogacaoTransferenciaEProtesto() {
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.AMBOS, new OperacaoDocumentoReceber(), new com.ats.basico.model.pojo.Cliente());
		final Long[] ids = documentosDoLote(gravados, "RB-1", "RB-2");
		final ProrrogacaoDocumentoDialogoBeanImpl prorrogacao = tela("prorrogacaoDocumentoDialogoBean");
		final TransferenciaCarteiraDialogoBeanImpl transferencia = tela("transferenciaCarteiraDialogoBean");
		final ProtestoDocumentoDialogoBeanImpl protesto = tela("protestoDocumentoDialogoBean");
		prorrogacao.setMsgService(mensagens);
		transferencia.setMsgService(mensagens);
		protesto.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		final BO<Documento> documentos = (BO<Documento>) applicationContext.getBean("documentoBO");
		// The new due date is 40 days ahead.
		final Date novaData = new Date(System.currentTimeMillis() + 40L * 24 * 3600 * 1000);
		try {
			comoPagina(() -> {
				prorrogacao.setPessoa((Pessoa) gravados[2]);
				prorrogacao.setDocumento(documentos.buscaPeloId(ids[0]));
				prorrogacao.setNovaData(novaData);
				// The new value of 175 becomes the document's net value, checked at the end.
				prorrogacao.setNovoValor(175d);
				prorrogacao.confirmar();
				assertTrue(prorrogacao.isRealizado());
			});
			comoPagina(() -> {
				transferencia.setCliente((Pessoa) gravados[2]);
				transferencia.setDocumento(documentos.buscaPeloId(ids[0]));
				// The bank is read from the typed code BT1 by the page's converter.
				transferencia.setBanco((com.ats.basico.model.pojo.Banco) codigoDigitado("cobrancaBancoConverter", "BT1"));
				transferencia.setCarteira((Carteira) emRequisicao("from Carteira where codigo = 'CT2'"));
				transferencia.confirmar();
			});
			comoPagina(() -> {
				protesto.setDocumento(documentos.buscaPeloId(ids[0]));
				// The protest moves the document into portfolio CTT, which it keeps afterwards.
				protesto.setCarteira((Carteira) emRequisicao("from Carteira where codigo = 'CTT'"));
				protesto.confirmar();
			});
			comoPagina(() -> {
				Documento documento = documentos.buscaPeloId(ids[0]);
				assertEquals(175d, documento.getValorLiquidoDocumento(), 0.001);
				// The final state is EM_PROTESTO, with bank BT1 from the transfer and portfolio
				// CTT from the protest.
				assertEquals(TipoSituacaoDocumento.EM_PROTESTO, documento.getSituacaoDocumento());
				assertEquals("BT1", documento.getBanco().getCodigo());
				assertEquals("CTT", documento.getCarteira().getCodigo());
			});
		} finally {
			apagaDocumentosDoLote(gravados, ids);
		}
	}

	/**
	 * The record that the page's converter (a PersistentConverter bean) reads from the text typed in its field.
	 */
	@SuppressWarnings("unchecked")
	private Object codigoDigitado(String nomeConversor, String texto) {
		// Only the converter bean's BO name and key property are used; a new converter is built
		// with them.
		PersistentConverter<Object> pagina = tela(nomeConversor);
		return new PersistentConverter<Object>(pagina.getNomeBO(), pagina.getPropriedadeChave()) {
			@Override
			protected BO<Object> getBO(javax.faces.context.FacesContext context) {
				return (BO<Object>) applicationContext.getBean(getNomeBO());
			}
		}.getAsObject(null, null, texto);
	}

	/**
	 * Each step in its request, the screens used as their pages use them: an operation that takes no cost centre chosen
	 * as the default of the receivables' parameters page; on the page opened by the search's Nova entrada, Incluir is
	 * disabled until Gerar parcelas made the instalments; a customer's rent of 12 instalments of 1500 from next month,
	 * then, on the same screen, one of 3 instalments, both with discount and addition left blank as the page opens them;
	 * each lot is stored with its code, day and instalments, and the 15 receivables are stored; the search finds each lot
	 * by its code.
	 */
	@SuppressWarnings("unchecked")
	public void testEntradaAutomaticaDeDozeParcelas() {
		OperacaoDocumentoReceber operacao = new OperacaoDocumentoReceber();
		operacao.setInformarCentroCusto(TipoConfirmacao.NUNCA);
		final Object[] gravados = cadastroDosDocumentos(AmbasReceberPagar.RECEBER, operacao, new com.ats.basico.model.pojo.Cliente());
		final GenericDialogoManutencaoBean<LoteDocumento, ?, ?> entrada = tela("entradaDocumentoAutomaticoBean");
		final EntradaDocumentoAutomaticoHelperImpl<?, LoteDocumento> helper = (EntradaDocumentoAutomaticoHelperImpl<?, LoteDocumento>) entrada.getHelper();
		final com.ats.financeiro.view.bean.impl.ParametroDocumentoReceberDialogoBean parametros = tela("parametroDocumentoReceberDialogoBean");
		entrada.setMsgService(mensagens);
		helper.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		// The default operation is set on the parameters in its own request, as its page sets it,
		// and reset to null in finally.
		comoPagina(() -> parametros.getParametroContasReceber().setOperacaoDefault(
				((BO<OperacaoDocumentoReceber>) applicationContext.getBean("operacaoDocumentoReceberBO")).buscaPeloId(((Operacao) gravados[1]).getId())));
		try {
			for (final Object[] lote : new Object[][] { { "ALUG-01", 10, 12 }, { "ALUG-02", 5, 3 } }) {
				// Only before the first lot does the search's Nova entrada open the dialog. The
				// second lot is typed in the dialog the first one's Incluir leaves.
				if ("ALUG-01".equals(lote[0])) {
					// opened by the search's Nova entrada; after its Incluir the dialog stays in inclusion
					comoPagina(() -> entrada.incluir());
				}
				comoPagina(() -> {
					LoteDocumento pojo = entrada.getPojo();
					pojo.setPessoa(((BO<Pessoa>) applicationContext.getBean("pessoaBO")).buscaPeloId(((Pessoa) gravados[2]).getId()));
					pojo.setTipoDocumento(((BO<TipoDocumento>) applicationContext.getBean("tipoDocumentoBO")).lookupPorChave("TDT"));
					pojo.setCodigoDocumento((String) lote[0]);
					// Next month or the month after, 35 days ahead.
					pojo.setAnoMes(com.ats.framework.model.util.AnoMesUtil.deData(new Date(System.currentTimeMillis() + 35L * 24 * 3600 * 1000)));
					pojo.setDiaVencimento((Integer) lote[1]);
					pojo.setNumParcelas((Integer) lote[2]);
					pojo.setValorParcela(new BigDecimal("1500"));
					// Before Gerar parcelas, Confirmar is disabled.
					assertFalse("Incluir sem parcelas geradas.", entrada.getConfirmarEnabled());
				});
				comoPagina(() -> {
					helper.incluir();
					// One generated row per instalment: 12, then 3.
					assertEquals(lote[2], helper.getDadosPesquisa().size());
				});
				comoPagina(() -> assertEquals("confirmacaoInclusao", entrada.incluir()));
				comoPagina(() -> {
					// The stored lot comes back as [code, day, instalments] and is compared with
					// the test row. Both hold Integer day and count, so the lists are equal
					// element by element.
					Object[] gravado = (Object[]) emRequisicao("select codigoDocumento, diaVencimento, numParcelas from LoteDocumento where codigoDocumento = '" + lote[0] + "'");
					assertNotNull("O lote não foi gravado com o seu código.", gravado);
					assertEquals(java.util.Arrays.asList(lote), java.util.Arrays.asList(gravado));
				});
			}
			comoPagina(() -> {
				List<?> valores = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false).createQuery("select valorLiquidoDocumento from DocumentoReceber where pessoa.id = :pessoa").setParameter("pessoa", ((Pessoa) gravados[2]).getId()).list();
				// 12 + 3 = 15 receivables for the customer. Every instalment is 1500, so any
				// index, here 11, must hold 1500.
				assertEquals(15, valores.size());
				assertEquals(1500d, (Double) valores.get(11), 0.001);
			});
			final com.ats.financeiro.view.bean.impl.EntradaDocumentoAutomaticaConsultaBeanImpl<LoteDocumento, ?> pesquisa = tela("entradaDocumentoAutomaticaConsultaBean");
			pesquisa.setMsgService(mensagens);
			// Each lot is found on its own by its code.
			for (final String codigo : new String[] { "ALUG-02", "ALUG-01" }) {
				comoPagina(() -> {
					pesquisa.getFiltro().setCodigoDocumento(codigo);
					pesquisa.executaConsulta();
					assertEquals(1, pesquisa.getDadosPesquisa().size());
					assertEquals(codigo, pesquisa.getDadosPesquisa().get(0).getCodigoDocumento());
				});
			}
		} finally {
			// The default operation is cleared before the operation itself is deleted.
			comoPagina(() -> parametros.getParametroContasReceber().setOperacaoDefault(null));
			apagaDocumentosDoLote(gravados, new Long[0]);
		}
	}

	private Object emRequisicao(String hql) {
		// uniqueResult gives null when nothing matches and throws when more than one row does.
		// Callers build the HQL from test codes and ids.
		return SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false).createQuery(hql).uniqueResult();
	}

	/**
	 * Committed beside what cadastroDosDocumentos commits: two receivables of 150 of its person due today, a payable of
	 * the same day, a bank BT1, a portfolio CT2 and a payment form of no integration; their ids (the form's fourth).
	 */
	private Long[] documentosDoLote(final Object[] gravados, final String... codigos) {
		// ids[i] holds each receivable code, then the payable PB-1 sits at ids[codigos.length],
		// and ids[3] holds the form, so at most two codes may be passed. With ("RB-1", "RB-2"), 0
		// and 1 are the receivables and 2 is the payable.
		final Filial filial = selecionaFilial();
		final Long[] ids = new Long[4];
		emTransacaoPropria(sessao -> {
			// The loop runs codigos.length + 1 times, and the last pass makes the payable.
			for (int i = 0; i <= codigos.length; i++) {
				Documento documento = i < codigos.length ? new DocumentoReceber() : new DocumentoPagar();
				documento.setTipoDocumento((TipoDocumento) gravados[0]);
				documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
				documento.setCodigoDocumento(i < codigos.length ? codigos[i] : "PB-1");
				documento.setFilial(filial);
				documento.setPessoa((Pessoa) gravados[2]);
				documento.setCarteira((Carteira) gravados[3]);
				documento.setDataEmissao(new Date());
				documento.setDataVencimento(new Date());
				documento.setValorOriginal(150d);
				documento.setValorLiquidoDocumento(150d);
				documento.setValorPago(0d);
				documento.setValorDevolvido(0d);
				// save returns the generated id, which is kept for the tests' lookups.
				ids[i] = (Long) sessao.save(documento);
			}
			com.ats.basico.model.pojo.Banco banco = new com.ats.basico.model.pojo.Banco();
			banco.setCodigo("BT1");
			banco.setNome("Banco dos testes");
			sessao.save(banco);
			Carteira carteira = new Carteira();
			carteira.setCodigo("CT2");
			carteira.setDescricao("Outra carteira dos testes");
			carteira.setAmbasReceberPagar(AmbasReceberPagar.AMBOS);
			sessao.save(carteira);
			FormaPagamento forma = new FormaPagamento();
			forma.setDescricao("Forma dos testes");
			forma.setAtivo(true);
			// Every integration flag is off, so liquidating with this form needs no desk, bank or
			// cheque.
			forma.setIntegraCaixa(false);
			forma.setIntegraBanco(false);
			forma.setIntegraCartaoFinanceira(false);
			forma.setIntegraChPreDatado(false);
			forma.setIntegraConvenio(false);
			forma.setIntegraCredito(false);
			forma.setIntegraAgrupamentoDocto(false);
			ids[3] = (Long) sessao.save(forma);
		});
		return ids;
	}

	/**
	 * The page rendered in the current request, as Facelets renders it after a request of its own page.
	 */
	private Map<String, Object> pagina(String pagina) {
		// The tests check the keys of the returned map for the fields the page shows.
		return PaginaMockUtil.renderiza(applicationContext, pagina, true, new HashMap<String, String>(), new HashMap<String, Object>(),
				new HashMap<String, Object>());
	}

	private void chequeRecebido(com.ats.banco.model.pojo.ChequeRecebido cheque, int numero, Pessoa pessoa) {
		// Fixed cheque data for the given number and person. The value of 50 is a default that
		// callers lower where they pay less.
		cheque.setBanco("341");
		cheque.setNomeBanco("Banco do cheque");
		cheque.setAgencia("0001");
		cheque.setConta("12345");
		cheque.setNumeroCheque(numero);
		cheque.setValorCheque(50d);
		cheque.setDataEmissao(DateUtil.getDataAtual());
		cheque.setDataEntrada(DateUtil.getDataAtual());
		cheque.setPessoa(pessoa);
		cheque.setSacado("Sacado dos testes");
		cheque.setCpfCnpj("111.444.777-35");
	}

	/**
	 * Committed for the forms that move the cash desk, the bank and cheques: a sub-desk of the branch and the user with
	 * its opening balance and its desk open, a cash account, a bank BT9 with an agency and an account, a bank entry type that asks for neither cost
	 * centre nor cash account, and the forms of payment of the cash desk, of the bank and of pre-dated cheques (from the
	 * seventh).
	 */
	private Object[] integracoesDaLiquidacao(final Filial filial) {
		// Indices 0 to 8 hold the sub-desk, cash account, opening, bank account, agency and entry
		// type, then the cash, bank and cheque forms.
		final Object[] integracoes = new Object[9];
		emTransacaoPropria(sessao -> {
			Usuario usuario = (Usuario) sessao.get(Usuario.class, acessoService.getUsuario().getId());
			SubCaixa subCaixa = new SubCaixa();
			subCaixa.setDescricao("Subcaixa dos testes");
			subCaixa.setFiliais(new ArrayList<Filial>(java.util.Collections.singletonList(filial)));
			// The sub-desk is tied to the branch and to the current user.
			subCaixa.setUsuarios(new ArrayList<Usuario>(java.util.Collections.singletonList(usuario)));
			sessao.save(subCaixa);
			ContaCaixa conta = new ContaCaixa();
			conta.setContaCaixa("96");
			conta.setDescricao("Conta caixa dos testes");
			conta.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
			sessao.save(conta);
			com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa saldo = new com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa();
			saldo.setSubCaixa(subCaixa);
			saldo.setFilial(filial);
			saldo.setDataSaldo(DateUtil.getDataAtual());
			saldo.setValorSaldo(0d);
			// A zero initial balance for today on the sub-desk.
			saldo.setSaldoInicial(true);
			sessao.save(saldo);
			AberturaCaixa abertura = new AberturaCaixa();
			abertura.setUsuario(usuario);
			abertura.setFilial(filial);
			abertura.setSubCaixa(subCaixa);
			abertura.setDataAbertura(DateUtil.getDataAtual());
			abertura.setHoraAbertura(new Date());
			abertura.setValor(new BigDecimal("100.00"));
			// The opening is left unclosed. The cash movements of the liquidations are expected to
			// carry its id.
			abertura.setFechado(false);
			sessao.save(abertura);
			com.ats.basico.model.pojo.Banco banco = new com.ats.basico.model.pojo.Banco();
			banco.setCodigo("BT9");
			banco.setNome("Banco das liquidações");
			sessao.save(banco);
			AgenciaBancaria agencia = new AgenciaBancaria();
			agencia.setBanco(banco);
			agencia.setCodigo("0009");
			sessao.save(agencia);
			ContaBancaria contaBancaria = new ContaBancaria();
			contaBancaria.setAgenciaBancaria(agencia);
			contaBancaria.setNumero("90009");
			sessao.save(contaBancaria);
			TipoLancamentoBanco tipo = new TipoLancamentoBanco();
			tipo.setDescricao("Liquidação dos testes");
			tipo.setDebCred(TipoDebCred.CREDITO);
			// NUNCA for both, so the bank movement needs neither a cash account nor a cost centre.
			tipo.setInformaContaCaixa(NuncaSempreOpcional.NUNCA);
			tipo.setInformaCentroCusto(NuncaSempreOpcional.NUNCA);
			sessao.save(tipo);
			integracoes[0] = subCaixa;
			integracoes[1] = conta;
			integracoes[2] = abertura;
			integracoes[3] = contaBancaria;
			integracoes[4] = agencia;
			integracoes[5] = tipo;
			for (int i = 0; i < 3; i++) {
				FormaPagamento forma = new FormaPagamento();
				forma.setDescricao("Forma das integrações " + i);
				forma.setAtivo(true);
				// Form 0 moves the cash desk, form 1 the bank and form 2 pre-dated cheques. All
				// other flags are off.
				forma.setIntegraCaixa(i == 0);
				forma.setIntegraBanco(i == 1);
				forma.setIntegraCartaoFinanceira(false);
				forma.setIntegraChPreDatado(i == 2);
				forma.setIntegraConvenio(false);
				forma.setIntegraCredito(false);
				forma.setIntegraAgrupamentoDocto(false);
				sessao.save(forma);
				integracoes[6 + i] = forma;
			}
		});
		return integracoes;
	}

	/**
	 * Deletes the cheques of the person, then what apagaDocumentosDoLote deletes, then the movements of the cash desk and
	 * the bank and what integracoesDaLiquidacao committed.
	 */
	private void apagaIntegracoesDaLiquidacao(final Object[] gravados, final Long[] ids, final Object[] integracoes) {
		emTransacaoPropria(sessao -> {
			Long pessoa = ((Pessoa) gravados[2]).getId();
			// The join rows between forms and cheques go first, by SQL, because they refer to the
			// cheques deleted next.
			sessao.createSQLQuery("delete from formaliquidacao_cheque where cheque_id in (select id from cheque where pessoa_id = :pessoa)")
					.setParameter("pessoa", pessoa).executeUpdate();
			for (Object cheque : sessao.createQuery("from Cheque where pessoa.id = :pessoa").setParameter("pessoa", pessoa).list()) {
				sessao.delete(cheque);
			}
		});
		// Documents and their liquidations are removed before the movements and the desk they
		// point to.
		apagaDocumentosDoLote(gravados, ids);
		emTransacaoPropria(sessao -> {
			// Deletes the movements of the sub-desk and of the bank account first, then the day's
			// balance, the opening and the three forms.
			for (String hql : new String[] { "from MovimentoCaixa where subCaixa = :subCaixa", "from MovimentoBancario where contaBancaria = :conta",
					"from SaldoDiarioCaixa where subCaixa = :subCaixa", "from AberturaCaixa where subCaixa = :subCaixa", "from FormaPagamento where descricao like 'Forma das integrações%'" }) {
				org.hibernate.Query consulta = sessao.createQuery(hql);
				if (hql.contains(":subCaixa")) {
					consulta.setParameter("subCaixa", integracoes[0]);
				}
				if (hql.contains(":conta")) {
					consulta.setParameter("conta", integracoes[3]);
				}
				for (Object gravado : consulta.list()) {
					sessao.delete(gravado);
				}
			}
			sessao.flush();
			// Deletes the entry type, bank account, agency, sub-desk and cash account in that
			// order. The bank account refers to the agency and the agency to the bank, so bank BT9
			// goes last.
			for (int i : new int[] { 5, 3, 4, 0, 1 }) {
				sessao.delete(sessao.get(HibernateProxyHelper.getClassWithoutInitializingProxy(integracoes[i]), ((Persistent) integracoes[i]).getId()));
			}
			sessao.flush();
			sessao.createQuery("delete from Banco where codigo = 'BT9'").executeUpdate();
		});
	}

	/**
	 * Deletes what the pages committed for the person (liquidations, movements, documents and their lots and payments),
	 * then what documentosDoLote and cadastroDosDocumentos committed.
	 */
	private void apagaDocumentosDoLote(final Object[] gravados, final Long[] ids) {
		emTransacaoPropria(sessao -> {
			Long pessoa = ((Pessoa) gravados[2]).getId();
			String documentos = "(select id from documento where pessoa_id = " + pessoa + ")";
			// Movements of the person's documents go first. Then every form and liquidation that
			// no movement refers to any more is deleted, not only the person's, and finally the
			// person's lots.
			String[] comandos = { "delete from movimentodocumento where documento_id in " + documentos,
					"delete from formaliquidacao where liquidacaodocumento_id not in (select liquidacaodocumento_id from movimentodocumento where liquidacaodocumento_id is not null)",
					"delete from liquidacaodocumento where id not in (select liquidacaodocumento_id from movimentodocumento where liquidacaodocumento_id is not null)",
					"delete from lotedocumento where pessoa_id = " + pessoa };
			for (String comando : comandos) {
				sessao.createSQLQuery(comando).executeUpdate();
			}
			// Documents come after the movements and lots that referred to them.
			for (Object documento : sessao.createQuery("from Documento where pessoa.id = :pessoa").setParameter("pessoa", pessoa).list()) {
				sessao.delete(documento);
			}
			sessao.flush();
			// These are documentosDoLote's extra records, found by fixed names. Where it was not
			// called, these deletes find nothing.
			for (String hql : new String[] { "delete from FormaPagamento where descricao = 'Forma dos testes'", "delete from Banco where codigo = 'BT1'",
					"delete from Carteira where codigo = 'CT2'" }) {
				sessao.createQuery(hql).executeUpdate();
			}
		});
		// Finally the type, operation, person and portfolio from cadastroDosDocumentos are
		// deleted.
		apagaCadastroDosDocumentos(gravados);
	}

	/**
	 * The DRE of a level whose accounts hold one code inside another (3.1 and 3.1.01) and one code twice: detailed into its
	 * sub-levels, the level still counts each value once.
	 */
	public void testDreDeContasUmaDentroDaOutra() {
		// The facade is called directly, with no page and no stored rows.
		com.ats.financeiro.facade.DreConsultaFacade dre = (com.ats.financeiro.facade.DreConsultaFacade) applicationContext.getBean("dreConsultaFacade");
		com.ats.financeiro.model.pojo.auxiliar.NivelDRE receitas = new com.ats.financeiro.model.pojo.auxiliar.NivelDRE();
		receitas.setId(1);
		receitas.setCodigos(java.util.Collections.singletonList("3"));
		List<com.ats.financeiro.model.pojo.auxiliar.NivelDRE> estrutura = new ArrayList<com.ats.financeiro.model.pojo.auxiliar.NivelDRE>();
		estrutura.add(receitas);
		List<com.ats.financeiro.model.pojo.auxiliar.DadoDRE> dados = new ArrayList<com.ats.financeiro.model.pojo.auxiliar.DadoDRE>();
		// Three values under code 3: 3.1 of 100, 3.1.01 of 40, and 3.1 again with 5.
		for (String[] conta : new String[][] { { "3.1", "100" }, { "3.1.01", "40" }, { "3.1", "5" } }) {
			com.ats.financeiro.model.pojo.auxiliar.DadoDRE dado = new com.ats.financeiro.model.pojo.auxiliar.DadoDRE();
			dado.setCodigo(conta[0]);
			dado.setValor(new BigDecimal(conta[1]));
			dados.add(dado);
		}
		// Splits the level into sub-levels from the codes in the data.
		dre.detalhaEstrutura(estrutura, dados);
		// Level 1 sums 100 + 40 + 5 = 145. Counting the 40 of 3.1.01 a second time inside 3.1
		// would give 185.
		assertEquals(new BigDecimal("145.00"), dre.calculaValores(estrutura, dados).get(1));
	}
}
