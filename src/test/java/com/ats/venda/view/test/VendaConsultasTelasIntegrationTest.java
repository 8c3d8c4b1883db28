/*
 * Sales queries, rankings, goals and fiscal reports as the web start joins them
 * (spring/modulos/venda-consultas.xml), driven through their actions outside JSF: the beans of the
 * HTTP session are kept per test thread, the README user is logged in and the session gets the
 * branch of the first load directly, as the login does after a valid licence. The data each query
 * answers with is made in the test through the program's BOs and rolled back with it.
 */
package com.ats.venda.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;
import com.ats.venda.model.pojo.auxiliar.DadosListaPrecosAux;
import com.lowagie.text.pdf.PdfReader;
import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.bo.BO;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.DadoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.faturamento.RentabilidadeService;
import com.ats.venda.view.bean.impl.InadimplenciaPorProdutoPesquisaBeanImpl;
import com.ats.venda.view.bean.impl.RentabilidadeDinamicaConsultaBean;
import com.ats.framework.util.DateUtil;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoAuxiliar;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.view.bean.impl.VendasClienteConsultaBeanImpl;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;
import com.ats.venda.view.bean.impl.ConsultaDevolucaoPorFornecedorBeanImpl;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.venda.model.pojo.MetaGeralVendedor;
import com.ats.venda.model.pojo.filtro.CurvaAbcRelatorioFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoVisaoImpressao;
import com.ats.venda.view.bean.impl.CurvaABCDialogoImpressaoBeanImpl;
import com.ats.venda.view.helper.impl.MetaFormHelperImpl;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalSaida;
import com.ats.venda.model.pojo.auxiliar.RelatorioResumoApuracaoIcms;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.RelatorioRegistroApuracaoICMSFilter;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilter;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilterAux;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalSaidaService;
import com.ats.venda.service.relatorio.impl.RelatorioResumoApuracaoIcmsImpressaoServiceImpl;
import com.ats.venda.view.bean.impl.RelatorioLivroFiscalBeanImpl;
import com.ats.venda.view.bean.impl.RelatorioRegistroApuracaoICMSBeanImpl;
import com.ats.venda.view.bean.impl.RelatorioResumoApuracaoIcmsBeanImpl;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.Projeto;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.StatusProposta;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.MetasAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;
import com.ats.venda.view.bean.impl.ClienteInativoConsultaBeanImpl;
import com.ats.venda.view.bean.impl.ConsultaDeMetasBeanImpl;
import com.ats.venda.view.bean.impl.ProdutosInativosConsultaBeanImpl;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.auxiliar.ConsultaProdutoCliente;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;
import com.ats.venda.view.bean.impl.AtualizaRankingProdutoDialogoBean;
import com.ats.venda.view.bean.impl.ConsultaFaturamentoProdutoFilialBeanImpl;
import com.ats.venda.view.bean.impl.CurvaAbcDinamicaConsultaBean;
import com.ats.venda.view.bean.impl.RelatorioCompPrecoVendaTabelaBeanImpl;
import com.ats.venda.view.bean.impl.VendasClienteConsultaTipoProdutoBeanImpl;
import com.ats.venda.view.bean.impl.VendasProdutoConsultaBeanImpl;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.filtro.MetaGeralFilter;
import com.ats.venda.view.bean.impl.MetasConsultaBeanImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class VendaConsultasTelasIntegrationTest extends BaseTestCase {

	/**
	 * Kept from setUp so that tearDown logs off the same service it logged in with.
	 */
	private AcessoService<?> acessoService;

	/**
	 * The branch coded FL001, loaded in setUp; tests create their sales, notes and stock under it
	 * and compare report headings and spreadsheet text with its code and name.
	 */
	private Filial filial;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Spring throws for a bean whose scope has no registered implementation, so the screen
		// beans scoped to session and request can be fetched here only after these two
		// registrations.
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		fabrica.registerScope("request", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// Fails the whole test in setUp if the login is refused, before any bean reads the logged
		// user.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		// The branch is set on the session service after the login and before any test fetches a
		// screen bean that reads it.
		filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
	}

	/**
	 * Undoes the login of setUp before the base class's own teardown.
	 */
	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	/**
	 * The database can hold other sales, so the orders are checked by contains and the total only
	 * as at least 130, the 100 and 30 of criaVendas.
	 */
	@SuppressWarnings("unchecked")
	public void testVendasPorClienteComTotais() {
		Pedido[] pedidos = criaVendas();
		VendasClienteConsultaBeanImpl<ConsultaFaturamentoAuxiliar, ConsultaVendasClienteFilter> tela = (VendasClienteConsultaBeanImpl<ConsultaFaturamentoAuxiliar, ConsultaVendasClienteFilter>) applicationContext
				.getBean("vendasClienteConsultaBean");
		// The query runs on the filter as reiniciaConsulta leaves it, with nothing narrowed by the
		// test.
		tela.reiniciaConsulta();
		tela.executaConsulta();
		List<Integer> codigos = new ArrayList<Integer>();
		for (ConsultaFaturamentoAuxiliar linha : tela.getDadosPesquisa()) {
			codigos.add(linha.getPedido().getCodigoPedido());
		}
		assertTrue(codigos.toString(), codigos.contains(pedidos[0].getCodigoPedido()) && codigos.contains(pedidos[1].getCodigoPedido()));
		assertTrue("O total das vendas não inclui os dois pedidos.", tela.totalizacaoVenda() >= 130.0);
	}

	/**
	 * Narrowed to the first customer and the current month, the query must give one product row:
	 * product A, quantity 2, item total 2 × 50 = 100.
	 */
	@SuppressWarnings("unchecked")
	public void testProdutosCompradosPeloCliente() {
		Pedido[] pedidos = criaVendas();
		VendasClienteConsultaTipoProdutoBeanImpl<?, ConsultaVendasClienteFilter> tela = (VendasClienteConsultaTipoProdutoBeanImpl<?, ConsultaVendasClienteFilter>) applicationContext
				.getBean("vendasClienteConsultaTipoProdutoBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setPessoa(pedidos[0].getPessoa());
		tela.getFiltro().setPeriodoVenda(new Periodo(DateUtil.getInicioMes(), DateUtil.getFinalMes()));
		tela.executaConsulta();
		assertEquals(1, tela.getDadosPesquisa().size());
		ConsultaProdutoCliente produto = (ConsultaProdutoCliente) tela.getDadosPesquisa().get(0);
		assertEquals(pedidos[0].getItens().iterator().next().getItem(), produto.getItem());
		assertEquals(2.0, produto.getQuantidade(), 0.001);
		assertEquals(100.0, tela.totalizacaoItem(), 0.001);
	}

	/**
	 * Narrowed to product B in the current month, one sale comes back: the second order, whose
	 * product total is 1 × 30 = 30.
	 */
	@SuppressWarnings("unchecked")
	public void testVendasDoProduto() {
		Pedido[] pedidos = criaVendas();
		VendasProdutoConsultaBeanImpl<Persistent, ConsultaVendasProdutoFilter> tela = (VendasProdutoConsultaBeanImpl<Persistent, ConsultaVendasProdutoFilter>) applicationContext
				.getBean("vendasProdutoConsultaBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setItem(pedidos[1].getItens().iterator().next().getItem());
		tela.getFiltro().setPeriodoVenda(new Periodo(DateUtil.getInicioMes(), DateUtil.getFinalMes()));
		tela.executaConsulta();
		assertEquals(1, tela.getDadosPesquisa().size());
		Persistent venda = tela.getDadosPesquisa().get(0);
		assertEquals(pedidos[1].getId(), venda.getId());
		assertEquals(30.0, tela.totalProduto(venda), 0.001);
	}

	/**
	 * An ABC curve by customer, ordered by sale: customer 1 (100) must rank before customer 2
	 * (30), and the first PDF page must name the one branch, not the plural heading.
	 */
	@SuppressWarnings("unchecked")
	public void testCurvaAbcDasVendasImpressa() throws Exception {
		Pedido[] pedidos = criaVendas();
		CurvaAbcDinamicaConsultaBean tela = (CurvaAbcDinamicaConsultaBean) applicationContext.getBean("curvaAbcDinamicaConsultaBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setPeriodo(new Periodo(DateUtil.getInicioMes(), DateUtil.getFinalMes()));
		tela.getFiltro().setTipoPeriodo(PeriodoCurvaABC.VENDA);
		tela.getFiltro().setTotalizacao(TotalizacaoCurvaAbc.CLIENTE);
		tela.getFiltro().setOrdenacao(OrdenacaoCurvaAbcDinamica.VENDA);
		tela.getFiltro().setPrecoCalculo(PrecoCalculoCurvaABC.CUSTO_ATUAL);
		tela.filtrar();
		List<String> clientes = new ArrayList<String>();
		for (DadoCurvaAbcDinamica dado : tela.getDadosPesquisa()) {
			clientes.add(dado.getDescricao());
		}
		// indexOf gives −1 for a missing name: primeiro >= 0 requires customer 1, and a missing
		// customer 2 makes the second index −1, so the comparison fails.
		int primeiro = clientes.indexOf(pedidos[0].getPessoa().getNome());
		assertTrue(clientes.toString(), primeiro >= 0 && primeiro < clientes.indexOf(pedidos[1].getPessoa().getNome()));
		String texto = new PdfTextExtractor(new PdfReader(pdf((GenericDialogoImpressaoBean<CurvaAbcDinamicaFilter>) tela.getDialogoImpressaoBean(), tela.getFiltro())))
				.getTextFromPage(1);
		assertTrue(texto, texto.contains("Filial: " + filial.getCodigo() + " - " + filial.getNome()) && !texto.contains("Filiais"));
	}

	/**
	 * Ranks the current month's sales; the assertion reads the ranking from the Item instance held
	 * by the order criaVendas made, not from a new load.
	 */
	public void testRankingDosProdutosAtualizado() {
		Pedido[] pedidos = criaVendas();
		AtualizaRankingProdutoDialogoBean dialogo = (AtualizaRankingProdutoDialogoBean) applicationContext.getBean("atualizaRankingProdutoDialogoBean");
		dialogo.getFiltro().setPeriodo(new Periodo(DateUtil.getInicioMes(), DateUtil.getFinalMes()));
		dialogo.confirmar();
		Item vendido = pedidos[0].getItens().iterator().next().getItem();
		assertNotNull("O produto vendido não foi classificado.", vendido.getRanking());
		assertNotNull(vendido.getRanking().getTipo());
	}

	/**
	 * The whole group has two products; each row's key joins its branch quantities and unit value:
	 * A "[2.0] 100.0", B "[1.0] 30.0".
	 */
	@SuppressWarnings("unchecked")
	public void testFaturamentoPorProdutoEFilial() {
		Pedido[] pedidos = criaVendas();
		ConsultaFaturamentoProdutoFilialBeanImpl<FaturamentoProdutoFilialFilter, ?> tela = (ConsultaFaturamentoProdutoFilialBeanImpl<FaturamentoProdutoFilialFilter, ?>) applicationContext
				.getBean("consultaFaturamentoProdutoFilialBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setPeriodo(new Periodo(DateUtil.getInicioMes(), DateUtil.getFinalMes()));
		tela.getFiltro().setGrupo(pedidos[0].getItens().iterator().next().getItem().getGrupo());
		// the page's empty "Preço" is the sale's value, as the query's price column reads it
		tela.getFiltro().setTipoPreco(null);
		tela.executaConsulta();
		assertEquals(2, tela.getDadosConsulta().size());
		Map<String, String> linhas = new HashMap<String, String>();
		for (MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial> linha : tela.getDadosConsulta()) {
			// estoqueFiliais().values() prints as a list, so one branch gives one bracketed
			// figure, such as "[2.0]".
			linhas.put(linha.getMestre().getCodigo(), linha.getMestre().getEstoqueFiliais().values() + " " + linha.getMestre().getValorUnitario());
		}
		assertEquals("[2.0] 100.0", linhas.get(pedidos[0].getItens().iterator().next().getItem().getCodigo()));
		assertEquals("[1.0] 30.0", linhas.get(pedidos[1].getItens().iterator().next().getItem().getCodigo()));
	}

	/**
	 * The Excel of the billing of two branches, its products sold in the session's branch only: the other branch's
	 * total is 0.
	 */
	@SuppressWarnings("unchecked")
	public void testFaturamentoPorProdutoEFilialEmExcel() throws Exception {
		// The query spans the session branch and a new branch with no sales; that branch's total
		// must be 0, and the spreadsheet must show 2,00 and 0,00 with no "null".
		Pedido[] pedidos = criaVendas();
		Filial outra = new Filial();
		// "9" plus nanoTime modulo 1000 gives a code of up to four characters that changes from
		// run to run.
		outra.setCodigoFilial("9" + System.nanoTime() % 1000L);
		outra.setNome("Filial sem vendas");
		((BO<Filial>) applicationContext.getBean("filialBO")).inclui(outra);
		// Flushes the new branch before the query, which reads it from the database.
		grava();
		ConsultaFaturamentoProdutoFilialBeanImpl<FaturamentoProdutoFilialFilter, ?> tela = (ConsultaFaturamentoProdutoFilialBeanImpl<FaturamentoProdutoFilialFilter, ?>) applicationContext
				.getBean("consultaFaturamentoProdutoFilialBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setFiliais(new Filial[] { filial, outra });
		tela.getFiltro().setPeriodo(new Periodo(DateUtil.getInicioMes(), DateUtil.getFinalMes()));
		tela.getFiltro().setGrupo(pedidos[0].getItens().iterator().next().getItem().getGrupo());
		tela.executaConsulta();
		assertEquals(2, tela.getDadosConsulta().size());
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		// The fake request sends the response body into xls and any faces messages into mensagens;
		// cleanup sits in finally so that a failing excel() does not leave the request for the
		// next test.
		FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens, xls);
		try {
			tela.excel();
		} finally {
			FacesMockUtil.cleanup();
		}
		// Passes only when excel() raised no message and wrote bytes; the first message's summary
		// goes into the failure text.
		assertTrue("O Excel não foi gerado: " + (mensagens.isEmpty() ? "" : mensagens.get(0).getSummary()), mensagens.isEmpty() && xls.size() > 0);
		// The branch with no sales totals 0, though it is a column of the query.
		assertEquals(0.0, tela.totalizaEstoqueFilial(outra.getCodigoFilial()), 0.001);
		// the session's branch, without code on a fresh database, under its code as a person
		assertEquals(3.0, tela.totalizaEstoqueFilial(filial.getCodigo()), 0.001);
		// POI reads the bytes back as an HSSF workbook; the figures use a comma decimal, so 2
		// shows as "2,00".
		String planilha = new ExcelExtractor(new HSSFWorkbook(new ByteArrayInputStream(xls.toByteArray()))).getText();
		assertTrue(planilha, planilha.contains(filial.getCodigo() + ": 2,00; " + outra.getCodigoFilial() + ": 0,00") && !planilha.contains("null"));
	}

	/**
	 * Only checks that the price comparison PDF is produced for the current month's billing
	 * period.
	 */
	@SuppressWarnings("unchecked")
	public void testComparativoDePrecoDeVendaImpresso() {
		criaVendas();
		RelatorioCompPrecoVendaTabelaBeanImpl<RelatorioCompPrecoVendaTabelaFilter> impressao = (RelatorioCompPrecoVendaTabelaBeanImpl<RelatorioCompPrecoVendaTabelaFilter>) applicationContext
				.getBean("relatorioCompPrecoVendaTabelaBean");
		impressao.getFiltro().getPeriodoFaturamento().setDataInicio(DateUtil.getInicioMes());
		impressao.getFiltro().getPeriodoFaturamento().setDataFinal(DateUtil.getFinalMes());
		pdf(impressao, impressao.getFiltro());
	}

	/**
	 * The no-purchase period starts on the second order's date, the 2nd, so customer 2 bought in
	 * it and customer 1, whose order fell on the 1st, is listed with that order and its 100.
	 */
	@SuppressWarnings("unchecked")
	public void testClientesSemCompraNoPeriodo() {
		Pedido[] pedidos = criaVendas();
		ClienteInativoConsultaBeanImpl tela = (ClienteInativoConsultaBeanImpl) applicationContext.getBean("clienteInativoConsultaBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setPeriodoNaoCompra(new Periodo(pedidos[1].getDataPedido(), DateUtil.getFinalMes()));
		tela.executaConsulta();
		Map<Pessoa, ClienteInativoAuxiliar> inativos = new HashMap<Pessoa, ClienteInativoAuxiliar>();
		for (ClienteInativoAuxiliar linha : tela.getDadosPesquisa()) {
			// Keyed by customer, so a customer on several lines keeps only the last.
			inativos.put(linha.getCliente(), linha);
		}
		assertFalse("Comprou no período e foi listado.", inativos.containsKey(pedidos[1].getPessoa()));
		ClienteInativoAuxiliar inativo = inativos.get(pedidos[0].getPessoa());
		assertNotNull("Não comprou no período e não foi listado.", inativo);
		assertEquals(pedidos[0].getId(), inativo.getIdPedido());
		assertEquals(100.0, inativo.getValorCompra(), 0.001);
		// pdf() on the screen comes before the print dialog is driven with the screen's own
		// filter.
		tela.pdf();
		pdf((GenericDialogoImpressaoBean<ClienteInativoFilter>) tela.getDialogoImpressaoBean(), tela.getFiltro());
	}

	/**
	 * Product A gets a stock of 3 in the branch; with nothing moved since the 2nd, A, sold on the
	 * 1st, must be listed and B, sold on the 2nd, must not.
	 */
	@SuppressWarnings("unchecked")
	public void testProdutosSemMovimento() {
		Pedido[] pedidos = criaVendas();
		ProdutosInativosConsultaBeanImpl<ProdutosInativosConsulta, ProdutosInativosFilter> tela = (ProdutosInativosConsultaBeanImpl<ProdutosInativosConsulta, ProdutosInativosFilter>) applicationContext
				.getBean("produtosInativosConsultaBean");
		ComplementoProduto estoque = new ComplementoProduto();
		estoque.setProduto((Produto) pedidos[0].getItens().iterator().next().getItem());
		estoque.setFilial(filial);
		estoque.setEstoque(3.0);
		((BO<ComplementoProduto>) applicationContext.getBean("complementoProdutoBO")).inclui(estoque);
		grava();
		tela.reiniciaConsulta();
		tela.getFiltro().setNaoMovimentado(new Periodo(pedidos[1].getDataPedido(), DateUtil.getFinalMes()));
		tela.getFiltro().setGrupo(pedidos[0].getItens().iterator().next().getItem().getGrupo());
		tela.executaConsulta();
		List<Item> produtos = new ArrayList<Item>();
		for (ProdutosInativosConsulta linha : tela.getDadosPesquisa()) {
			produtos.add(linha.getProduto());
		}
		assertTrue("Não vendido no período e não listado: " + produtos, produtos.contains(pedidos[0].getItens().iterator().next().getItem()));
		assertFalse("Vendido no período e listado.", produtos.contains(pedidos[1].getItens().iterator().next().getItem()));
	}

	/**
	 * A monthly general goal of 1000 in orders and 800 billed, against a representation order of
	 * 250 dated today; the search runs twice in one login and must list the goal each time.
	 */
	@SuppressWarnings("unchecked")
	public void testVendasDeRepresentacaoFrenteAMetaGeral() throws Exception {
		MetaGeral meta = new MetaGeral();
		meta.setMetaPara(EstabelecerMeta.GERAL);
		meta.setPeriodo(PeriodoMetaGeral.MENSAL);
		meta.setTotalPedidos(new BigDecimal("1000.00"));
		meta.setTotalFaturado(new BigDecimal("800.00"));
		((CadastroFacade<MetaGeral>) applicationContext.getBean("metaGeralFacade")).inclui(meta);
		// The sale made after the goal gives the proposal its customer, seller and date, and the
		// service its group.
		Pedido venda = criaVendas()[0];
		Projeto projeto = new Projeto();
		projeto.setDescricao("Projeto das metas");
		((DAO<Projeto, Long>) applicationContext.getBean("projetoDAO")).inclui(projeto);
		Proposta proposta = new Proposta();
		// nanoTime modulo 100000 keeps the proposal number, and the service code below, different
		// from run to run.
		proposta.setNumeroProposta("MT" + (System.nanoTime() % 100000L));
		proposta.setData(venda.getDataPedido());
		proposta.setCliente((Cliente) venda.getPessoa());
		proposta.setVendedor(venda.getVendedor());
		proposta.setProjeto(projeto);
		StatusProposta situacao = new StatusProposta();
		situacao.setDescricao("Aceita");
		((DAO<StatusProposta, Long>) applicationContext.getBean("statusPropostaDAO")).inclui(situacao);
		proposta.setStatus(situacao);
		((DAO<Proposta, Long>) applicationContext.getBean("propostaDAO")).inclui(proposta);
		StatusPedido status = new StatusPedido();
		status.setDescricao("Aprovado");
		((DAO<StatusPedido, Long>) applicationContext.getBean("statusPedidoDAO")).inclui(status);
		Servico servico = new Servico();
		servico.setCodigo("MS" + (System.nanoTime() % 100000L));
		servico.setDescricao("Serviço das metas");
		servico.setAtivo(true);
		servico.setGrupo(venda.getItens().iterator().next().getItem().getGrupo());
		((BO<Item>) applicationContext.getBean("itemBO")).inclui(servico);
		PedidoRepresentacao pedido = new PedidoRepresentacao();
		pedido.setCodigo(proposta.getNumeroProposta());
		pedido.setProposta(proposta);
		pedido.setServicoNFSE(servico);
		pedido.setStatus(status);
		pedido.setFilial(filial);
		// Dated today, so its month, formatted as MM/yyyy, is the key read from the goal's values
		// below.
		pedido.setData(DateUtil.somenteData(DateUtil.getDataAtual()));
		pedido.setValorTotalPedido(new BigDecimal("250.00"));
		pedido.setValorTotalMargemComissao(new BigDecimal("200.00"));
		((DAO<PedidoRepresentacao, Long>) applicationContext.getBean("pedidoRepresentacaoDAO")).inclui(pedido);
		grava();
		ConsultaDeMetasBeanImpl<MetasAuxiliar, ConsultaMetasFilter> tela = (ConsultaDeMetasBeanImpl<MetasAuxiliar, ConsultaMetasFilter>) applicationContext
				.getBean("consultaDeMetasBean");
		tela.reiniciaConsulta(); // a new login
		for (int vez = 0; vez < 2; vez++) { // the page opened and its first Pesquisar, twice in the login
			// Makes the calls the page makes when it is opened, then sets the goal type and
			// searches as the user would.
			abre("/venda/consulta/consultaDeMetas.xhtml", "consultaDeMetasBean");
			tela.getFiltro().setMetaPara(EstabelecerMeta.GERAL);
			tela.executaConsulta();
			assertEquals("O Pesquisar não listou a meta.", 1, tela.getDadosPesquisa().size());
		}
		// getMapValores is keyed by month in MM/yyyy, the same pattern used to format the order's
		// date.
		VendasParaMetasAux mes = tela.getDadosPesquisa().get(0).getMapValores().get(new SimpleDateFormat("MM/yyyy").format(pedido.getData()));
		// At least 250, since other orders of the month also count; compareTo ignores scale, so
		// 1000 equals 1000.00.
		assertTrue("As vendas do mês não somam o pedido: " + mes.getValorPedidos(), mes.getValorPedidos().compareTo(new BigDecimal("250.00")) >= 0);
		assertEquals(0, mes.getValorMetaPedidos().compareTo(new BigDecimal("1000.00")));
		tela.pdf();
		pdf((GenericDialogoImpressaoBean<ConsultaMetasFilter>) tela.getMetasConsultaImpressaoBean(), tela.getMetasConsultaImpressaoBean().getFiltro());
	}

	/**
	 * The line for the note is found by number among every outgoing line of its date; it must show
	 * CFOP 5102, accounting value 100 and ICMS 18, and the book must print.
	 */
	@SuppressWarnings("unchecked")
	public void testLivroDeSaidasImpresso() {
		DocumentoSaida nota = criaNotaSaida();
		RelatorioLivroFiscalBeanImpl<RelatorioLivroFiscalFilter> livro = (RelatorioLivroFiscalBeanImpl<RelatorioLivroFiscalFilter>) applicationContext.getBean("relatorioLivroFiscalSaidaBean");
		livro.getFiltro().setPeriodo(new Periodo(nota.getDataSaida(), nota.getDataSaida()));
		RelatorioLivroFiscalSaida linha = null;
		for (RelatorioLivroFiscalSaida saida : ((RelatorioLivroFiscalSaidaService<RelatorioLivroFiscalFilter, RelatorioLivroFiscalSaida>) applicationContext
				.getBean("relatorioLivroFiscalSaidaService")).listaDadosSaida(livro.getFiltro())) {
			// No break, so when several lines share the number the last one is kept.
			if (nota.getNumero().equals(saida.getNumero())) {
				linha = saida;
			}
		}
		assertNotNull("A nota não está no livro.", linha);
		assertEquals("5102", linha.getFiscal());
		// compareTo rather than equals, because BigDecimal.equals also compares scale and 100.00
		// would not equal 100.0.
		assertEquals(0, new BigDecimal("100.00").compareTo(linha.getValorContabil()));
		assertEquals(0, new BigDecimal("18.00").compareTo(linha.getValorIcm()));
		pdf(livro, livro.getFiltro());
	}

	/**
	 * Only checks that the ICMS assessment register prints for the note's day.
	 */
	@SuppressWarnings("unchecked")
	public void testRegistroDeApuracaoDoIcmsImpresso() {
		DocumentoSaida nota = criaNotaSaida();
		RelatorioRegistroApuracaoICMSBeanImpl<RelatorioRegistroApuracaoICMSFilter> registro = (RelatorioRegistroApuracaoICMSBeanImpl<RelatorioRegistroApuracaoICMSFilter>) applicationContext
				.getBean("relatorioRegistroApuracaoICMSBean");
		registro.getFiltro().setPeriodo(new Periodo(nota.getDataSaida(), nota.getDataSaida()));
		pdf(registro, registro.getFiltro());
	}

	/**
	 * The month's summary must debit at least the 18 of the note, since other notes can add to it;
	 * the PDF is then made.
	 */
	@SuppressWarnings("unchecked")
	public void testResumoDaApuracaoDoIcmsImpresso() {
		DocumentoSaida nota = criaNotaSaida();
		RelatorioResumoApuracaoIcmsBeanImpl<RelatorioResumoApuracaoIcmsFilterAux> dialogo = (RelatorioResumoApuracaoIcmsBeanImpl<RelatorioResumoApuracaoIcmsFilterAux>) applicationContext
				.getBean("relatorioResumoApuracaoIcmsBean");
		dialogo.getFiltro().setPeriodo(new Periodo(DateUtil.getInicioMes(), DateUtil.getFinalMes()));
		// montaFiltro is called again for the PDF, so the summary and the print each get a filter
		// built from the dialog's current state.
		RelatorioResumoApuracaoIcmsFilter filtro = dialogo.montaFiltro();
		List<RelatorioResumoApuracaoIcms> resumo = ((RelatorioResumoApuracaoIcmsImpressaoServiceImpl<RelatorioResumoApuracaoIcmsFilter>) applicationContext
				.getBean("relatorioResumoApuracaoIcmsImpressaoService")).montarDados(filtro);
		assertTrue("O débito não soma o ICMS da nota: " + resumo.get(0).getDebitoImposto(), resumo.get(0).getDebitoImposto().compareTo(new BigDecimal("18.00")) >= 0);
		pdf((GenericDialogoImpressaoBean<RelatorioResumoApuracaoIcmsFilter>) dialogo.getDialogoImpressaoBean(), dialogo.montaFiltro());
	}

	/**
	 * Choosing a seller goal and swapping the instance must leave a MetaGeralVendedor in the
	 * dialog, and its period comes out MENSAL though the test sets none.
	 */
	@SuppressWarnings("unchecked")
	public void testMetaDoVendedorPeloDialogo() {
		GenericDialogoManutencaoBean<MetaGeral, ?, ?> dialogo = (GenericDialogoManutencaoBean<MetaGeral, ?, ?>) applicationContext.getBean("metaDialogoManutencaoBean");
		dialogo.getPojo().setMetaPara(EstabelecerMeta.VENDEDOR);
		((MetaFormHelperImpl<?, ?>) dialogo.getHelper()).trocaInstancia();
		assertTrue("A meta de vendedor não virou meta do vendedor.", dialogo.getPojo() instanceof MetaGeralVendedor);
		assertEquals(PeriodoMetaGeral.MENSAL, dialogo.getPojo().getPeriodo());
	}

	/**
	 * An analytic print of every sale the query finds; pdf() must fill the filter's data before
	 * the customer-order report prints.
	 */
	@SuppressWarnings("unchecked")
	public void testVendasPorClienteImpressas() {
		criaVendas();
		VendasClienteConsultaBeanImpl<ConsultaFaturamentoAuxiliar, ConsultaVendasClienteFilter> tela = (VendasClienteConsultaBeanImpl<ConsultaFaturamentoAuxiliar, ConsultaVendasClienteFilter>) applicationContext
				.getBean("vendasClienteConsultaBean");
		tela.reiniciaConsulta();
		tela.executaConsulta();
		tela.setTipoVisao(TipoVisaoImpressao.ANALITICO);
		tela.pdf();
		assertFalse(tela.getFiltro().getDados().isEmpty());
		pdf((GenericDialogoImpressaoBean<ConsultaVendasClienteFilter>) tela.getRelatorioVendasClienteFocoPedidoBean(), tela.getFiltro());
	}

	/**
	 * The ABC curve's PDF keeps its columns apart: the number before the product's description, and the heading's
	 * names, each whole ("% acum." too).
	 */
	@SuppressWarnings("unchecked")
	public void testCurvaAbcDeProdutosImpressa() throws Exception {
		// The pattern needs a word boundary, digits, one space and product A's description, so a
		// number run into the description fails, and "Período: Período" would be the label printed
		// twice.
		criaVendas();
		CurvaABCDialogoImpressaoBeanImpl<CurvaAbcRelatorioFilter> impressao = (CurvaABCDialogoImpressaoBeanImpl<CurvaAbcRelatorioFilter>) applicationContext.getBean("curvaABCDialogoImpressaoBean");
		byte[] bytes = pdf(impressao, impressao.getFiltro());
		String texto = new PdfTextExtractor(new PdfReader(bytes)).getTextFromPage(1);
		assertTrue(texto, texto.contains("Nº Descrição") && texto.contains("% acum.") && !texto.contains("Período: Período")
				&& Pattern.compile("\\b\\d+ Produto A das consultas de vendas").matcher(texto).find());
	}

	/**
	 * A coupon that copies the first sale's only line, found for its second copy by the branch id
	 * and its COO; the PDF must be produced.
	 */
	@SuppressWarnings("unchecked")
	public void testSegundaViaDoCupom() {
		Pedido venda = criaVendas()[0];
		CupomFiscal cupom = new CupomFiscal();
		// One past the order's code, so the coupon does not share the code of the order it copies.
		cupom.setCodigoPedido(venda.getCodigoPedido() + 1);
		// Type 56, while criaVendas stores its orders as type 55.
		cupom.setTipoPedido(56);
		cupom.setTipoCupom(TipoCupom.ECF);
		cupom.setDataPedido(venda.getDataPedido());
		cupom.setFilial(filial);
		cupom.setPessoa(venda.getPessoa());
		cupom.setOperacao(venda.getOperacao());
		// A COO below 100000 that changes from run to run.
		cupom.setCoo((int) (System.nanoTime() % 100000L));
		cupom.setNumeroDAV("0");
		cupom.setTotalPedido(venda.getTotalPedido());
		PedidoItem item = new PedidoItem();
		PedidoItem vendido = venda.getItens().iterator().next();
		item.setPedido(cupom);
		item.setSequencia(1);
		item.setItem(vendido.getItem());
		item.setQuantidade(vendido.getQuantidade());
		item.setPreco(vendido.getPreco());
		item.setTotalItem(vendido.getTotalItem());
		cupom.setItens(new HashSet<PedidoItem>(Collections.singleton(item)));
		((DAO<CupomFiscal, Long>) applicationContext.getBean("cupomFiscalDAO")).inclui(cupom);
		grava();
		CupomFiscalFilter filtro = new CupomFiscalFilter();
		filtro.setFilialId(filial.getId());
		filtro.setCoo(cupom.getCoo());
		GenericDialogoImpressaoBean<CupomFiscalFilter> impressao = (GenericDialogoImpressaoBean<CupomFiscalFilter>) applicationContext.getBean("consultaCupomRelatorioBean");
		pdf(impressao, filtro);
	}

	/**
	 * Behind the licence: the price list of the group of the two products sold, in a table of the branch, as the page
	 * asks it (its "Também fornecedores secundários" unticked): each product's row has its own price, and the PDF is made,
	 * each price under the name of its table, which has no short description.
	 */
	@SuppressWarnings("unchecked")
	public void testListaDePrecosImpressa() throws Exception {
		// Both products sold get a new main supplier and one price in a new table of the branch;
		// the listing must give exactly these two codes and prices, and the PDF must show them.
		Pedido[] pedidos = criaVendas();
		Fornecedor fornecedor = new Fornecedor();
		fornecedor.setCodigo("VCL" + (System.nanoTime() % 100000L));
		fornecedor.setNome("Fornecedor da lista de preços");
		fornecedor.setAtivo(true);
		((BO<Fornecedor>) applicationContext.getBean("fornecedorBO")).inclui(fornecedor);
		TabelaPreco tabela = new TabelaPreco();
		tabela.setDescricao("Tabela da lista de preços");
		// The table is neither a promotion nor limited to any branch other than the session's.
		tabela.setPromocao(false);
		tabela.setAtivo(true);
		tabela.setFiliais(new HashSet<Filial>(Collections.singleton(filial)));
		((BO<TabelaPreco>) applicationContext.getBean("tabelaPrecoBO")).inclui(tabela);
		Map<String, Double> precos = new HashMap<String, Double>();
		for (int i = 0; i < 2; i++) {
			Produto produto = (Produto) pedidos[i].getItens().iterator().next().getItem();
			produto.setFornecedorPrincipal(fornecedor);
			TabelaPrecoItem preco = new TabelaPrecoItem();
			preco.setItem(produto);
			preco.setTabelaPreco(tabela);
			// i = 0 gives 25.0 for product A and i = 1 gives 30.0 for product B.
			preco.setPreco(25.0 + 5 * i);
			// The product's prices are replaced by this one price, so the table price is the only
			// price the listing can pick up.
			produto.setPrecos(new ArrayList<TabelaPrecoItem>(Collections.singletonList(preco)));
			((BO<Produto>) applicationContext.getBean("produtoBO")).altera(produto);
			precos.put(produto.getCodigo(), preco.getPreco());
		}
		grava();
		GenericDialogoImpressaoBean<ListaPrecoRelatorioFilter> impressao = (GenericDialogoImpressaoBean<ListaPrecoRelatorioFilter>) applicationContext
				.getBean("listaPrecoDialogoImpressaoBean");
		impressao.getFiltro().setGrupo(pedidos[0].getItens().iterator().next().getItem().getGrupo());
		impressao.getFiltro().setUtilizaFornecedorSecundario(false);
		Map<String, Double> listados = new HashMap<String, Double>();
		for (DadosListaPrecosAux linha : ((DoctoPedidoDevolucaoDAO<?>) applicationContext.getBean("doctoPedidoDevolucaoDAO")).buscaDadosListaPrecos(impressao.getFiltro())) {
			listados.put(linha.getCodProduto(), linha.getPreco());
		}
		// Map equality: the new group holds only the two products, so any other row, missing row
		// or different price fails.
		assertEquals(precos, listados);
		String texto = new PdfTextExtractor(new PdfReader(pdf(impressao, impressao.getFiltro()))).getTextFromPage(1);
		// The first page must print the table's description followed by A's 25,00, and the
		// "Estoque Preços" heading.
		assertTrue(texto, texto.contains("Tabela da lista de preços: 25,00") && texto.contains("Estoque Preços"));
	}

	/**
	 * A purchase return note to a new supplier, items 300 and note 330; the query by supplier must
	 * list that one note, total the returns at 300 from the items, total the NF-e at 330, and
	 * print.
	 */
	@SuppressWarnings("unchecked")
	public void testDevolucoesAoFornecedor() {
		Fornecedor fornecedor = new Fornecedor();
		fornecedor.setCodigo("VCF" + (System.nanoTime() % 100000L));
		fornecedor.setNome("Fornecedor das devoluções");
		fornecedor.setAtivo(true);
		((BO<Fornecedor>) applicationContext.getBean("fornecedorBO")).inclui(fornecedor);
		OperacaoSaida devolucao = new OperacaoSaida();
		devolucao.setDescricao("Devolução de compra");
		devolucao.setAtivo(true);
		// Marks the operation as a purchase return, which the returns query picks up.
		devolucao.setDevolucaoCompra(true);
		((BO<OperacaoSaida>) applicationContext.getBean("operacaoSaidaBO")).inclui(devolucao);
		DocumentoSaida nota = new DocumentoSaida();
		nota.setFilial(filial);
		nota.setPessoa(fornecedor);
		nota.setOperacao(devolucao);
		nota.setSerie("1");
		// nanoTime modulo 1000000 keeps the note number different from run to run.
		nota.setNumero(String.valueOf(System.nanoTime() % 1000000L));
		nota.setDataEmissao(DateUtil.somenteData(DateUtil.getDataAtual()));
		nota.setCancelada(false);
		nota.setValorNF(new ValorNF());
		nota.getValorNF().setDocumento(nota);
		nota.getValorNF().setTotalNF(new TotalNF());
		nota.getValorNF().getTotalNF().setValorTotalItens(new BigDecimal("300.00"));
		nota.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal("330.00"));
		((DAO<DocumentoSaida, Long>) applicationContext.getBean("documentoSaidaDAO")).inclui(nota);
		grava();
		ConsultaDevolucaoPorFornecedorBeanImpl tela = (ConsultaDevolucaoPorFornecedorBeanImpl) applicationContext.getBean("consultaDevolucaoPorFornecedorBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setFornecedor(fornecedor);
		tela.executaConsulta();
		assertEquals(1, tela.getDadosPesquisa().size());
		assertEquals(nota.getNumero(), tela.getDadosPesquisa().get(0).getNumeroNota());
		assertEquals(300.0, tela.getTotalDevolucao(), 0.001);
		// The NF-e total comes from the note total, 330, not the items' 300.
		assertEquals(0, new BigDecimal("330.00").compareTo(tela.getTotal().getNfe()));
		tela.pdf();
		pdf((GenericDialogoImpressaoBean<ConsultaDevolucaoPorFornecedorFilter>) tela.getDialogoImpressaoBean(), tela.getFiltro());
	}

	/**
	 * A general goal of 5000 in orders and 4000 billed, flushed, must come back from a search on
	 * general goals.
	 */
	@SuppressWarnings("unchecked")
	public void testMetaCadastradaEPesquisada() {
		MetaGeral meta = new MetaGeral();
		meta.setMetaPara(EstabelecerMeta.GERAL);
		meta.setPeriodo(PeriodoMetaGeral.MENSAL);
		meta.setTotalPedidos(new BigDecimal("5000.00"));
		meta.setTotalFaturado(new BigDecimal("4000.00"));
		((CadastroFacade<MetaGeral>) applicationContext.getBean("metaGeralFacade")).inclui(meta);
		grava();

		MetasConsultaBeanImpl<MetaGeral, MetaGeralFilter> tela = (MetasConsultaBeanImpl<MetaGeral, MetaGeralFilter>) applicationContext.getBean("metasConsultaBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setMetaPara(EstabelecerMeta.GERAL);
		tela.executaConsulta();
		// contains goes by the goal's equals, so the found row must equal the included instance.
		assertTrue("A meta incluída não foi pesquisada.", tela.getDadosPesquisa().contains(meta));
	}


	/**
	 * Order 1 falls due 5 days ago and order 2 in 30 days: A is sold 100, overdue 100, 100%, and B
	 * is sold 30 with nothing overdue; with 10 days after due date, A's 5 days no longer count.
	 */
	@SuppressWarnings("unchecked")
	public void testInadimplenciaPorProdutoImpressa() {
		Pedido[] pedidos = criaVendas();
		geraReceber(pedidos[0], -5);
		geraReceber(pedidos[1], 30);
		InadimplenciaPorProdutoPesquisaBeanImpl<InadimplenciaPorProduto, InadimplenciaPorProdutoRelatorioFilter> tela = (InadimplenciaPorProdutoPesquisaBeanImpl<InadimplenciaPorProduto, InadimplenciaPorProdutoRelatorioFilter>) applicationContext
				.getBean("inadimplenciaPorProdutoPesquisaBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setPeriodo(new Periodo(DateUtil.getInicioMes(), DateUtil.getFinalMes()));
		tela.getFiltro().setGrupo(pedidos[0].getItens().iterator().next().getItem().getGrupo());
		tela.executaConsulta();
		assertEquals(2, tela.getDadosPesquisa().size());
		// The rows are read by position: A's overdue row is expected first and B's second.
		InadimplenciaPorProduto vencido = tela.getDadosPesquisa().get(0);
		assertEquals(pedidos[0].getItens().iterator().next().getItem(), vencido.getItem());
		assertEquals(0, new BigDecimal("100.00").compareTo(vencido.getValorVendido()));
		assertEquals(0, new BigDecimal("100.00").compareTo(vencido.getValorInadimplente()));
		assertEquals(0, new BigDecimal("100.00").compareTo(vencido.getPercentualInadimplencia()));
		InadimplenciaPorProduto aVencer = tela.getDadosPesquisa().get(1);
		assertEquals(0, new BigDecimal("30.00").compareTo(aVencer.getValorVendido()));
		assertEquals(0, aVencer.getValorInadimplente().signum());
		tela.getFiltro().setDiasAposVencimento(10);
		tela.executaConsulta();
		for (InadimplenciaPorProduto linha : tela.getDadosPesquisa()) {
			// With 10 days after due date, nothing is overdue long enough, so every row's overdue
			// value must be zero.
			assertEquals("Vencido há menos dias que os informados e contado.", 0, linha.getValorInadimplente().signum());
		}
		tela.pdf();
		pdf((GenericDialogoImpressaoBean<InadimplenciaPorProdutoRelatorioFilter>) tela.getRelatorioBean(), tela.getFiltro());
	}

	/**
	 * Switches the branch's profitability on, with commission and cost price considered and 30%
	 * planned, runs the query, and switches it off in finally even when an assertion fails.
	 */
	@SuppressWarnings("unchecked")
	public void testRentabilidadePorProdutoImpressa() {
		Pedido[] pedidos = criaVendas();
		ParametroRentabilidade parametro = (ParametroRentabilidade) applicationContext.getBean("parametroRentabilidade");
		// The parameters' cache outlives the rolled back test: the rentability is switched off again at the end.
		try {
			parametro.setAtivo(true, filial);
			parametro.setConsiderarComissao(true, filial);
			parametro.setConsidPrecoCusto(true, filial);
			parametro.setPercRentPlanejada(new BigDecimal("30"), filial);
			consultaRentabilidade(pedidos);
		} finally {
			parametro.setAtivo(false, filial);
		}
	}

	/**
	 * A: 100 − 60 − 5 = 35 of 100 (35%); B: 30 − 12 − 0 = 18 of 30 (60%), so B is listed first,
	 * and the chart's profitability is 35 + 18 = 53.
	 */
	@SuppressWarnings("unchecked")
	private void consultaRentabilidade(Pedido[] pedidos) {
		// The cost and commission are strings so the BigDecimals keep exactly two decimals.
		gravaRentabilidade(pedidos[0], "60.00", "5.00");
		gravaRentabilidade(pedidos[1], "12.00", "0.00");
		RentabilidadeDinamicaConsultaBean tela = (RentabilidadeDinamicaConsultaBean) applicationContext.getBean("rentabilidadeDinamicaConsultaBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setPeriodo(new Periodo(DateUtil.getInicioMes(), DateUtil.getFinalMes()));
		// Limited to the group of the two products, which is why the query returns exactly two
		// rows.
		tela.getFiltro().setGrupos(new Grupo[] { pedidos[0].getItens().iterator().next().getItem().getGrupo() });
		tela.executaConsulta();
		assertEquals(2, tela.getDadosPesquisa().size());
		DadoConsultaRentabilidadeDinamica maisRentavel = tela.getDadosPesquisa().get(0);
		assertTrue(maisRentavel.getDescricao(), maisRentavel.getDescricao().contains("Produto B"));
		assertEquals(0, new BigDecimal("18.00").compareTo(maisRentavel.getValorMargemRentabilidadeOperacional()));
		DadoConsultaRentabilidadeDinamica produtoA = tela.getDadosPesquisa().get(1);
		assertEquals(0, new BigDecimal("100.00").compareTo(produtoA.getValorVenda()));
		assertEquals(0, new BigDecimal("60.00").compareTo(produtoA.getCmv()));
		assertEquals(0, new BigDecimal("5.00").compareTo(produtoA.getValorComissao()));
		assertEquals(0, new BigDecimal("35.00").compareTo(produtoA.getValorMargemRentabilidadeOperacional()));
		assertEquals(0, new BigDecimal("53.00").compareTo(tela.getDadosGraficoPizza().getRentabilidade()));
		pdf((GenericDialogoImpressaoBean<RentabilidadeDinamicaConsultaFilter>) tela.getDialogoImpressaoBean(), tela.getFiltro());
	}

	/**
	 * Two billed orders of this branch for two customers and two products, on two days of the
	 * current month (the 1st and the 2nd), made through the BOs as the program stores them: the
	 * first sells 2 of product A at 50.00, the second 1 of product B at 30.00, both by the same
	 * seller, under an operation that counts as a sale.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Pedido[] criaVendas() {
		// Creates a new state, city and ZIP code on each call, only so the customers have a
		// complete address.
		Estado estado = new Estado();
		estado.setNome("Paraná");
		estado.setUf("PR");
		((BO<Estado>) applicationContext.getBean("estadoBO")).inclui(estado);
		Cidade cidade = new Cidade();
		cidade.setNome("Curitiba");
		cidade.setEstado(estado);
		((BO<Cidade>) applicationContext.getBean("cidadeBO")).inclui(cidade);
		Cep cep = new Cep();
		cep.setNumero("80010000");
		((BO<Cep>) applicationContext.getBean("cepBO")).inclui(cep);
		BO<Unidade> unidadeBO = (BO<Unidade>) applicationContext.getBean("unidadeBO");
		Unidade un;
		// Reuses the first unit already stored, if there is one, and creates "UN" only on an empty
		// database.
		if (unidadeBO.buscaTodos().isEmpty()) {
			un = new Unidade();
			un.setUnidade("UN");
			un.setDescricao("Unidade");
			unidadeBO.inclui(un);
		} else {
			un = unidadeBO.buscaTodos().iterator().next();
		}
		GrupoProduto grupo = new GrupoProduto();
		grupo.setNome("Grupo das consultas de vendas");
		((BO<Grupo>) applicationContext.getBean("grupoBO")).inclui(grupo);
		Produto[] produtos = new Produto[2];
		RelacionamentoGrade[] grades = new RelacionamentoGrade[2];
		for (int i = 0; i < 2; i++) {
			Produto produto = new Produto();
			// nanoTime modulo 1000000 followed by the index i, so the two product codes differ
			// from each other and from run to run.
			produto.setCodigo("VC" + (System.nanoTime() % 1000000L) + i);
			produto.setDescricao("Produto " + (char) ('A' + i) + " das consultas de vendas");
			produto.setAtivo(true);
			produto.setGrupo(grupo);
			UnidadeItem unidade = new UnidadeItem();
			unidade.setUnidade(un);
			unidade.setItem(produto);
			produto.setUnidade(unidade);
			((BO<Produto>) applicationContext.getBean("produtoBO")).inclui(produto);
			RelacionamentoGrade grade = new RelacionamentoGrade();
			grade.setProduto(produto);
			// Each product gets one active grade, which its sale line and stock exit refer to.
			grade.setDescricao("Única");
			grade.setAtivo(true);
			((BO<RelacionamentoGrade>) applicationContext.getBean("relacionamentoGradeBO")).inclui(grade);
			produtos[i] = produto;
			grades[i] = grade;
		}
		Vendedor vendedor = new Vendedor();
		vendedor.setCodigo("VCV" + (System.nanoTime() % 100000L));
		vendedor.setNome("Vendedor das consultas");
		vendedor.setAtivo(true);
		vendedor.setTipoPessoa(new Fisica());
		((BO<Vendedor>) applicationContext.getBean("vendedorBO")).inclui(vendedor);
		OperacaoSaida operacao = new OperacaoSaida();
		operacao.setDescricao("Venda das consultas");
		operacao.setAtivo(true);
		// The operation counts as a sale, which the sales queries select on.
		operacao.setConsideraVendas(true);
		((BO<OperacaoSaida>) applicationContext.getBean("operacaoSaidaBO")).inclui(operacao);
		Pedido[] pedidos = new Pedido[2];
		// Quantity and price per order: {2, 50} for product A and {1, 30} for product B.
		double[][] vendas = { { 2, 50.00 }, { 1, 30.00 } };
		for (int i = 0; i < 2; i++) {
			Cliente cliente = new Cliente();
			cliente.setCodigo("VCC" + (System.nanoTime() % 100000L) + i);
			cliente.setNome("Cliente " + (i + 1) + " das consultas");
			cliente.setAtivo(true);
			cliente.setTipoPessoa(new Fisica());
			cliente.setEmail("cliente" + (i + 1) + "@consultas.test");
			cliente.setEndereco(new Endereco());
			cliente.getEndereco().setLogradouro("Rua das Consultas");
			cliente.getEndereco().setNumero(String.valueOf(i + 1));
			cliente.getEndereco().setBairro("Centro");
			cliente.getEndereco().setCidade(cidade);
			cliente.getEndereco().setCep(cep);
			cliente.setEnderecoCobranca(new Endereco());
			cliente.setEnderecoEntrega(new Endereco());
			((BO<Cliente>) applicationContext.getBean("clienteBO")).inclui(cliente);
			// i = 0 gives the first day of the month and i = 1 the second, both reduced to the
			// date alone.
			Date dia = DateUtil.somenteData(DateUtil.incrementaDia(DateUtil.getInicioMes(), i));
			Encerramento encerramento = new Encerramento();
			encerramento.setDataEncerramento(dia);
			Pedido pedido = new Pedido();
			// A code from 900000 up to 989999, plus i, with tipo 55, for a billed order that has a
			// closing on the same day.
			pedido.setCodigoPedido(900000 + (int) (System.nanoTime() % 90000L) + i);
			pedido.setTipoPedido(55);
			pedido.setDataPedido(dia);
			pedido.setFilial(filial);
			pedido.setPessoa(cliente);
			pedido.setVendedor(vendedor);
			pedido.setOperacao(operacao);
			pedido.setEncerramento(encerramento);
			pedido.setFaturado(true);
			PedidoItem item = new PedidoItem();
			item.setPedido(pedido);
			item.setSequencia(1);
			item.setItem(produtos[i]);
			item.setGrade(grades[i]);
			item.setQuantidade(vendas[i][0]);
			item.setPreco(vendas[i][1]);
			// 2 × 50 = 100 and 1 × 30 = 30, which are also the items' total and the order total.
			item.setTotalItem(vendas[i][0] * vendas[i][1]);
			pedido.setItens(new HashSet<PedidoItem>(Collections.singleton(item)));
			pedido.setTotalItens(item.getTotalItem());
			pedido.setTotalPedido(item.getTotalItem());
			((BO) applicationContext.getBean("pedidoBO")).inclui(pedido);
			MovimentoEstoque saida = new MovimentoEstoque();
			saida.setFilial(filial);
			saida.setPessoa(cliente);
			saida.setItem(produtos[i]);
			saida.setRelacionamentoGrade(grades[i]);
			saida.setDataMovimento(dia);
			// A point-of-sale exit with a negative quantity (−2 and −1), the stock movement a sale
			// leaves.
			saida.setTipoMovEstoque(TipoMovEstoque.SAIDA_PDV.getCodigo());
			saida.setQuantidade(-vendas[i][0]);
			((DAO<MovimentoEstoque, Long>) applicationContext.getBean("movimentoEstoqueDAO")).inclui(saida);
			pedidos[i] = pedido;
		}
		// Flushes the whole set up so the queries that follow find it in the database.
		grava();
		return pedidos;
	}

	/**
	 * A typed outgoing note of this branch issued today under CFOP 5102, with one item of 100.00
	 * taxed by ICMS at 18% (18.00), sold to the first customer of the two orders.
	 */
	@SuppressWarnings("unchecked")
	private DocumentoSaida criaNotaSaida() {
		// Starts from a new pair of sales and takes the first one's customer, operation and
		// product; a new CFOP 5102 is inserted on every call.
		Pedido venda = criaVendas()[0];
		CFOP cfop = new CFOP();
		cfop.setCfop("5102");
		cfop.setDescricao("Venda de mercadoria");
		cfop.setEs(EntradaSaida.SAIDA);
		cfop.setAtivo(true);
		((DAO<CFOP, Long>) applicationContext.getBean("cFOPDAO")).inclui(cfop);
		DocumentoSaida nota = new DocumentoSaida();
		nota.setFilial(filial);
		nota.setPessoa(venda.getPessoa());
		nota.setOperacao((OperacaoSaida) venda.getOperacao());
		nota.setSerie("1");
		nota.setNumero(String.valueOf(System.nanoTime() % 1000000L));
		// The exit date is today, the date the tax book tests filter on.
		nota.setDataSaida(DateUtil.somenteData(DateUtil.getDataAtual()));
		// A manual note; its values are set by hand here, item 100 and note 100.
		nota.setNotaManual(true);
		nota.setCancelada(false);
		nota.setValorNF(new ValorNF());
		nota.getValorNF().setDocumento(nota);
		nota.getValorNF().setTotalNF(new TotalNF());
		nota.getValorNF().getTotalNF().setValorTotalItens(new BigDecimal("100.00"));
		nota.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal("100.00"));
		ItemNota item = new ItemNota();
		item.setNota(nota);
		item.setSequencia(1);
		item.setItem(venda.getItens().iterator().next().getItem());
		item.setCfop(cfop);
		item.setQuantidade(BigDecimal.ONE);
		item.setTotalItem(new BigDecimal("100.00"));
		item.setTotalRateado(new BigDecimal("100.00"));
		// A base of 100 at a rate of 18 gives the 18.00 of ICMS set here.
		item.getIcm().setBaseValor(new BigDecimal("100.00"));
		item.getIcm().setAliquota(new BigDecimal("18.00"));
		item.getIcm().setValor(new BigDecimal("18.00"));
		nota.setItens(new ArrayList<ItemNota>(Collections.singletonList(item)));
		((DAO<DocumentoSaida, Long>) applicationContext.getBean("documentoSaidaDAO")).inclui(nota);
		grava();
		return nota;
	}

	/**
	 * The order paid with one receivable of its whole total due the given days from today, its
	 * documents made by the receivables' payment service as the billing makes them.
	 */
	@SuppressWarnings("unchecked")
	private void geraReceber(Pedido pedido, int diasVencimento) {
		// One installment for the whole order total, due the given number of days from today: −5
		// is overdue, 30 is not yet due.
		Pagamento pagamento = new Pagamento();
		pagamento.setData(pedido.getDataPedido());
		Parcela parcela = new Parcela();
		parcela.setPagamento(pagamento);
		parcela.setDataVencimento(DateUtil.incrementaDia(DateUtil.somenteData(DateUtil.getDataAtual()), diasVencimento));
		parcela.setValorParcela(pedido.getTotalPedido());
		pagamento.setParcelas(new ArrayList<Parcela>(Collections.singletonList(parcela)));
		// A new document type "DP" for receivables is inserted on every call, and the documents
		// are generated with it.
		TipoDocumento duplicata = new TipoDocumento();
		duplicata.setTipoDocto("DP");
		duplicata.setDescricao("Duplicata");
		duplicata.setTipo(AmbasReceberPagar.RECEBER);
		((BO<TipoDocumento>) applicationContext.getBean("tipoDocumentoBO")).inclui(duplicata);
		((DocumentoPagamentoService<DocumentoReceber>) applicationContext.getBean("documentoPagamentoServiceReceber")).geraDocumentos(pagamento, filial,
				pedido.getPessoa(), duplicata, null, String.valueOf(pedido.getCodigoPedido()), pedido.getTotalPedido(), null, true);
		PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
		receber.setEncerramento(pedido.getEncerramento());
		receber.setPagamento(pagamento);
		receber.setSequencia(1);
		receber.setValor(pedido.getTotalPedido());
		// The order's closing gets this receivable as its only payment form, replacing any forms
		// it had, before the flush.
		pedido.getEncerramento().setFormasPagamento(new HashSet<FormaPagamentoPedido>(Collections.singleton(receber)));
		grava();
	}

	/**
	 * The profitability of the order's only line as the sale's release records it: the purchase
	 * cost and commission given, the rest of the total its margin.
	 */
	private void gravaRentabilidade(Pedido pedido, String custo, String comissao) {
		// Doubles such as 100.0 become 100.00; setScale with no rounding mode throws
		// ArithmeticException if the total had more than two decimals.
		BigDecimal total = BigDecimal.valueOf(pedido.getTotalPedido()).setScale(2);
		RentabilidadeItem item = new RentabilidadeItem();
		item.setItem(pedido.getItens().iterator().next());
		item.setValorCustoCompra(new BigDecimal(custo));
		item.setValorComissao(new BigDecimal(comissao));
		item.setValorOutrasDespesas(BigDecimal.ZERO);
		// Final cost is purchase cost plus commission: for A, 60 + 5 = 65, which leaves a margin
		// of 100 − 65 = 35.
		item.setValorCustoFinal(item.getValorCustoCompra().add(item.getValorComissao()));
		item.setValorMargemContribuicaoOperacional(total.subtract(item.getValorCustoFinal()));
		RentabilidadeVenda rentabilidade = new RentabilidadeVenda();
		rentabilidade.setItens(new HashSet<RentabilidadeItem>(Collections.singleton(item)));
		// The sale's operating cost and margin copy those of its one item.
		rentabilidade.setValorCustoOperacional(item.getValorCustoFinal());
		rentabilidade.setValorDespesasFinanceiras(BigDecimal.ZERO);
		rentabilidade.setValorMargemRentabilidadeOperacional(item.getValorMargemContribuicaoOperacional());
		pedido.setRentabilidadeVenda(rentabilidade);
		((RentabilidadeService) applicationContext.getBean("rentabilidadeService")).gravaRentabilidade(pedido);
		grava();
	}

	/** Writes what the test made, as the request that made it would have, before the query reads it. */
	private void grava() {
		((DAO<?, ?>) applicationContext.getBean("pedidoDAO")).flush();
	}

	/**
	 * The calls that a page makes on its bean when it is opened (its expression rendered while not a postback).
	 */
	private void abre(String pagina, String nomeBean) throws Exception {
		// The path is relative to the working directory, so the page is found only when the tests
		// run from the module's root.
		String xhtml = new String(Files.readAllBytes(Paths.get("src/main/webapp" + pagina)), "UTF-8");
		// Finds the first value attribute followed directly by a rendered test on "not
		// facesContext.postback"; group 1 holds the expression the page evaluates when it opens.
		Matcher abertura = Pattern.compile("value=\"([^\"]*)\" rendered=\"#\\{not facesContext.postback\\b").matcher(xhtml);
		// Fails when the page has no such expression, rather than running no calls.
		assertTrue("A página não faz chamada ao abrir.", abertura.find());
		// Picks each no-argument call on the named bean inside that expression; calls on other
		// beans, or with arguments, are not matched.
		Matcher chamada = Pattern.compile("#\\{" + nomeBean + "\\.(\\w+)\\(\\)\\}").matcher(abertura.group(1));
		Object bean = applicationContext.getBean(nomeBean);
		while (chamada.find()) {
			// getMethod finds public methods only, so a call the page makes to a non-public method
			// ends in NoSuchMethodException.
			bean.getClass().getMethod(chamada.group(1)).invoke(bean);
		}
	}

	/**
	 * Prints through the dialog's own facade, report and options, as PDF into memory; fewer than
	 * four bytes makes the String constructor throw, and anything else must start with the PDF
	 * header "%PDF".
	 */
	private <F extends Serializable> byte[] pdf(GenericDialogoImpressaoBean<F> impressao, F filtro) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
		return pdf.toByteArray();
	}
}
