/*
 * Screens and grids of the module estoque as the web start joins them (spring/modulos/estoque.xml),
 * driven through their actions outside JSF: the beans that live in the HTTP session are kept per
 * test thread, the README user is logged in and, where a screen works with the branch, the session
 * gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.estoque.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosLevProdPorFilialAux;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDetalhe;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueMestre;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.estoque.view.bean.impl.ComparativoInventarioConsultaBeanImpl;
import com.ats.estoque.view.bean.impl.ReservaEstoqueConsultaBeanImpl;
import com.ats.framework.model.pojo.Periodo;
import com.ats.estoque.model.pojo.auxiliar.MestrePosicaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DetalhePosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PeriodoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.service.impl.ImportaPlanilhaEstoqueService;
import com.ats.estoque.model.pojo.filtro.DigitacaoInventarioFilter;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.estoque.view.bean.impl.ConsultaPosicaoEstoqueBeanImpl;
import com.ats.estoque.view.bean.impl.InventarioDialogoPesquisaBeamImpl;
import com.ats.estoque.view.bean.impl.RelatorioPosicaoEstoqueImpressaoBeanImpl;
import com.ats.estoque.view.bean.impl.TempoEstoqueSerialConsultaBeanImpl;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.view.mock.PaginaMockUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.estoque.view.bean.impl.MovimentoEstoqueConsultaBeanImpl;
import com.ats.estoque.view.dwr.TransferenciaEstoqueDWR;
import com.ats.estoque.model.facade.SolicitacaoMercadoriasCadastroFacade;
import com.ats.estoque.model.facade.SolicitacaoMercadoriasConsultaFacade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDetalhe;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.estoque.view.bean.impl.DespachoMercadoriaConsultaBeanImpl;
import com.ats.estoque.view.bean.impl.ListagemSolicitacaoMercadoriaBeanImpl;
import com.ats.estoque.view.bean.impl.RecepcaoMercadoriaBeanImpl;
import com.ats.estoque.view.bean.impl.SolicitacaoMercadoriaDialogoManutencaoBeanImpl;
import com.ats.estoque.view.helper.impl.SolicitacaoMercadoriaFormHelperImpl;
import com.ats.estoque.view.helper.impl.SolicitacaoMercadoriaItemMestreDetalheHelperImpl;
import com.ats.estoque.view.bean.impl.DocumentoAcertoEstoqueManutencaoBeanImpl;
import com.ats.estoque.view.bean.impl.TransferenciaEstoqueEntradaDialogoBeanImpl;
import com.ats.estoque.view.helper.impl.DocumentoAcertoEstoqueHelperImpl;
import com.ats.estoque.view.bean.impl.ImportaPlanilhaEstoqueManutencaoBeanImpl;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.view.bean.impl.InventarioDialogoManutencaoBeanImpl;
import com.ats.estoque.view.helper.impl.CadastroInventarioHelperImpl;
import com.ats.framework.facade.CadastroFacade;
import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import javax.faces.application.FacesMessage;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.myfaces.custom.fileupload.StorageStrategy;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import com.ats.basico.model.pojo.enumeration.GenericTipoVisaoImpressao;
import com.ats.estoque.view.bean.impl.ConsultaSerieEmEstoqueBeanImpl;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import com.ats.estoque.view.bean.impl.TransferenciaEstoqueManutencaoBeanImpl;
import com.ats.estoque.view.helper.impl.TransferenciaEstoqueFormHelperImpl;
import com.ats.estoque.view.helper.impl.TransferenciaEstoqueItemMestreDetalheHelperImpl;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.DateUtil;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.auxiliar.ItemGrupoInicioEstoque;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.SerialDigitadoInicioEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.pojo.auxiliar.GrupoInicioEstoque;
import com.ats.estoque.view.bean.impl.DocumentoKardexDialogoBeanImpl;
import com.ats.estoque.view.bean.impl.RelatorioSeriesMovimentacaoDialogoImpressaoBean;
import com.ats.estoque.view.bean.impl.ImportaPlanilhaSeriesInventariadasManutencaoBeanImpl;
import com.ats.estoque.model.pojo.filtro.ConferenciaSerieInventariadaFilter;
import com.ats.estoque.model.pojo.auxiliar.SerialConferidoInventario;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import java.io.ByteArrayOutputStream;
import com.ats.estoque.view.bean.impl.InicioEstoqueSimplesBeanImpl;
import com.ats.estoque.view.helper.impl.CadastroInicioEstoqueHelperImpl;
import com.ats.framework.view.mock.FacesMockUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * The tests share acessoService, set up per test, and a few private helpers. Most tests fetch each
 * screen bean once and drive it through several steps. Every step that a page would send as a
 * request is a lambda passed to comoPagina. Records made by a test are removed in a finally block,
 * so a failed assertion still cleans up after itself.
 */
public class EstoqueTelasIntegrationTest extends BaseTestCase {

	/**
	 * Kept from setUp so that tearDown logs off through the same service that logged in.
	 */
	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		// The base set-up runs before anything here reads applicationContext.
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		// Spring cannot resolve a session-scoped bean outside a web request unless a "session"
		// scope is registered. SimpleThreadScope gives such beans one instance per thread instead,
		// so repeated getBean calls in a test return the same screen.
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// logIn reports success as a boolean. Asserting it stops the test during set-up if the
		// ADMIN login is refused.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		// Logs off before the base tear-down, so no login is carried into the next test.
		acessoService.logOff();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	private Filial filialNaSessao() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		// Returned so that callers can compare documents and stock against the same branch the
		// session holds.
		return filial;
	}

	/**
	 * Behind the licence, each step in the request of its page: an exit adjustment document with two lines of the same
	 * product, 3 and 3 against a stock of 5, is refused on "Confirmar" and the stock stays 5.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testAcertoDeSaidaComDuasLinhasAcimaDoEstoqueRecusado() {
		// The session branch is set first, because the new document's branch and the stock read at
		// the end both use it.
		Filial filial = filialNaSessao();
		// Beans are fetched by name and cast to their generic types; the raw and unchecked
		// warnings of these casts are suppressed on the method.
		ItemBO<Item> itemBO = (ItemBO<Item>) applicationContext.getBean("itemBO");
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		// A unit of the test's own, so that the product and its unit can both be deleted in the
		// finally block.
		Unidade unidade = new Unidade();
		unidade.setUnidade("TAS");
		unidade.setDescricao("Unidade da saída");
		// A one-element array because a lambda can only capture effectively final variables; the
		// product created inside the step is handed out through it.
		Acabado[] produto = new Acabado[1];
		// The unit has to exist before novoProduto points the product's unit item at it, so both
		// go in the same step, in this order.
		comoPagina(() -> {
			unidades.inclui(unidade);
			produto[0] = novoProduto("TAS1", unidade, false);
		});
		// The id is read once the step has saved the product, and it is used by every later step
		// and by the cleanup.
		Long id = produto[0].getId();
		try {
			// Gives the product a stock of 5 at FL001 today, the stock the two exit lines are
			// checked against.
			comoPagina(() -> inicioDeEstoque(itemBO.buscaPeloId(id), DateUtil.getDataAtual(), "5"));
			// The adjustment document screen and its line grid are fetched once and kept across
			// the steps, as the session scope registered in setUp allows.
			DocumentoAcertoEstoqueManutencaoBeanImpl<DocumentoAcertoEstoque> tela = (DocumentoAcertoEstoqueManutencaoBeanImpl<DocumentoAcertoEstoque>) applicationContext
					.getBean("documentoAcertoEstoqueManutencaoBean");
			// The double cast through Object lets the helper be used with its concrete generic
			// type, whatever type getHelper declares.
			DocumentoAcertoEstoqueHelperImpl<?, DocumentoAcertoEstoque, AcertoEstoque> linhas = (DocumentoAcertoEstoqueHelperImpl<?, DocumentoAcertoEstoque, AcertoEstoque>) (Object) tela
					.getHelper();
			// Links the grid to the screen; the size check below shows that included lines end up
			// in the screen's document.
			linhas.setBean(tela);
			comoPagina(() -> {
				// A new document is cleared, then given its defaults, and the screen is put in
				// insertion mode before the number and type are typed.
				tela.setPojo(tela.getFacade().preencheDefaults(tela.getFacade().limpa(new DocumentoAcertoEstoque())));
				tela.setModo("inclusao");
				tela.getPojo().setDocumento("AS-001");
				// SAIDA_ES makes this an exit document, so each line takes stock away.
				tela.getPojo().setTipoMovEstoque(TipoMovEstoque.SAIDA_ES);
			});
			// Two lines of 3 each. Either one alone fits in the stock of 5, but together they need
			// 6, so only a check over the whole document can refuse them.
			for (int linha = 0; linha < 2; linha++) {
				comoPagina(() -> {
					linhas.getPojoTabela().setItem(itemBO.buscaPeloId(id));
					// The line carries the product's first grade relationship even though
					// novoProduto registers no grades.
					linhas.getPojoTabela().setRelacionamentoGrade(CollectionUtil.primeiro(((Produto) linhas.getPojoTabela().getItem()).getRelacionamentosGrade()));
					// Called before the quantity and cost are typed, in the order the page uses.
					linhas.carregaInformacoesItem();
					linhas.getPojoTabela().setQuantidade(3d);
					linhas.getPojoTabela().setPrecoCusto(2.5);
					linhas.incluir();
				});
			}
			// Both lines are still in the document before it is confirmed, so the refusal comes
			// from confirmar and not from incluir.
			assertEquals(2, tela.getPojo().getItens().size());
			// Nothing here catches an exception, so the refusal has to let confirmar return
			// normally for the test to reach the stock check.
			comoPagina(() -> tela.confirmar());
			// A stock still at 5 means neither line was applied, not even the first.
			comoPagina(() -> assertEquals(5.0, itemBO.getEstoque(filial, itemBO.buscaPeloId(id), null)));
		} finally {
			// Runs even when an assertion fails. The product goes first because its unit item
			// refers to the unit deleted right after.
			comoPagina(() -> {
				apagaProduto(id);
				unidades.exclui(unidades.buscaPeloId(unidade.getId()));
			});
		}
	}

	@SuppressWarnings("unchecked")
	public void testMovimentacaoSemFilialRecusada() {
		// This test never calls filialNaSessao; the branch list of the filter is emptied
		// explicitly instead.
		MovimentoEstoqueConsultaBeanImpl<MovimentoEstoque, MovimentoEstoqueFilter> tela = (MovimentoEstoqueConsultaBeanImpl<MovimentoEstoque, MovimentoEstoqueFilter>) applicationContext
				.getBean("movimentoEstoqueConsultaBean");
		// The date range is today only, so the empty branch list is the only thing the search has
		// to refuse.
		tela.getFiltro().setDataInicio(DateUtil.getDataAtual());
		tela.getFiltro().setDataFinal(DateUtil.getDataAtual());
		// An empty branch list, not null: the search must treat it as no branch at all.
		tela.getFiltro().setFiliais(Collections.<Filial> emptyList());
		tela.executaConsulta();
		// getConsultou false means executaConsulta refused to search, instead of searching and
		// finding nothing.
		assertFalse("A movimentação foi pesquisada sem filial.", tela.getConsultou());
	}

	@SuppressWarnings("unchecked")
	public void testDigitacoesDeInventarioDaFilial() {
		// The dialog searches the typings of the session branch, so that branch is set first.
		filialNaSessao();
		InventarioDialogoPesquisaBeamImpl<?, DigitacaoInventarioFilter> tela = (InventarioDialogoPesquisaBeamImpl<?, DigitacaoInventarioFilter>) applicationContext
				.getBean("inventarioDialogoPesquisaBean");
		// reiniciaConsulta has to fill the start date of the period; the next assertion checks it.
		tela.reiniciaConsulta();
		assertNotNull(tela.getFiltro().getPeriodo().getDataInicio());
		tela.executaConsulta();
		// With no typings found, the dialog must not be marked as searched, and its data list must
		// be empty rather than null.
		assertFalse("A pesquisa sem digitações ficou como consultada.", tela.getConsultou());
		assertTrue(tela.getDadosPesquisa().isEmpty());
	}

	public void testItensDeTransferenciaInexistente() {
		// The DWR bean is fetched like any other Spring bean and called directly, without a
		// browser.
		TransferenciaEstoqueDWR dwr = (TransferenciaEstoqueDWR) applicationContext.getBean("transferenciaEstoqueDWR");
		// No transfer has id -1, and listaItens answers with null rather than an empty list.
		assertNull(dwr.listaItens(-1L));
	}

	/**
	 * Behind the licence, each step in the request of its page: a product registered without grades takes stock at the
	 * origin through the stock start, and the transfer dialog moves it out: the destination, the product by its id (its
	 * stock at the origin shown), the quantity and "Incluir item", then "Confirmar na origem". The same screen then
	 * saves a second transfer open, which the search reopens and which is confirmed at the origin as well.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testTransferenciaDigitadaConfirmadaNaOrigem() {
		// The origin is FL001, in the session; the destination is a branch made by the test.
		filialNaSessao();
		FilialBO<Filial> filiais = (FilialBO<Filial>) applicationContext.getBean("filialBO");
		ProdutoBO<Produto> produtos = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
		// The destination branch only needs its code, name and key to be saved here.
		Filial destino = new Filial();
		destino.setCodigoFilial("92");
		destino.setNome("Filial de destino dos testes");
		destino.setCodigo("FT092");
		Unidade unidade = new Unidade();
		unidade.setUnidade("TUT");
		unidade.setDescricao("Unidade da transferência");
		// The product is built inline, unlike novoProduto: one unit of conversion factor 1 and no
		// grades.
		Acabado produto = new Acabado();
		produto.setCodigo("TTRF1");
		produto.setDescricao("Produto transferido");
		produto.setUnidade(new UnidadeItem());
		produto.getUnidade().setUnidade(unidade);
		produto.getUnidade().setEntradaSaida(EntradaSaida.PADRAO);
		produto.getUnidade().setFatorConversao(1d);
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		// Destination, unit and product are saved in one step; the unit goes before the product
		// whose unit item points at it.
		comoPagina(() -> {
			filiais.inclui(destino);
			unidades.inclui(unidade);
			produtos.inclui(produto);
		});
		try {
			// A stock of 5 at the origin today, at a cost of 2.50 set by inicioDeEstoque.
			comoPagina(() -> inicioDeEstoque(produtos.buscaPeloId(produto.getId()), DateUtil.getDataAtual(), "5"));
			TransferenciaEstoqueManutencaoBeanImpl<TransferenciaEstoque> tela = (TransferenciaEstoqueManutencaoBeanImpl<TransferenciaEstoque>) applicationContext
					.getBean("transferenciaEstoqueManutencaoBean");
			// The form helper holds the "Confirmar na origem" action, and its item grid is the one
			// the lines are typed in.
			TransferenciaEstoqueFormHelperImpl formulario = (TransferenciaEstoqueFormHelperImpl) (Object) tela.getHelper();
			TransferenciaEstoqueItemMestreDetalheHelperImpl<?, TransferenciaEstoque, TransferenciaEstoqueItem> itens = (TransferenciaEstoqueItemMestreDetalheHelperImpl<?, TransferenciaEstoque, TransferenciaEstoqueItem>) formulario
					.getTransferenciaItemMestreDetalhe();
			// Two transfers, of 2 and then of 1. The first is confirmed at the origin at once; the
			// second is first saved open and reopened.
			for (double quantidade : new double[] { 2, 1 }) {
				comoPagina(() -> {
					// Each transfer starts from a new record with defaults, and the destination is
					// read again by id inside the step.
					tela.setPojo(tela.getFacade().preencheDefaults(new TransferenciaEstoque()));
					tela.setModo("inclusao");
					tela.getPojo().setFilialDestino(filiais.buscaPeloId(destino.getId()));
				});
				comoPagina(() -> {
					// Setting the product and asking for its available stock is the request the
					// page sends when the product is chosen.
					itens.getPojoTabela().setProduto(produtos.buscaPeloId(produto.getId()));
					itens.calculaEstoqueDisponivel();
					// The first transfer sees the 5 of the stock start; the second sees 5 - 2 = 3,
					// because the first one's exit has already left the origin.
					assertEquals(quantidade == 2 ? 5.0 : 3.0, itens.getEstoqueItem());
				});
				comoPagina(() -> {
					// The product is set again because the next request posts it again with the
					// quantity.
					itens.getPojoTabela().setProduto(produtos.buscaPeloId(produto.getId()));
					itens.getPojoTabela().setQuantidade(quantidade);
					itens.incluir();
				});
				// Only the second transfer, of quantity 1, goes through the open save, the search
				// and the reopening.
				if (quantidade == 1) {
					// confirmar saves the transfer without confirming it at the origin; the
					// assertion below only requires an id.
					comoPagina(() -> tela.confirmar());
					Long aberta = tela.getPojo().getId();
					assertNotNull("A transferência aberta não foi gravada.", aberta);
					comoPagina(() -> {
						// A key holding only the id, the way the search hands a row to the screen.
						TransferenciaEstoque chave = new TransferenciaEstoque();
						chave.setId(aberta);
						tela.setPojo(tela.getFacade().busca(chave));
						// Alteration mode, then processaParaExibicao, prepares the reopened
						// transfer as the page would show it.
						tela.setModo("alteracao");
						tela.getHelper().processaParaExibicao();
					});
				}
				// Confirms at the origin: the first transfer as typed, the second as reopened.
				comoPagina(() -> formulario.confirmarOrigem());
				TransferenciaEstoque transferencia = tela.getPojo();
				assertNotNull("A transferência não foi gravada.", transferencia.getId());
				// The status is read from the screen's record after the step, and it must be
				// CONFIRMADA_ORIGEM for both transfers.
				assertEquals(StatusTransferencia.CONFIRMADA_ORIGEM, transferencia.getStatusTransferencia());
			}
			comoPagina(() -> {
				// One exit relation per transfer, so 2. The origin stock becomes 5 - 2 - 1 = 2.
				assertEquals(2L, sessao().createQuery("select count(*) from TransferenciaRelacaoEstoque r where r.movimentoEstoque.item.id = :p "
						+ "and r.movimentoEstoque.tipoMovEstoque = :tipo").setParameter("p", produto.getId())
						.setParameter("tipo", TipoMovEstoque.SAIDA_TRANSFERENCIA.getCodigo()).uniqueResult());
				assertEquals(2.0, ((ItemBO) applicationContext.getBean("itemBO")).getEstoque(filiais.lookupPorChave("FL001"), produtos.buscaPeloId(produto.getId()), null));
			});
			// at the destination, the entry screen lists both transfers; both are entered with the cost of their exit
			TransferenciaEstoqueEntradaDialogoBeanImpl entrada = (TransferenciaEstoqueEntradaDialogoBeanImpl) applicationContext.getBean("transferenciaEstoqueEntradaDialogoBean");
			comoPagina(() -> {
				((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filiais.buscaPeloId(destino.getId()));
				// Every transfer the screen offers is selected by id. Exactly the two confirmed at
				// the origin are expected.
				List<Long> ids = new ArrayList<Long>();
				for (TransferenciaEstoque recebida : entrada.getTransferencias()) {
					ids.add(recebida.getId());
				}
				assertEquals(2, ids.size());
				entrada.setIdsSelecionados(ids);
			});
			// The entry is confirmed in a step of its own, as a separate request.
			comoPagina(() -> entrada.confirmar());
			// the page shown again after Confirmar lists nothing left to enter
			comoPagina(() -> assertTrue(entrada.getTransferencias().isEmpty()));
			comoPagina(() -> {
				// Each entry movement at the destination takes the exit's cost of 2.50. The
				// destination stock becomes 2 + 1 = 3.
				assertEquals(Arrays.asList(2.5, 2.5), sessao().createQuery("select m.precoCusto from MovimentoEstoque m where m.item.id = :p and m.filial.id = :f "
						+ "and m.tipoMovEstoque = :tipo").setParameter("p", produto.getId()).setParameter("f", destino.getId())
						.setParameter("tipo", TipoMovEstoque.ENTRADA_TRANSFERENCIA.getCodigo()).list());
				assertEquals(3.0, ((ItemBO) applicationContext.getBean("itemBO")).getEstoque(filiais.buscaPeloId(destino.getId()), produtos.buscaPeloId(produto.getId()), null));
			});
			// "Movimentação de estoque" of a period ending today, at the origin and then at the destination on the same screen:
			// the search lists today's transfers with the stock after them, and PDF and Word print its rows in the next requests,
			// under the branch searched (not the session's, the destination's now), each date and type whole
			MovimentoEstoqueConsultaBeanImpl<MovimentoEstoque, MovimentoEstoqueFilter> kardex = (MovimentoEstoqueConsultaBeanImpl<MovimentoEstoque, MovimentoEstoqueFilter>) applicationContext
					.getBean("movimentoEstoqueConsultaBean");
			// One message list for the whole report part, so each failure prints every message
			// gathered so far.
			List<FacesMessage> mensagens = mensagens();
			// Each case holds the branch id, the expected row count, the stock after the rows and
			// the movement type printed. The origin has 3 rows (the stock start and two exits) and
			// ends at 2. The destination has 2 entries and ends at 3.
			for (Object[] caso : new Object[][] { { filiais.lookupPorChave("FL001").getId(), 3, 2.0, "Saída por transferência" }, { destino.getId(), 2, 3.0, "Entrada por transferência" } }) {
				comoPagina(() -> {
					// The search is reset before each branch, so nothing of the previous case is
					// carried into the next.
					kardex.reiniciaConsulta();
					// The branch is chosen by its code, as the page's branch field sends it.
					kardex.setSelecaoFilial(filiais.buscaPeloId((Long) caso[0]).getCodigo());
					kardex.getFiltro().setItem(produtos.buscaPeloId(produto.getId()));
					kardex.getFiltro().setDataInicio(DateUtil.getDataAtual());
					kardex.getFiltro().setDataFinal(DateUtil.getDataAtual());
					// executaConsulta runs inside respostaDe so that its messages land in the
					// list.
					respostaDe(mensagens, () -> kardex.executaConsulta());
					// the rows as the page shows them
					for (MovimentoEstoque movimento : kardex.getDadosPesquisa()) {
						assertEquals("TTRF1", movimento.getItem().getCodigo());
					}
					// Row count and final stock are compared together, so a failure shows both,
					// with the messages.
					assertEquals(mensagens.toString(), Arrays.asList(caso[1], caso[2]), Arrays.asList(kardex.getDadosPesquisa().size(), kardex.getEstoqueAtual()));
				});
				// An array lets the two steps below store their response bodies from inside the
				// lambdas.
				byte[][] impressos = new byte[2][];
				// PDF and Word are each produced in their own request, after the search.
				comoPagina(() -> impressos[0] = respostaDe(mensagens, () -> kardex.pdf()));
				comoPagina(() -> impressos[1] = respostaDe(mensagens, () -> kardex.word()));
				try {
					String texto = textoPdf(impressos[0]);
					// ISO-8859-1 maps each byte to one character, so the Word body's start can be
					// compared with the RTF header. The PDF text must hold the product, the
					// searched branch's name, the movement type and today's date as dd/MM/yyyy.
					assertTrue(mensagens + texto, texto.contains("TTRF1") && new String(impressos[1], "ISO-8859-1").startsWith("{\\rtf")
							&& texto.contains("Filial: " + filiais.buscaPeloId((Long) caso[0]).getNome()) && texto.contains((String) caso[3])
							&& texto.contains(new java.text.SimpleDateFormat("dd/MM/yyyy").format(DateUtil.getDataAtual())));
				} catch (Exception e) {
					// Exceptions from reading the PDF or decoding the bytes are turned into an
					// assertion failure that carries the messages.
					throw new AssertionError(mensagens.toString(), e);
				}
			}
			// the same search without a product lists the day's movements with no stock before or after them (those are a product's)
			comoPagina(() -> {
				// Same screen, with no product in the filter.
				kardex.reiniciaConsulta();
				kardex.setSelecaoFilial("FL001");
				kardex.getFiltro().setDataInicio(DateUtil.getDataAtual());
				kardex.getFiltro().setDataFinal(DateUtil.getDataAtual());
				respostaDe(mensagens, () -> kardex.executaConsulta());
				// stream().count() returns a long, so 3L is expected: the stock start and the two
				// exits at FL001. Without a product, both the stock before and the stock after
				// must be null.
				assertEquals(mensagens.toString(), Arrays.asList(3L, null, null), Arrays.asList(kardex.getDadosPesquisa().stream().filter(m -> m.getItem().getCodigo().equals("TTRF1")).count(),
						kardex.getEstoqueAnterior(), kardex.getEstoqueAtual()));
			});
			// This PDF only has to be a PDF, read from its first bytes.
			comoPagina(() -> assertTrue(mensagens.toString(), new String(respostaDe(mensagens, () -> kardex.pdf()), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF")));
			// the survey by branch of the day: the transfers out and the stock and cost of the product's complement
			ConsultaLevProdPorFilialFilter levantamento = new ConsultaLevProdPorFilialFilter();
			// The survey is called on the BO directly, for FL001 only.
			levantamento.setFiliais(new Filial[] { filiais.lookupPorChave("FL001") });
			// The sale period runs from today to tomorrow; the purchase period is left empty.
			levantamento.setPeriodoVenda(new Periodo(DateUtil.getDataAtual(), DateUtil.incrementaDia(DateUtil.getDataAtual())));
			levantamento.setPeriodoCompra(new Periodo());
			comoPagina(() -> {
				// Only the first row returned is checked.
				DadosLevProdPorFilialAux linha = CollectionUtil.primeiro(((MovimentoEstoqueBO<MovimentoEstoque>) applicationContext.getBean("movimentoEstoqueBO")).buscaDadosLevProdPorFilial(levantamento));
				// Exits by transfer 2 + 1 = 3, current stock 2, and the cost of 2.50 from the
				// stock start.
				assertEquals(Arrays.asList("TTRF1", 3.0, 2.0, 2.5), Arrays.asList(linha.getCodProduto(), linha.getSaidaTrans(), linha.getEstoqueAtual(), linha.getPrecoCusto()));
			});
			// later in the same login a third transfer is confirmed at the origin: the entry page, opened again at the
			// destination, lists it
			comoPagina(() -> ((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filiais.lookupPorChave("FL001")));
			comoPagina(() -> {
				// The same transfer screen as before makes a new transfer.
				tela.setPojo(tela.getFacade().preencheDefaults(new TransferenciaEstoque()));
				tela.setModo("inclusao");
				tela.getPojo().setFilialDestino(filiais.buscaPeloId(destino.getId()));
			});
			comoPagina(() -> {
				itens.getPojoTabela().setProduto(produtos.buscaPeloId(produto.getId()));
				// The available stock is asked for, as the page does when the product is chosen,
				// but its value is not checked here.
				itens.calculaEstoqueDisponivel();
			});
			comoPagina(() -> {
				itens.getPojoTabela().setProduto(produtos.buscaPeloId(produto.getId()));
				// One unit, confirmed at the origin directly, with no open save.
				itens.getPojoTabela().setQuantidade(1d);
				itens.incluir();
			});
			comoPagina(() -> formulario.confirmarOrigem());
			// The id of the third transfer, which should be the only one the destination has still
			// to enter.
			Long terceira = tela.getPojo().getId();
			comoPagina(() -> {
				((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filiais.buscaPeloId(destino.getId()));
				// inicializa reloads the list of the entry screen fetched earlier. Only the third
				// transfer is expected, since the other two were already entered.
				entrada.inicializa();
				List<Long> ids = new ArrayList<Long>();
				for (TransferenciaEstoque recebida : entrada.getTransferencias()) {
					ids.add(recebida.getId());
				}
				assertEquals(Collections.singletonList(terceira), ids);
			});
		} finally {
			// Product rows, including its transfers and movements at both branches, go before the
			// unit and the destination branch they point to.
			comoPagina(() -> {
				apagaProduto(produto.getId());
				unidades.exclui(unidades.buscaPeloId(unidade.getId()));
				filiais.exclui(filiais.buscaPeloId(destino.getId()));
			});
		}
	}

	/**
	 * Behind the licence, each step in the request of its page: a product with the grades P, M and G takes its stock start
	 * per grade on the stock start screen, twice in the same screen ("Grades" shows one row per grade, the quantities and
	 * the average price are typed, "Salvar grades", "Incluir item", "Confirmar"), and the transfer moves grade M out.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testInicioDeEstoquePorGradeETransferencia() {
		// The stock start and the transfer both work in FL001.
		filialNaSessao();
		FilialBO<Filial> filiais = (FilialBO<Filial>) applicationContext.getBean("filialBO");
		ProdutoBO<Produto> produtos = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
		ItemBO<Item> itemBO = (ItemBO<Item>) applicationContext.getBean("itemBO");
		// Grades go through a plain BO, so they can be created and deleted by the test.
		BO<Grade> gradeBO = (BO<Grade>) applicationContext.getBean("gradeBO");
		Filial destino = new Filial();
		// Only the code and name are set on this branch.
		destino.setCodigoFilial("93");
		destino.setNome("Filial de destino das grades");
		Acabado produto = new Acabado();
		produto.setCodigo("TGRD1");
		produto.setDescricao("Camiseta dos testes");
		// usaGrade with an empty list that the loop below fills, one relationship per size.
		produto.setUsaGrade(true);
		produto.setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>());
		List<Grade> grades = new ArrayList<Grade>();
		comoPagina(() -> {
			filiais.inclui(destino);
			// P, M and G, each its own active grade of dimension 1, in its own active
			// relationship.
			for (String tamanho : new String[] { "P", "M", "G" }) {
				Grade grade = new Grade();
				grade.setDescricao(tamanho);
				grade.setDimensao(1);
				grade.setAtivo(true);
				gradeBO.inclui(grade);
				grades.add(grade);
				RelacionamentoGrade relacionamento = new RelacionamentoGrade();
				relacionamento.setGrades(new ArrayList<Grade>(Collections.singletonList(grade)));
				relacionamento.setAtivo(true);
				produto.getRelacionamentosGrade().add(relacionamento);
			}
			// The unit "UN" is found by example and its first match is used, so that unit has to
			// be registered already.
			Unidade un = new Unidade();
			un.setUnidade("UN");
			produto.setUnidade(new UnidadeItem());
			produto.getUnidade().setUnidade(CollectionUtil.primeiro(((UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO")).buscaPorExemplo(un)));
			produto.getUnidade().setEntradaSaida(EntradaSaida.PADRAO);
			produto.getUnidade().setFatorConversao(1d);
			// The product is saved with its three grade relationships.
			produtos.inclui(produto);
		});
		try {
			InicioEstoqueSimplesBeanImpl<InicioEstoque> tela = (InicioEstoqueSimplesBeanImpl<InicioEstoque>) applicationContext.getBean("inicioEstoqueSimplesBean");
			CadastroInicioEstoqueHelperImpl<?, InicioEstoque> itens = (CadastroInicioEstoqueHelperImpl<?, InicioEstoque>) (Object) tela.getHelper();
			itens.setBean(tela);
			// The running stock per grade, in the order P, M, G, added to as each stock start is
			// confirmed.
			int[] estoque = new int[3];
			// Two stock starts on the same screen: 10, 12, 8 and then 3, 4, 5.
			for (int[] quantidades : new int[][] { { 10, 12, 8 }, { 3, 4, 5 } }) {
				comoPagina(() -> {
					// A new stock start record for each round.
					tela.setPojo(tela.getFacade().preencheDefaults(new InicioEstoque()));
					tela.setModo("inclusao");
				});
				comoPagina(() -> {
					tela.getPojo().setDataInicioEstoque(DateUtil.getDataAtual());
					itens.getPojoAgrupado().setItem(itemBO.buscaPeloId(produto.getId()));
					// exibir opens the grades popup, with one row per grade of the product.
					itens.getGradeHelper().exibir();
					assertEquals(3, itens.getGradeHelper().getItens().size());
					assertEquals(3, itens.getGrades().size());
				});
				comoPagina(() -> {
					// The product is posted again with the next request, as the form does.
					itens.getPojoAgrupado().setItem(itemBO.buscaPeloId(produto.getId()));
					List<ItemGrupoInicioEstoque> linhas = itens.getGradeHelper().getItens();
					for (int i = 0; i < 3; i++) {
						// The rows have to come in the order the grades were made, so that row i
						// belongs to grade i.
						assertEquals(grades.get(i).getDescricao(), itens.descricaoGrade(linhas.get(i).getRelacionamentoGrade()));
						linhas.get(i).setQuantidade(new BigDecimal(quantidades[i]));
						// The average price is 5 + i: P at 5, M at 6, G at 7.
						linhas.get(i).setPrecoMedio(new BigDecimal(5 + i));
					}
					// salvar has to close the popup; a popup still visible means the rows were not
					// accepted.
					itens.getGradeHelper().salvar();
					assertFalse("A grade de grades não foi salva.", itens.getGradeHelper().isPopUpVisivel());
				});
				comoPagina(() -> {
					itens.getPojoAgrupado().setItem(itemBO.buscaPeloId(produto.getId()));
					// incluir turns the group into one stock start item per grade, 3 in all.
					itens.incluir();
				});
				// Checked outside a step, on the screen's record before it is confirmed.
				assertEquals(3, tela.getPojo().getItensInicioEstoque().size());
				comoPagina(() -> tela.confirmar());
				comoPagina(() -> {
					Produto gravado = produtos.buscaPeloId(produto.getId());
					for (RelacionamentoGrade grade : gravado.getRelacionamentosGrade()) {
						// The position of the description in "PMG" maps P, M and G to 0, 1 and 2,
						// the indexes of quantidades and estoque.
						int i = "PMG".indexOf(grade.getDescricao());
						// After both rounds the expected stock is P 13, M 16 and G 13.
						estoque[i] += quantidades[i];
						assertEquals(estoque[i], itemBO.getEstoque(filiais.lookupPorChave("FL001"), gravado, grade).intValue());
						ComplementoProduto complemento = (ComplementoProduto) sessao().createQuery("from ComplementoProduto c where c.relacionamentoGrade = :g "
								+ "and c.filial = :f").setParameter("g", grade).setParameter("f", filiais.lookupPorChave("FL001")).uniqueResult();
						// Both rounds use the same price per grade, so cost and average price stay
						// at 5 + i, and nothing is reserved.
						assertEquals(Arrays.asList((double) estoque[i], 5d + i, 5d + i, 0d), Arrays.asList(complemento.getEstoque(), complemento.getPrecoCusto(),
								complemento.getPrecoMedio(), complemento.getEstoqueReservado()));
					}
				});
			}
			TransferenciaEstoqueManutencaoBeanImpl<TransferenciaEstoque> transferencia = (TransferenciaEstoqueManutencaoBeanImpl<TransferenciaEstoque>) applicationContext
					.getBean("transferenciaEstoqueManutencaoBean");
			TransferenciaEstoqueFormHelperImpl formulario = (TransferenciaEstoqueFormHelperImpl) (Object) transferencia.getHelper();
			TransferenciaEstoqueItemMestreDetalheHelperImpl<?, TransferenciaEstoque, TransferenciaEstoqueItem> itensTransferidos = (TransferenciaEstoqueItemMestreDetalheHelperImpl<?, TransferenciaEstoque, TransferenciaEstoqueItem>) formulario
					.getTransferenciaItemMestreDetalhe();
			comoPagina(() -> {
				transferencia.setPojo(transferencia.getFacade().preencheDefaults(new TransferenciaEstoque()));
				transferencia.setModo("inclusao");
				transferencia.getPojo().setFilialDestino(filiais.buscaPeloId(destino.getId()));
			});
			// Grade M is found by the description of its relationship and by the product.
			RelacionamentoGrade gradeM = (RelacionamentoGrade) sessao().createQuery("from RelacionamentoGrade r where r.produto.id = :p and r.descricao = :d")
					.setParameter("p", produto.getId()).setParameter("d", "M").uniqueResult();
			comoPagina(() -> {
				itensTransferidos.getPojoTabela().setProduto(produtos.buscaPeloId(produto.getId()));
				itensTransferidos.getPojoTabela().setGrade(gradeM);
				itensTransferidos.calculaEstoqueDisponivel();
				// Grade M holds 12 + 4 = 16 at the origin.
				assertEquals(16.0, itensTransferidos.getEstoqueItem());
				itensTransferidos.getPojoTabela().setQuantidade(2d);
				itensTransferidos.incluir();
			});
			comoPagina(() -> formulario.confirmarOrigem());
			assertEquals(StatusTransferencia.CONFIRMADA_ORIGEM, transferencia.getPojo().getStatusTransferencia());
			// After the transfer of 2, grade M keeps 16 - 2 = 14.
			comoPagina(() -> assertEquals(14.0, itemBO.getEstoque(filiais.lookupPorChave("FL001"), produtos.buscaPeloId(produto.getId()), gradeM)));
		} finally {
			// The product and its grade relationships go first, so that the grades they referred
			// to can be deleted after them.
			comoPagina(() -> {
				apagaProduto(produto.getId());
				for (Grade grade : grades) {
					gradeBO.exclui(gradeBO.buscaPeloId(grade.getId()));
				}
				filiais.exclui(filiais.buscaPeloId(destino.getId()));
			});
		}
	}

	/**
	 * A product without grades registered as the product page does, in the unit given.
	 */
	@SuppressWarnings("unchecked")
	private Acabado novoProduto(String codigo, Unidade unidade, boolean usaSerial) {
		// The product is saved with the stock control flag, the unit given and a conversion factor
		// of 1.
		Acabado produto = new Acabado();
		produto.setCodigo(codigo);
		produto.setDescricao("Produto " + codigo);
		produto.setUsaSerial(usaSerial);
		produto.setControlaEstoque(true);
		produto.setUnidade(new UnidadeItem());
		produto.getUnidade().setUnidade(unidade);
		produto.getUnidade().setEntradaSaida(EntradaSaida.PADRAO);
		produto.getUnidade().setFatorConversao(1d);
		((ProdutoBO<Produto>) applicationContext.getBean("produtoBO")).inclui(produto);
		return produto;
	}

	/**
	 * Behind the licence, each step in the request of its page, on one screen twice: the adjustment document AJ-001 takes
	 * two entry lines (product, quantity, cost, "Incluir item") and "Confirmar"; AJ-002 then opens empty in the branch of
	 * the session and takes one exit line. The lines are stored and move the stock (5 of the start, +10 +20 -5).
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testDocumentosDeAcertoComLinhas() {
		// The session branch set here is the one each new document has to open in.
		Filial filial = filialNaSessao();
		ItemBO<Item> itemBO = (ItemBO<Item>) applicationContext.getBean("itemBO");
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		Unidade unidade = new Unidade();
		unidade.setUnidade("TAJ");
		unidade.setDescricao("Unidade do acerto");
		Acabado[] produto = new Acabado[1];
		comoPagina(() -> {
			unidades.inclui(unidade);
			produto[0] = novoProduto("TAJ1", unidade, false);
		});
		Long id = produto[0].getId();
		try {
			comoPagina(() -> inicioDeEstoque(itemBO.buscaPeloId(id), DateUtil.getDataAtual(), "5"));
			DocumentoAcertoEstoqueManutencaoBeanImpl<DocumentoAcertoEstoque> tela = (DocumentoAcertoEstoqueManutencaoBeanImpl<DocumentoAcertoEstoque>) applicationContext
					.getBean("documentoAcertoEstoqueManutencaoBean");
			DocumentoAcertoEstoqueHelperImpl<?, DocumentoAcertoEstoque, AcertoEstoque> linhas = (DocumentoAcertoEstoqueHelperImpl<?, DocumentoAcertoEstoque, AcertoEstoque>) (Object) tela
					.getHelper();
			linhas.setBean(tela);
			comoPagina(() -> {
				tela.setPojo(tela.getFacade().preencheDefaults(tela.getFacade().limpa(new DocumentoAcertoEstoque())));
				tela.setModo("inclusao");
			});
			// AJ-001 is an entry of 10 and 20; AJ-002 is an exit of 5.
			Object[][] documentos = { { "AJ-001", TipoMovEstoque.ENTRADA_ES, new double[] { 10, 20 } }, { "AJ-002", TipoMovEstoque.SAIDA_ES, new double[] { 5 } } };
			// The document is prepared once, before the loop. After the first confirmar the screen
			// itself has to provide the next empty document.
			for (Object[] documento : documentos) {
				comoPagina(() -> {
					// The second document opens with no lines and in the session branch, otherwise
					// the lines of AJ-001 would be saved again.
					assertTrue("O documento novo abriu com linhas do anterior.", tela.getPojo().getItens().isEmpty());
					assertEquals(filial, tela.getPojo().getFilial());
					tela.getPojo().setDocumento((String) documento[0]);
					tela.getPojo().setTipoMovEstoque((TipoMovEstoque) documento[1]);
				});
				for (double quantidade : (double[]) documento[2]) {
					comoPagina(() -> {
						linhas.getPojoTabela().setItem(itemBO.buscaPeloId(id));
						linhas.getPojoTabela().setRelacionamentoGrade(CollectionUtil.primeiro(((Produto) linhas.getPojoTabela().getItem()).getRelacionamentosGrade()));
						// The item's information is loaded before the quantity and cost are typed.
						linhas.carregaInformacoesItem();
						linhas.getPojoTabela().setQuantidade(quantidade);
						linhas.getPojoTabela().setPrecoCusto(2.5);
						linhas.incluir();
					});
				}
				// The document holds as many lines as quantities were typed.
				assertEquals(((double[]) documento[2]).length, tela.getPojo().getItens().size());
				comoPagina(() -> tela.confirmar());
			}
			comoPagina(() -> {
				// Three lines in all across both documents, each with its movement, for this
				// product at FL001.
				assertEquals(3L, ((Number) sessao().createSQLQuery("select count(*) from acertoestoque a join acertoestoquemovimento m on m.acerto_id = a.id "
						+ "where a.item_id = :p and a.filial_id = :f").setParameter("p", id).setParameter("f", filial.getId()).uniqueResult()).longValue());
				// The stock goes 5 + 10 + 20 - 5 = 30.
				assertEquals(30.0, itemBO.getEstoque(filial, itemBO.buscaPeloId(id), null));
			});
		} finally {
			comoPagina(() -> {
				apagaProduto(id);
				unidades.exclui(unidades.buscaPeloId(unidade.getId()));
			});
		}
	}

	/**
	 * A request of goods found by its search is checked before it is altered or deleted, through the facades of the
	 * search and of the dialog as the start wires them (their BO comes proxied).
	 */
	@SuppressWarnings("unchecked")
	public void testSolicitacaoVerificadaAntesDeAlterarOuExcluir() {
		// Both facades are fetched as wired and asked to check an empty request; the test passes
		// if neither call throws.
		filialNaSessao();
		SolicitacaoRemessa solicitacao = new SolicitacaoRemessa();
		((SolicitacaoMercadoriasConsultaFacade<SolicitacaoRemessa, ?>) applicationContext.getBean("solicitacaoMercadoriasConsultaFacade"))
				.validaSolicitacaoItensAprovados(solicitacao);
		((SolicitacaoMercadoriasCadastroFacade<SolicitacaoRemessa>) applicationContext.getBean("solicitacaoMercadoriasCadastroFacade"))
				.validaSolicitacaoItensAprovados(solicitacao);
	}

	/**
	 * Behind the licence, each step in the request of its page: at FL001 three requests of goods (4, 2 and 1) are typed on
	 * the request dialog to a distribution centre where the product has stock, and the first is altered (from its search's
	 * Alterar) and saved again. At the centre the list shows ADMIN, a manager, its approval buttons and approves the lines
	 * of one request, then of the other (the quantity approved typed, the line ticked); the reservations screen lists and
	 * prints each reservation; the dispatch sends each one (a transfer confirmed at the centre); back at FL001 the
	 * reception receives each dispatch: the stock left the centre and entered FL001. The third request is refused.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testSolicitacoesAlteradasAprovadasDespachadasERecebidas() {
		// FL001 is the branch that requests; the test's own centre is the one that approves and
		// dispatches.
		Filial origem = filialNaSessao();
		SessaoService sessaoService = (SessaoService) applicationContext.getBean("sessaoService");
		FilialBO<Filial> filiais = (FilialBO<Filial>) applicationContext.getBean("filialBO");
		ItemBO<Item> itemBO = (ItemBO<Item>) applicationContext.getBean("itemBO");
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		Filial centro = new Filial();
		centro.setCodigoFilial("95");
		centro.setNome("Centro de distribuição dos testes");
		// The centre is active and marked as a distribution centre, so requests can be addressed
		// to it.
		centro.setAtivo(true);
		centro.setCentroDeDistribuicao(true);
		Unidade unidade = new Unidade();
		unidade.setUnidade("TSL");
		unidade.setDescricao("Unidade das solicitações");
		Acabado[] produto = new Acabado[1];
		// One message list across the whole test, printed by every assertion that fails.
		List<FacesMessage> mensagens = mensagens();
		comoPagina(() -> {
			filiais.inclui(centro);
			unidades.inclui(unidade);
			produto[0] = novoProduto("TSL1", unidade, false);
		});
		Long id = produto[0].getId();
		try {
			// The stock start goes in at the centre, so the centre is in the session while it is
			// made.
			comoPagina(() -> sessaoService.setFilial(filiais.buscaPeloId(centro.getId())));
			// 10 units at the centre, the stock the approvals reserve from.
			comoPagina(() -> inicioDeEstoque(itemBO.buscaPeloId(id), DateUtil.getDataAtual(), "10"));
			// Back to FL001 to type the requests.
			comoPagina(() -> sessaoService.setFilial(filiais.buscaPeloId(origem.getId())));
			SolicitacaoMercadoriaDialogoManutencaoBeanImpl<SolicitacaoRemessa> tela = (SolicitacaoMercadoriaDialogoManutencaoBeanImpl<SolicitacaoRemessa>) applicationContext
					.getBean("solicitacaoMercadoriaDialogoManutencaoBean");
			SolicitacaoMercadoriaItemMestreDetalheHelperImpl<?, SolicitacaoRemessa, SolicitacaoRemessaItem> itens = (SolicitacaoMercadoriaItemMestreDetalheHelperImpl<?, SolicitacaoRemessa, SolicitacaoRemessaItem>) ((SolicitacaoMercadoriaFormHelperImpl) (Object) tela
					.getHelper()).getMestreDetalheItem();
			// Three requests, of 4, 2 and 1; the first two are approved and the last is refused.
			for (String quantidade : new String[] { "4", "2", "1" }) {
				comoPagina(() -> {
					// A new request is cleared, given its defaults and prepared for display before
					// its destination is set.
					tela.setPojo(tela.getFacade().preencheDefaults(tela.getFacade().limpa(new SolicitacaoRemessa())));
					tela.setModo("inclusao");
					tela.getHelper().processaParaExibicao();
					tela.getPojo().setFilialDestino(filiais.buscaPeloId(centro.getId()));
				});
				comoPagina(() -> {
					itens.getPojoTabela().setItem(itemBO.buscaPeloId(id));
					// The line takes the product's first grade relationship.
					itens.getPojoTabela().setGrade(CollectionUtil.primeiro(((Produto) itens.getPojoTabela().getItem()).getRelacionamentosGrade()));
					itens.getPojoTabela().setQuantidadeDesejada(new BigDecimal(quantidade));
					// incluir and confirmar run through respostaDe so that validation messages are
					// kept.
					respostaDe(mensagens, () -> itens.incluir());
				});
				comoPagina(() -> respostaDe(mensagens, () -> tela.confirmar()));
			}
			List<Long> solicitacoes = new ArrayList<Long>();
			// The ids come ordered by code. The stock checks at the end need index 2 to be the
			// request of 1.
			comoPagina(() -> solicitacoes.addAll(sessao().createQuery("select s.id from SolicitacaoRemessa s where s.filialDestino.id = :c order by s.codigo")
					.setParameter("c", centro.getId()).list()));
			// The messages show why, if a request was not saved.
			assertEquals(mensagens.toString(), 3, solicitacoes.size());
			// Alterar from the search opens the first request with its lines; Confirmar saves it again
			comoPagina(() -> {
				// The search hands over only the id, and prepararAlteracao loads the rest.
				SolicitacaoRemessa chave = new SolicitacaoRemessa();
				chave.setId(solicitacoes.get(0));
				tela.setPojo(chave);
				// alteracao mode followed by prepararAlteracao is what the search's Alterar does.
				tela.setModo("alteracao");
				tela.prepararAlteracao();
				tela.getHelper().processaParaExibicao();
				// what the page shows of it in that request: its branches and its lines
				assertEquals(Arrays.asList(origem.getNome(), centro.getNome(), "TSL1"), Arrays.asList(tela.getPojo().getFilialOrigem().getNome(),
						tela.getPojo().getFilialDestino().getNome(), itens.getDados().iterator().next().getItem().getCodigo()));
			});
			// The note is typed in its own request before the save.
			comoPagina(() -> tela.getPojo().setObservacao("Alterada"));
			comoPagina(() -> respostaDe(mensagens, () -> tela.confirmar()));
			// The saved request has the new note and still its one line.
			comoPagina(() -> assertEquals(Arrays.asList("Alterada", 1L), Arrays.asList((Object[]) sessao().createQuery("select s.observacao, (select count(*) from SolicitacaoRemessaItem i "
					+ "where i.solicitacaoRemessa = s) from SolicitacaoRemessa s where s.id = :s").setParameter("s", solicitacoes.get(0)).uniqueResult())));
			// From here on, approval happens at the centre.
			comoPagina(() -> sessaoService.setFilial(filiais.buscaPeloId(centro.getId())));
			// The screens are fetched once and reused for both requests.
			ListagemSolicitacaoMercadoriaBeanImpl lista = (ListagemSolicitacaoMercadoriaBeanImpl) applicationContext.getBean("listagemSolicitacaoMercadoriaBean");
			DespachoMercadoriaConsultaBeanImpl despacho = (DespachoMercadoriaConsultaBeanImpl) applicationContext.getBean("despachoMercadoriaConsultaBean");
			RecepcaoMercadoriaBeanImpl recepcao = (RecepcaoMercadoriaBeanImpl) applicationContext.getBean("recepcaoMercadoriaBean");
			ReservaEstoqueConsultaBeanImpl reservas = (ReservaEstoqueConsultaBeanImpl) applicationContext.getBean("reservaEstoqueConsultaBean");
			// Only the first two requests go through approval, dispatch and reception.
			for (Long solicitacao : solicitacoes.subList(0, 2)) {
				comoPagina(() -> sessaoService.setFilial(filiais.buscaPeloId(centro.getId())));
				// The list is reset in its own request, and the filter and search follow in the
				// next.
				comoPagina(() -> respostaDe(mensagens, () -> lista.reiniciaConsulta()));
				comoPagina(() -> {
					((ListagemSolicitacaoMercadoriaFilter) lista.getFiltro()).setFiliais(new Filial[] { filiais.buscaPeloId(origem.getId()) });
					respostaDe(mensagens, () -> lista.executaConsulta());
					// ADMIN, a manager, sees "Aprovar selecionados" and "Reprovar selecionados" at the centre
					assertTrue(mensagens.toString(), lista.getBotoesAprovacaoReprovacaoEnabled());
				});
				comoPagina(() -> {
					// Only lines of the current request that the screen lets be selected are
					// ticked, with the approved quantity equal to the one wanted.
					for (MestreDetalhe<?, ?> linha : (List<MestreDetalhe<?, ?>>) lista.getDadosConsulta()) {
						for (SolicitacaoRemessaDetalhe item : (List<SolicitacaoRemessaDetalhe>) linha.getDetalhes()) {
							if (solicitacao.equals(((com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre) linha.getMestre()).getId()) && lista.getSelecaoEnabled(item)) {
								item.setSelecionado(true);
								item.setQuantidadeAprovada(item.getQuantidadeDesejada());
							}
						}
					}
					respostaDe(mensagens, () -> lista.aprovarItensSelecionados());
				});
				// An approved line has to hold a reservation.
				comoPagina(() -> assertNotNull(mensagens.toString(), sessao().createQuery("select i.reserva.id from SolicitacaoRemessaItem i where i.solicitacaoRemessa.id = :s")
						.setParameter("s", solicitacao).uniqueResult()));
				// "Reservas de estoque" at the centre lists the reservation, and Imprimir in the next request prints it
				comoPagina(() -> respostaDe(mensagens, () -> reservas.reiniciaConsulta()));
				comoPagina(() -> {
					respostaDe(mensagens, () -> reservas.executaConsulta());
					// The first master row has to be the reservation of this product.
					assertEquals(mensagens.toString(), "TSL1", ((ReservaEstoqueMestre) ((List<MestreDetalhe<?, ?>>) reservas.getDadosConsulta()).get(0).getMestre()).getItem().getCodigo());
				});
				// The print is taken out of the step through this array.
				byte[][] impresso = new byte[1][];
				comoPagina(() -> impresso[0] = respostaDe(mensagens, () -> reservas.imprimirRelatorio()));
				try {
					// The PDF text must name the product.
					assertTrue(mensagens.toString(), textoPdf(impresso[0]).contains("TSL1"));
				} catch (Exception e) {
					throw new AssertionError(mensagens.toString(), e);
				}
				comoPagina(() -> respostaDe(mensagens, () -> despacho.reiniciaConsulta()));
				comoPagina(() -> respostaDe(mensagens, () -> despacho.executaConsulta()));
				comoPagina(() -> {
					for (MestreDetalhe<?, ?> linha : (List<MestreDetalhe<?, ?>>) despacho.getDadosConsulta()) {
						for (DespachoMercadoriaDetalhe item : (List<DespachoMercadoriaDetalhe>) linha.getDetalhes()) {
							// Only lines of this request that have no dispatch code are ticked, so
							// a line already dispatched is not sent again.
							item.setSelecionado(solicitacao.equals(((DespachoMercadoriaMestre) linha.getMestre()).getIdSolicitacaoRemessa()) && item.getCodigoDespacho() == null);
						}
					}
					respostaDe(mensagens, () -> despacho.despachar());
				});
				// The dispatch creates a transfer confirmed at the centre.
				comoPagina(() -> assertEquals(mensagens.toString(), StatusTransferencia.CONFIRMADA_ORIGEM, sessao().createQuery("select s.transferencia.statusTransferencia from SolicitacaoRemessa s "
						+ "where s.id = :s").setParameter("s", solicitacao).uniqueResult()));
				// Reception happens at the requesting branch.
				comoPagina(() -> sessaoService.setFilial(filiais.buscaPeloId(origem.getId())));
				comoPagina(() -> respostaDe(mensagens, () -> recepcao.reiniciaConsulta()));
				comoPagina(() -> respostaDe(mensagens, () -> recepcao.executaConsulta()));
				comoPagina(() -> {
					for (MestreDetalhe<?, ?> linha : (List<MestreDetalhe<?, ?>>) recepcao.getDadosConsulta()) {
						RecepcaoMercadoriaMestre mestre = (RecepcaoMercadoriaMestre) linha.getMestre();
						// Every master the screen lets be selected is ticked.
						mestre.setSelecionado(recepcao.selecaoEnabled(mestre));
					}
					respostaDe(mensagens, () -> recepcao.confirmarRecepcaoMercadoria());
				});
				// After reception, the request's transfer is confirmed at the destination.
				comoPagina(() -> assertEquals(mensagens.toString(), StatusTransferencia.CONFIRMADA_DESTINO, sessao().createQuery("select s.transferencia.statusTransferencia from SolicitacaoRemessa s "
						+ "where s.id = :s").setParameter("s", solicitacao).uniqueResult()));
			}
			// the third request is refused at the centre: its line is marked refused and reserves nothing
			comoPagina(() -> sessaoService.setFilial(filiais.buscaPeloId(centro.getId())));
			comoPagina(() -> respostaDe(mensagens, () -> lista.reiniciaConsulta()));
			comoPagina(() -> {
				((ListagemSolicitacaoMercadoriaFilter) lista.getFiltro()).setFiliais(new Filial[] { filiais.buscaPeloId(origem.getId()) });
				respostaDe(mensagens, () -> lista.executaConsulta());
				// The refusal needs the same approval buttons enabled.
				assertTrue(mensagens.toString(), lista.getBotoesAprovacaoReprovacaoEnabled());
			});
			comoPagina(() -> {
				for (MestreDetalhe<?, ?> linha : (List<MestreDetalhe<?, ?>>) lista.getDadosConsulta()) {
					for (SolicitacaoRemessaDetalhe item : (List<SolicitacaoRemessaDetalhe>) linha.getDetalhes()) {
						// Only the third request's lines that can be selected are ticked.
						if (solicitacoes.get(2).equals(((com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre) linha.getMestre()).getId()) && lista.getSelecaoEnabled(item)) {
							// the refusal, as the approval, takes the ticked lines with their quantity
							item.setSelecionado(true);
							item.setQuantidadeAprovada(item.getQuantidadeDesejada());
						}
					}
				}
				// reprovarItensSelecionados takes the ticked lines, with their quantity.
				respostaDe(mensagens, () -> lista.reprovarItensSelecionados());
			});
			// The refused line is flagged and holds no reservation.
			comoPagina(() -> assertEquals(mensagens.toString(), Arrays.asList(true, null), Arrays.asList((Object[]) sessao().createQuery("select i.reprovado, i.reserva.id "
					+ "from SolicitacaoRemessaItem i where i.solicitacaoRemessa.id = :s").setParameter("s", solicitacoes.get(2)).uniqueResult())));
			comoPagina(() -> {
				// The centre keeps 10 - 4 - 2 = 4 and FL001 receives 4 + 2 = 6; the refused 1
				// moves nothing.
				assertEquals(4.0, itemBO.getEstoque(filiais.buscaPeloId(centro.getId()), itemBO.buscaPeloId(id), null));
				assertEquals(6.0, itemBO.getEstoque(filiais.buscaPeloId(origem.getId()), itemBO.buscaPeloId(id), null));
			});
		} finally {
			comoPagina(() -> {
				// Dependent rows go before the rows they point to: reception links and receptions,
				// dispatch items and dispatch-transfer links, dispatches, request items and
				// requests, then reservations. The WITH deletes link rows and returns their ids so
				// that the outer delete can remove the receptions in the same statement.
				for (String sql : new String[] { "with r as (delete from recepcaomercadoria_despachomercadoria where despachos_id in (select id from despachomercadoria where filial_id = :c) "
								+ "returning recepcaomercadoria_id) delete from recepcaomercadoria where id in (select * from r)",
						"delete from despachomercadoriaitem where despachomercadoria_id in (select id from despachomercadoria where filial_id = :c)",
						"delete from despachomercadoria_transferenciaestoque where despachomercadoria_id in (select id from despachomercadoria where filial_id = :c)",
						"delete from despachomercadoria where filial_id = :c",
						"delete from solicitacaoremessaitem where solicitacaoremessa_id in (select id from solicitacaoremessa where filialdestino_id = :c)",
						"delete from solicitacaoremessa where filialdestino_id = :c", "delete from reservaestoque where filial_id = :c" }) {
					// Every statement is bound to the centre's id.
					sessao().createSQLQuery(sql).setParameter("c", centro.getId()).executeUpdate();
				}
				// The product goes after the dispatch and request rows, and before the unit and
				// the centre.
				apagaProduto(id);
				unidades.exclui(unidades.buscaPeloId(unidade.getId()));
				filiais.exclui(filiais.buscaPeloId(centro.getId()));
			});
		}
	}

	/**
	 * Behind the licence, each step in the request of its page, in a branch of its own: a product with a stock start of 100
	 * is counted twice on the inventory screen (95, then 90: the second inventory opens empty) and each count adjusted;
	 * the stock follows the counts, the first adjustment taken into account by the second.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testInventariosComLinhasAcertados() {
		// FL001 is set first, then replaced by the test's own branch once that branch exists.
		filialNaSessao();
		FilialBO<Filial> filiais = (FilialBO<Filial>) applicationContext.getBean("filialBO");
		ItemBO<Item> itemBO = (ItemBO<Item>) applicationContext.getBean("itemBO");
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		Filial filial = new Filial();
		// The inventory is made in this new branch, so only this test's counts touch its stock.
		filial.setCodigoFilial("95");
		filial.setNome("Filial do inventário");
		Unidade unidade = new Unidade();
		unidade.setUnidade("TIV");
		unidade.setDescricao("Unidade do inventário");
		Acabado[] produto = new Acabado[1];
		comoPagina(() -> {
			filiais.inclui(filial);
			unidades.inclui(unidade);
			produto[0] = novoProduto("TIV1", unidade, false);
		});
		Long id = produto[0].getId();
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filiais.buscaPeloId(filial.getId()));
		try {
			// 100 units with yesterday's date, before the counts.
			comoPagina(() -> inicioDeEstoque(itemBO.buscaPeloId(id), DateUtil.decrementaDia(DateUtil.getDataAtual()), "100"));
			// The inventory screen and its grid are kept across both counts.
			InventarioDialogoManutencaoBeanImpl<Inventario> tela = (InventarioDialogoManutencaoBeanImpl<Inventario>) applicationContext.getBean("inventarioDialogoManutencaoBean");
			CadastroInventarioHelperImpl<?, Inventario> linhas = (CadastroInventarioHelperImpl<?, Inventario>) (Object) tela.getHelper();
			linhas.setBean(tela);
			comoPagina(() -> {
				// Prepared once; after confirming, the screen has to give an empty inventory for
				// the second count.
				tela.setPojo(tela.getFacade().preencheDefaults(tela.getFacade().limpa(new Inventario())));
				tela.setModo("inclusao");
			});
			// A count of 95, then of 90.
			for (int contado : new int[] { 95, 90 }) {
				comoPagina(() -> {
					// An inventory that still held the previous line would count it twice.
					assertTrue("O inventário novo abriu com as linhas do anterior.", tela.getPojo().getItens().isEmpty());
					linhas.getPojoAgrupado().setItem(itemBO.buscaPeloId(id));
					// The counted line takes the product, its unit and the quantity counted.
					linhas.getPojoAgrupado().setUnidade(unidades.buscaPeloId(unidade.getId()));
					linhas.getPojoAgrupado().setQuantidade(new BigDecimal(contado));
					linhas.incluir();
				});
				// Exactly one line per inventory before confirming.
				assertEquals(1, tela.getPojo().getItens().size());
				comoPagina(() -> tela.confirmar());
				comoPagina(() -> {
					// Each adjustment is dated today and saved through its facade; the assertion
					// after it reads the stock it leaves.
					AcertoInventario acerto = new AcertoInventario();
					acerto.setDataDoInventario(DateUtil.getDataAtual());
					((CadastroFacade<AcertoInventario>) applicationContext.getBean("acertoInventarioCadastroFacade")).inclui(acerto);
				});
				// The stock becomes the count: 100 → 95 and then 95 → 90, which works only if the
				// second adjustment starts from the first.
				comoPagina(() -> assertEquals((double) contado, itemBO.getEstoque(filiais.buscaPeloId(filial.getId()), itemBO.buscaPeloId(id), null)));
			}
			// Two links between inventories and their lines in the branch, one per count.
			comoPagina(() -> assertEquals(2L, ((Number) sessao().createSQLQuery("select count(*) from inventario_iteminventario l join inventario i on i.id = l.inventario_id "
					+ "where i.filial_id = :f").setParameter("f", filial.getId()).uniqueResult()).longValue()));
		} finally {
			comoPagina(() -> {
				// Adjustment-inventory links, inventory lines with their links, then inventories;
				// the adjustments of the branch are deleted after the product.
				for (String sql : new String[] { "delete from acertoinventario_inventario where inventariosacertados_id in (select id from inventario where filial_id = :f)",
						"with l as (delete from inventario_iteminventario where inventario_id in (select id from inventario where filial_id = :f) returning itens_id) "
								+ "delete from iteminventario where id in (select * from l)", "delete from inventario where filial_id = :f" }) {
					sessao().createSQLQuery(sql).setParameter("f", filial.getId()).executeUpdate();
				}
				apagaProduto(id);
				sessao().createSQLQuery("delete from acertoinventario where filial_id = :f").setParameter("f", filial.getId()).executeUpdate();
				unidades.exclui(unidades.buscaPeloId(unidade.getId()));
				filiais.exclui(filiais.buscaPeloId(filial.getId()));
			});
		}
	}

	/**
	 * Behind the licence, each step in the request of its page: a sheet of two serials of a product (branch code, date,
	 * document, reference, serial, quantity, cost) chosen on the stock sheet import and imported; the entry moves the
	 * stock of the sheet's branch by 2 and the serials are in stock there.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testPlanilhaDeEstoqueComSeriaisImportada() throws Exception {
		// FL001 is set first; the sheet itself names the new branch 94.
		filialNaSessao();
		FilialBO<Filial> filiais = (FilialBO<Filial>) applicationContext.getBean("filialBO");
		ItemBO<Item> itemBO = (ItemBO<Item>) applicationContext.getBean("itemBO");
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		Filial filial = new Filial();
		filial.setCodigoFilial("94");
		filial.setNome("Filial da planilha");
		Unidade unidade = new Unidade();
		unidade.setUnidade("TIP");
		unidade.setDescricao("Unidade da planilha");
		Acabado[] produto = new Acabado[1];
		comoPagina(() -> {
			filiais.inclui(filial);
			unidades.inclui(unidade);
			// true makes the product use serials, which the sheet then lists.
			produto[0] = novoProduto("TIP1", unidade, true);
		});
		Long id = produto[0].getId();
		// The sheet finds the product by its reference, so the reference is written as TIP1.
		comoPagina(() -> sessao().createSQLQuery("update item set referencia = 'TIP1', version = now() where id = :p").setParameter("p", id).executeUpdate());
		HSSFWorkbook planilha = new HSSFWorkbook();
		HSSFSheet folha = planilha.createSheet();
		// A header row and two rows for branch 94, document IMP-1 and reference TIP1, with serials
		// SNA1 and SNB1, quantity 1 and cost "2,50" written with a comma. The nulls hold the place
		// of the date column.
		String[][] linhas = { { "Filial", null, "Documento", "Referência", "Serial", "Quantidade", "Custo" }, { "94", null, "IMP-1", "TIP1", "SNA1", "1", "2,50" },
				{ "94", null, "IMP-1", "TIP1", "SNB1", "1", "2,50" } };
		for (int i = 0; i < linhas.length; i++) {
			HSSFRow linha = folha.createRow(i);
			for (int j = 0; j < linhas[i].length; j++) {
				// The date column of the data rows becomes a real date cell.
				if (j == 1 && i > 0) {
					linha.createCell(j).setCellValue(DateUtil.getDataAtual());
				} else {
					// The header row gets "Data" in its date column; every other cell is the text
					// from the array.
					linha.createCell(j).setCellValue(j == 1 ? "Data" : linhas[i][j]);
				}
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The sheet is written to bytes, the content of the chosen file.
		planilha.write(bytes);
		ImportaPlanilhaEstoqueManutencaoBeanImpl tela = (ImportaPlanilhaEstoqueManutencaoBeanImpl) applicationContext.getBean("importaPlanilhaEstoqueManutencaoBean");
		List<FacesMessage> mensagens = mensagens();
		try {
			// "Importar" with the file chosen on the page
			tela.setArquivoConteudo(arquivo("estoque.xls", bytes.toByteArray()));
			comoPagina(() -> respostaDe(mensagens, () -> tela.confirmar()));
			// An empty error map means both rows were accepted.
			assertTrue(String.valueOf(tela.getMapaErros()), tela.getMapaErros().isEmpty());
			comoPagina(() -> {
				// The branch receives 2, and both serials are in stock.
				assertEquals(2.0, itemBO.getEstoque(filiais.buscaPeloId(filial.getId()), itemBO.buscaPeloId(id), null));
				assertEquals(2, ((SerialBO) applicationContext.getBean("serialBO")).buscaSeriaisEmEstoque(itemBO.buscaPeloId(id)).size());
			});
			// the same screen again: a sheet with a serial twice imports nothing, and "Relatório de erros" gives the errors
			folha.getRow(2).getCell(4).setCellValue("SNA1");
			ByteArrayOutputStream repetida = new ByteArrayOutputStream();
			// The changed sheet is written to a new buffer, and the first buffer is left as it
			// was.
			planilha.write(repetida);
			tela.setArquivoConteudo(arquivo("estoque.xls", repetida.toByteArray()));
			comoPagina(() -> respostaDe(mensagens, () -> tela.confirmar()));
			// The error map is keyed by serial, here SNA1.
			assertTrue(String.valueOf(tela.getMapaErros()), tela.getMapaErros().containsKey("SNA1"));
			byte[][] xls = new byte[1][];
			// The error report is a spreadsheet returned as the response body.
			comoPagina(() -> xls[0] = respostaDe(mensagens, () -> tela.imprimirRelatorioErros()));
			assertTrue(mensagens.toString(), xls[0].length > 0);
			String texto = "";
			// Every cell of the first sheet is joined with spaces.
			for (org.apache.poi.ss.usermodel.Row linha : new HSSFWorkbook(new ByteArrayInputStream(xls[0])).getSheetAt(0)) {
				for (org.apache.poi.ss.usermodel.Cell celula : linha) {
					texto += celula.toString() + " ";
				}
			}
			// The serial and its message have to sit in cells next to each other.
			assertTrue(texto, texto.contains("SNA1 " + tela.getMapaErros().get("SNA1")));
		} finally {
			comoPagina(() -> {
				// Link rows between imported documents and this product's adjustments go first.
				// Imported documents left with no link are then deleted.
				sessao().createSQLQuery("delete from documentoestoqueimportado_acertoestoque where documentosimportados_id in (select id from acertoestoque where item_id = :p)")
						.setParameter("p", id).executeUpdate();
				sessao().createSQLQuery("delete from documentoestoqueimportado d where not exists (select 1 from documentoestoqueimportado_acertoestoque a where a.documentoestoqueimportado_id = d.id)")
						.executeUpdate();
				apagaProduto(id);
				unidades.exclui(unidades.buscaPeloId(unidade.getId()));
				filiais.exclui(filiais.buscaPeloId(filial.getId()));
			});
		}
	}

	/**
	 * Behind the licence, each step in the request of its page: a product that uses serials takes its stock start with
	 * the serials typed; the stock and the serials in stock follow.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testInicioDeEstoqueComSeriais() {
		// The stock is read at FL001, the session branch.
		Filial filial = filialNaSessao();
		ItemBO<Item> itemBO = (ItemBO<Item>) applicationContext.getBean("itemBO");
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		Unidade unidade = new Unidade();
		unidade.setUnidade("TSR");
		unidade.setDescricao("Unidade dos seriais");
		Acabado[] produto = new Acabado[1];
		comoPagina(() -> {
			unidades.inclui(unidade);
			// true makes the product use serials.
			produto[0] = novoProduto("TSR1", unidade, true);
		});
		Long id = produto[0].getId();
		try {
			InicioEstoqueSimplesBeanImpl<InicioEstoque> tela = (InicioEstoqueSimplesBeanImpl<InicioEstoque>) applicationContext.getBean("inicioEstoqueSimplesBean");
			CadastroInicioEstoqueHelperImpl<?, InicioEstoque> itens = (CadastroInicioEstoqueHelperImpl<?, InicioEstoque>) (Object) tela.getHelper();
			itens.setBean(tela);
			comoPagina(() -> {
				tela.setPojo(tela.getFacade().preencheDefaults(new InicioEstoque()));
				tela.setModo("inclusao");
			});
			// The group is filled the way the form does before the serials popup is opened.
			comoPagina(() -> {
				itens.getPojoAgrupado().setItem(itemBO.buscaPeloId(id));
				itens.getPojoAgrupado().setQuantidade(new BigDecimal(3));
				itens.getPojoAgrupado().setPrecoCusto(new BigDecimal("2.50"));
				itens.getPojoAgrupado().setPrecoMedio(new BigDecimal("2.50"));
				itens.getSerieHelper().exibir();
			});
			comoPagina(() -> {
				// One serial per line of the text; salvar has to turn the three lines into three
				// typed serials.
				itens.getSerieHelper().setTexto("SNA1\nSNA2\nSNA3");
				itens.getSerieHelper().salvar();
				assertEquals(3, itens.getPojoAgrupado().getSeriesDigitadas().size());
			});
			comoPagina(() -> {
				// the form posts the product again with "Incluir item"
				itens.getPojoAgrupado().setItem(itemBO.buscaPeloId(id));
				itens.incluir();
			});
			// confirmar is the screen's own save, unlike inicioDeEstoque, which saves through the
			// facade.
			comoPagina(() -> tela.confirmar());
			comoPagina(() -> {
				// 3 in stock, and 3 serial relations for the product.
				assertEquals(3.0, itemBO.getEstoque(filial, itemBO.buscaPeloId(id), null));
				assertEquals(3L, ((Number) sessao().createSQLQuery("select count(*) from relacaoserial r join serial s on s.id = r.serial_id where s.item_id = :p")
						.setParameter("p", id).uniqueResult()).longValue());
			});
		} finally {
			comoPagina(() -> {
				apagaProduto(id);
				unidades.exclui(unidades.buscaPeloId(unidade.getId()));
			});
		}
	}

	/**
	 * Behind the licence, each step in the request of its page: a product takes 10 units yesterday and 5 today at the
	 * origin and 4 at a second branch through the stock start screen. The position at yesterday's date shows 10 in the
	 * product line and in its branch line; the position of both branches by branch shows 19 worth 47,50, the sum of its
	 * branch lines (15 and 4); the survey by branch shows each branch's current stock and cost.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testPosicaoDeEstoqueNaDataEPorFilial() {
		// FL001, in the session, is the origin; the second branch is made by the test.
		Filial origem = filialNaSessao();
		FilialBO<Filial> filiais = (FilialBO<Filial>) applicationContext.getBean("filialBO");
		ProdutoBO<Produto> produtos = (ProdutoBO<Produto>) applicationContext.getBean("produtoBO");
		UnidadeBO<Unidade> unidades = (UnidadeBO<Unidade>) applicationContext.getBean("unidadeBO");
		Filial outra = new Filial();
		outra.setCodigoFilial("94");
		outra.setNome("Segunda filial da posicao");
		Unidade unidade = new Unidade();
		unidade.setUnidade("TPO");
		unidade.setDescricao("Unidade da posição");
		Acabado produto = new Acabado();
		produto.setCodigo("TPOS1");
		produto.setDescricao("Produto da posição");
		produto.setUnidade(new UnidadeItem());
		produto.getUnidade().setUnidade(unidade);
		produto.getUnidade().setEntradaSaida(EntradaSaida.PADRAO);
		// The product is built inline with a conversion factor of 1 and no grades.
		produto.getUnidade().setFatorConversao(1d);
		comoPagina(() -> {
			filiais.inclui(outra);
			unidades.inclui(unidade);
			produtos.inclui(produto);
		});
		// Yesterday's date is computed once and used both for the first stock start and for the
		// position query.
		Date ontem = DateUtil.decrementaDia(DateUtil.getDataAtual());
		try {
			// 10 yesterday, then 5 today, both at FL001.
			comoPagina(() -> inicioDeEstoque(produtos.buscaPeloId(produto.getId()), ontem, "10"));
			comoPagina(() -> inicioDeEstoque(produtos.buscaPeloId(produto.getId()), DateUtil.getDataAtual(), "5"));
			((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filiais.buscaPeloId(outra.getId()));
			// 4 today at the second branch, put in the session only for this stock start.
			comoPagina(() -> inicioDeEstoque(produtos.buscaPeloId(produto.getId()), DateUtil.getDataAtual(), "4"));
			// Back to FL001 for the queries.
			filialNaSessao();
			ConsultaPosicaoEstoqueBeanImpl<ConsultaPosicaoEstoqueFilter, ?> tela = (ConsultaPosicaoEstoqueBeanImpl<ConsultaPosicaoEstoqueFilter, ?>) applicationContext
					.getBean("consultaPosicaoEstoqueBean");
			comoPagina(() -> tela.reiniciaConsulta());
			comoPagina(() -> {
				// A position as of yesterday sees only the 10.
				tela.getFiltro().setPeriodoEstoque(PeriodoPosicaoEstoque.POR_DATA);
				tela.getFiltro().setDataEstoque(ontem);
				tela.filtrar();
			});
			MestreDetalhe<Object, Object> linha = tela.getTabelaOrdenavel().getDados().get(0);
			assertEquals("TPOS1", ((MestrePosicaoEstoque) linha.getMestre()).getCodigo());
			// The product row and its first branch row both show 10.
			assertEquals(10.0, ((MestrePosicaoEstoque) linha.getMestre()).getQuantidadeEstoque().doubleValue());
			assertEquals(10.0, ((DetalhePosicaoEstoque) linha.getDetalhes().get(0)).getQuantidade());
			comoPagina(() -> {
				tela.getFiltro().setPeriodoEstoque(PeriodoPosicaoEstoque.ATUAL);
				// The current position, grouped by branch, over both branches.
				tela.getFiltro().setAgrupamentoEstoque(AgrupamentoPosicaoEstoque.FILIAL);
				tela.getFiltro().setFiliais(new Filial[] { origem, filiais.buscaPeloId(outra.getId()) });
				// filtraAgrupamento applies the grouping before filtrar runs the query.
				tela.filtraAgrupamento();
				tela.filtrar();
			});
			linha = tela.getTabelaOrdenavel().getDados().get(0);
			// 15 + 4 = 19 units, worth 19 × 2.50 = 47.50.
			assertEquals(19.0, ((MestrePosicaoEstoque) linha.getMestre()).getQuantidadeEstoque().doubleValue());
			assertEquals(47.5, ((MestrePosicaoEstoque) linha.getMestre()).getValorEstoque().doubleValue());
			List<Double> porFilial = new ArrayList<Double>();
			double soma = 0;
			for (Object detalhe : linha.getDetalhes()) {
				porFilial.add(((DetalhePosicaoEstoque) detalhe).getQuantidade());
				soma += ((DetalhePosicaoEstoque) detalhe).getPrecoTotal();
			}
			// Branch rows come origin first: 15 at FL001 and 4 at the second branch.
			assertEquals(Arrays.asList(15.0, 4.0), porFilial);
			// The branch totals add up to the product's value, 47.50.
			assertEquals(47.5, soma);
			// the branch layout's total line, the sum of its product lines (the bean's own totals leave this layout out)
			Map<String, Object> pagina = PaginaMockUtil.renderiza(applicationContext, "estoque/consultaPosicaoEstoqueMultiplaFiliais.xhtml", true,
					new HashMap<String, Object>(), new HashMap<String, Object>(), new HashMap<String, Object>());
			double quantidade = 0;
			// The first branch group's product rows are added up.
			for (Object produtoDaFilial : tela.getDadosConsulta().get(0).getDetalhes()) {
				quantidade += ((MestrePosicaoEstoque) ((MestreDetalhe<?, ?>) produtoDaFilial).getMestre()).getQuantidadeEstoque().doubleValue();
			}
			// The group holds at least this product's 19.
			assertTrue(quantidade >= 19.0);
			// The page total must equal that sum, to within 0.001.
			assertEquals(quantidade, ((Number) pagina.get("totalQuantidade")).doubleValue(), 0.001);
		} finally {
			comoPagina(() -> {
				// Product, unit and branch are removed even if an assertion failed.
				apagaProduto(produto.getId());
				unidades.exclui(unidades.buscaPeloId(unidade.getId()));
				filiais.exclui(filiais.buscaPeloId(outra.getId()));
			});
		}
	}

	/**
	 * Deletes a product made by a test with its stock starts, movements, transfers, grade relationships and units.
	 */
	private void apagaProduto(Long id) {
		// Children are deleted before their parents. The WITH statements delete item rows and
		// return their parent ids so that the parents go in the same statement. The item's unit
		// reference is set to null before its unit items are deleted. Subtype rows go before the
		// item row.
		for (String sql : new String[] { "delete from transferenciarelacaoestoque where transferenciaestoqueitem_id in (select id from transferenciaestoqueitem where produto_id = :p)",
				"delete from inicioestoquemovimento where iteminicioestoque_id in (select id from iteminicioestoque where item_id = :p)",
				"delete from acertoestoquemovimento where acerto_id in (select id from acertoestoque where item_id = :p)",
				"delete from acertoestoqueserial where id in (select r.id from relacaoserial r join serial s on s.id = r.serial_id where s.item_id = :p)",
				"delete from relacaoserial where serial_id in (select id from serial where item_id = :p)",
				"delete from iteminicioestoque_serial where seriais_id in (select id from serial where item_id = :p)", "delete from serial where item_id = :p",
				"delete from relacaomovimentoestoque where movimentoestoque_id in (select id from movimentoestoque where item_id = :p)",
				"delete from acertoestoque where item_id = :p",
				"delete from movimentoestoque where item_id = :p",
				"with i as (delete from transferenciaestoqueitem where produto_id = :p returning transferenciaestoque_id) delete from transferenciaestoque where id in (select * from i)",
				"delete from serialdigitadoinicioestoque where iteminicioestoque_id in (select id from iteminicioestoque where item_id = :p)",
				"with i as (delete from iteminicioestoque where item_id = :p returning inicioestoque_id) delete from inicioestoque where id in (select * from i)",
				"delete from complementoproduto where produto_id = :p",
				"delete from relacionamentograde_grade where relacionamentos_id in (select id from relacionamentograde where produto_id = :p)",
				"delete from relacionamentograde where produto_id = :p", "update item set unidade_id = null where id = :p", "delete from unidadeitem where item_id = :p",
				"delete from acabado where id = :p", "delete from produto where id = :p", "delete from item where id = :p" }) {
			// Every statement is bound to the product id.
			sessao().createSQLQuery(sql).setParameter("p", id).executeUpdate();
		}
	}

	private Session sessao() {
		// false asks for the session bound to the current thread's transaction, without opening a
		// new one.
		return SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
	}

	/**
	 * A product PTE1 with a grade and its stock in the branch, written straight into the tables.
	 */
	private void produtoComEstoque(Filial filial, double estoque) {
		// Fixed ids: 990001 for the item and product, 990002 for its one grade relationship,
		// 990003 for its complement.
		Session sessao = sessao();
		sessao.createSQLQuery("insert into item (id, codigo, descricao, ativo, bloqueado) values (:id, :codigo, :descricao, true, false)")
				.setParameter("id", 990001L).setParameter("codigo", "PTE1").setParameter("descricao", "Produto dos testes").executeUpdate();
		sessao.createSQLQuery("insert into produto (id, produzidoescalarelevante) values (:id, false)").setParameter("id", 990001L).executeUpdate();
		sessao.createSQLQuery("insert into relacionamentograde (id, produto_id, descricao, ativo) values (:id, :produto, :descricao, true)")
				.setParameter("id", 990002L).setParameter("produto", 990001L).setParameter("descricao", "Única").executeUpdate();
		// The complement holds the stock given, with 2.50 as both cost and average price.
		sessao.createSQLQuery("insert into complementoproduto (id, filial_id, produto_id, relacionamentograde_id, estoque, precocusto, precomedio) "
				+ "values (:id, :filial, :produto, :grade, :estoque, :custo, :custo)").setParameter("id", 990003L).setParameter("filial", filial.getId())
				.setParameter("produto", 990001L).setParameter("grade", 990002L).setParameter("estoque", estoque).setParameter("custo", 2.5).executeUpdate();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testPosicaoDeEstoqueDaFilial() {
		// 4 units at FL001.
		produtoComEstoque(filialNaSessao(), 4);
		ConsultaPosicaoEstoqueBeanImpl<ConsultaPosicaoEstoqueFilter, ?> tela = (ConsultaPosicaoEstoqueBeanImpl<ConsultaPosicaoEstoqueFilter, ?>) applicationContext
				.getBean("consultaPosicaoEstoqueBean");
		tela.reiniciaConsulta();
		tela.filtrar();
		List<MestreDetalhe<Object, Object>> produtos = tela.getTabelaOrdenavel().getDados();
		// Only PTE1 is expected.
		assertEquals(1, produtos.size());
		MestrePosicaoEstoque produto = (MestrePosicaoEstoque) produtos.get(0).getMestre();
		assertEquals("PTE1", produto.getCodigo());
		assertEquals(4.0, produto.getQuantidadeEstoque().doubleValue());
		// 4 × 2.50 = 10.
		assertEquals(10.0, produto.getValorEstoque().doubleValue());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testPosicaoDeEstoqueImpressa() throws Exception {
		produtoComEstoque(filialNaSessao(), 4);
		ConsultaPosicaoEstoqueBeanImpl<ConsultaPosicaoEstoqueFilter, ?> tela = (ConsultaPosicaoEstoqueBeanImpl<ConsultaPosicaoEstoqueFilter, ?>) applicationContext
				.getBean("consultaPosicaoEstoqueBean");
		tela.reiniciaConsulta();
		tela.filtrar();
		// pdf() starts the print, and the print service fills its stream or its exception later.
		tela.pdf();
		RelatorioPosicaoEstoqueImpressaoBeanImpl impressao = (RelatorioPosicaoEstoqueImpressaoBeanImpl) applicationContext.getBean("relatorioPosicaoEstoqueImpressaoBean");
		// The test waits at most 60 seconds, checking every 200 ms.
		long limite = System.currentTimeMillis() + 60000;
		// The loop stops at the first of a stream, an exception or the time limit.
		while (impressao.getService().getInputStream() == null && impressao.getService().getException() == null && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
		}
		// A print that failed leaves its exception here.
		assertNull(impressao.getService().getException());
		String texto = new PdfTextExtractor(new PdfReader(impressao.getService().getInputStream())).getTextFromPage(1);
		// The text must show the code with the description and the branch header "Filial: "
		// followed by the branch code and " - ".
		assertTrue(texto, texto.contains("PTE1 Produto dos testes") && texto.contains("Filial: " + filialNaSessao().getCodigoFilial() + " - "));
	}

	@SuppressWarnings("unchecked")
	public void testPlanilhaDeContagemImpressa() throws Exception {
		// A stock of 1 in FL001.
		produtoComEstoque(filialNaSessao(), 1);
		GenericDialogoImpressaoBean<PlanilhaContagemEstoqueFilter> planilha = (GenericDialogoImpressaoBean<PlanilhaContagemEstoqueFilter>) applicationContext
				.getBean("planilhaContagemEstoqueDialogoImpressaoBean");
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// The facade prints the dialog's report, filter and option straight into a byte buffer, as
		// PDF.
		planilha.getFacade().imprime(planilha.getRelatorio(), planilha.getFiltro(), FormatoRelatorio.PDF, planilha.getOpcao(), pdf);
		// Only the first 5 bytes are read, and they must start with the PDF header.
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));
	}

	@SuppressWarnings("unchecked")
	public void testDocumentoDeAcertoAgrupado() {
		// The stock of 1 in FL001 is only there for the document's product and grade.
		Filial filial = filialNaSessao();
		produtoComEstoque(filial, 1);
		// One adjustment row for document ACT1 of the product's grade, with type ENTRADA_ES
		// written as text.
		sessao().createSQLQuery("insert into acertoestoque (id, documento, filial_id, item_id, relacionamentograde_id, quantidade, tipomovestoque, dataacerto) "
				+ "values (:id, :documento, :filial, :item, :grade, 1, :tipo, :data)").setParameter("id", 990004L).setParameter("documento", "ACT1")
				.setParameter("filial", filial.getId()).setParameter("item", 990001L).setParameter("grade", 990002L).setParameter("tipo", "ENTRADA_ES")
				.setParameter("data", new Date()).executeUpdate();
		DocumentoAcertoEstoqueFilter filtro = new DocumentoAcertoEstoqueFilter();
		filtro.setDocumento("ACT1");
		PesquisaSemLuceneFacade<DocumentoAcertoEstoque, DocumentoAcertoEstoqueFilter> fachada = (PesquisaSemLuceneFacade<DocumentoAcertoEstoque, DocumentoAcertoEstoqueFilter>) applicationContext
				.getBean("documentoAcertoEstoqueFacade");
		// The first result on the first page of 10.
		DocumentoAcertoEstoque documento = fachada.listaDados(filtro).page(0, 10).next();
		assertEquals("ACT1", documento.getDocumento());
		// The document takes the branch of its row.
		assertEquals(filial, documento.getFilial());
	}

	@SuppressWarnings("unchecked")
	public void testSeriesEmEstoqueDaFilial() {
		Filial filial = filialNaSessao();
		// A stock of 1 in FL001.
		produtoComEstoque(filial, 1);
		// One serial SERTESTE1 of the product in the branch, marked as its last movement.
		sessao().createSQLQuery("insert into serial (id, serial, item_id, filial_id, tipomovestoque, ultimomov, datamovimento) values (:id, :serial, :item, :filial, 2, true, :data)")
				.setParameter("id", 990005L).setParameter("serial", "SERTESTE1").setParameter("item", 990001L).setParameter("filial", filial.getId())
				.setParameter("data", new Date()).executeUpdate();
		EstoqueSeriaisFilter filtro = new EstoqueSeriaisFilter();
		filtro.setFiliais(new Filial[] { filial });
		PesquisaSemLuceneFacade<?, EstoqueSeriaisFilter> fachada = (PesquisaSemLuceneFacade<?, EstoqueSeriaisFilter>) applicationContext.getBean("serieEmEstoqueFacade");
		// The filter has only the branch set, and exactly one serial is found.
		assertEquals(1, fachada.listaDados(filtro).size());
	}

	/**
	 * The serial moved today at the branch is printed by the report of serials moved (its print page's report, PDF).
	 */
	public void testRelatorioDeSeriesMovimentadas() throws Exception {
		Filial filial = filialNaSessao();
		// A stock of 1 in FL001.
		produtoComEstoque(filial, 1);
		// The same serial as in testSeriesEmEstoqueDaFilial, dated now.
		sessao().createSQLQuery("insert into serial (id, serial, item_id, filial_id, tipomovestoque, ultimomov, datamovimento) values (:id, :serial, :item, :filial, 2, true, :data)")
				.setParameter("id", 990005L).setParameter("serial", "SERTESTE1").setParameter("item", 990001L).setParameter("filial", filial.getId())
				.setParameter("data", new Date()).executeUpdate();
		RelatorioSeriesMovimentacaoDialogoImpressaoBean impressao = (RelatorioSeriesMovimentacaoDialogoImpressaoBean) applicationContext
				.getBean("relatorioSeriesMovimentacaoDialogoImpressaoBean");
		// The dialog's own filter, covering today.
		RelatorioSeriesMovimentacaoFilter filtro = impressao.getFiltro();
		filtro.getPeriodo().setDataInicio(DateUtil.getDataAtual());
		filtro.getPeriodo().setDataFinal(DateUtil.getDataAtual());
		// The report has to be built from the relatorioSeriesMovimentacao model.
		assertEquals("relatorioSeriesMovimentacao", impressao.getRelatorio().getNomeModelo());
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// The facade writes the PDF into the buffer, with the dialog's options.
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));
	}

	/**
	 * The check of the inventoried serials: "Importar" with the spreadsheet (a serial from A6 down) and the branch answers
	 * with the check as a spreadsheet in its own response; used again in the same login without a branch, it answers
	 * with its message and no file.
	 */
	public void testConferenciaDeSeriesInventariadasBaixada() throws Exception {
		Filial filial = filialNaSessao();
		ImportaPlanilhaSeriesInventariadasManutencaoBeanImpl tela = (ImportaPlanilhaSeriesInventariadasManutencaoBeanImpl) applicationContext
				.getBean("importaPlanilhaSeriesInventariadasManutencaoBean");
		HSSFWorkbook planilha = new HSSFWorkbook();
		// Row index 5, column 0 is cell A6.
		planilha.createSheet().createRow(5).createCell(0).setCellValue("SERTESTE1");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		planilha.write(bytes);
		List<FacesMessage> mensagens = mensagens();
		// The branch is set directly on the screen, as its field would be.
		tela.setFilial(filial);
		tela.setArquivoConteudo(arquivo("series.xls", bytes.toByteArray()));
		String[] destino = new String[1];
		// The destination is taken out of the lambda through an array, and the response body is
		// what respostaDe returns.
		byte[] xls = respostaDe(mensagens, () -> destino[0] = tela.confirmar());
		assertTrue(mensagens.toString(), mensagens.isEmpty());
		// "confirmar" is the outcome of a successful import.
		assertEquals("confirmar", destino[0]);
		assertEquals((byte) 0xD0, xls[0]);
		// Same screen, same file, no branch.
		tela.setFilial(null);
		// The body is empty, so no file is sent.
		assertEquals(0, respostaDe(mensagens, () -> tela.confirmar()).length);
		// The refusal gives this message as the first one.
		assertEquals("Filial não pode ficar em branco.", mensagens.get(0).getSummary());
	}

	/**
	 * Runs a step of a page in the request the test has open: its messages go to the list, and the body of its response
	 * (a print or a download) is given back.
	 */
	private byte[] respostaDe(List<FacesMessage> mensagens, Runnable passo) {
		// The body written to the response's output stream, returned at the end.
		ByteArrayOutputStream corpo = new ByteArrayOutputStream();
		// Only getOutputStream answers, with a stream that writes each byte into corpo; any other
		// response method returns null.
		HttpServletResponse resposta = proxy(HttpServletResponse.class, (o, m, a) -> m.getName().equals("getOutputStream") ? new ServletOutputStream() {
			@Override
			public void write(int b) {
				corpo.write(b);
			}
		} : null);
		// A request whose methods all return null.
		HttpServletRequest pedido = proxy(HttpServletRequest.class, (o, m, a) -> null);
		// The request map, kept as a map the step can write into.
		Map<String, Object> atributos = new HashMap<String, Object>();
		// The external context answers with the response, the request and the request map, and
		// returns null for anything else.
		FacesMockUtil.ExternalContextMock externo = proxy(FacesMockUtil.ExternalContextMock.class, (o, m, a) -> m.getName().equals("getResponse") ? resposta
				: m.getName().equals("getRequest") ? pedido : m.getName().equals("getRequestMap") ? atributos : null);
		// The faces context registered for this step.
		FacesMockUtil.registerFacesContext(proxy(FacesMockUtil.FacesContextMock.class, (o, m, a) -> {
			if (m.getName().equals("addMessage")) {
				// addMessage takes the client id and the message, and only the message is kept.
				mensagens.add((FacesMessage) a[1]);
			}
			// getMessages iterates the same list. Boolean.FALSE is returned for boolean methods
			// because a null returned by a proxy for a primitive return type throws
			// NullPointerException.
			return m.getName().equals("getExternalContext") ? externo : m.getName().equals("getMessages") ? mensagens.iterator()
					: m.getReturnType() == boolean.class ? Boolean.FALSE : null;
		}));
		// The step runs, and the context is cleaned up even if it throws.
		try {
			passo.run();
		} finally {
			// Cleaned up, so that the next step does not see this context.
			FacesMockUtil.cleanup();
		}
		// Empty when the step wrote no body.
		return corpo.toByteArray();
	}

	/** A list of the messages of a page, which tells them. */
	private static List<FacesMessage> mensagens() {
		// An ArrayList whose toString joins the message summaries with spaces, so that assertion
		// messages show them.
		return new ArrayList<FacesMessage>() {
			// ArrayList is Serializable, so the anonymous subclass declares its own
			// serialVersionUID.
			private static final long serialVersionUID = 1L;

			@Override
			public String toString() {
				StringBuilder texto = new StringBuilder();
				for (FacesMessage mensagem : this) {
					texto.append(mensagem.getSummary()).append(' ');
				}
				return texto.toString();
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> tipo, InvocationHandler tratador) {
		// A dynamic proxy of the single interface, made with this class's loader.
		return (T) Proxy.newProxyInstance(EstoqueTelasIntegrationTest.class.getClassLoader(), new Class<?>[] { tipo }, tratador);
	}

	/** The text of the first page of a PDF. */
	private static String textoPdf(byte[] pdf) throws Exception {
		// At least five bytes, and the first four must read "%PDF"; otherwise the test fails with
		// this message.
		assertTrue("Não veio um PDF.", pdf.length > 4 && new String(pdf, 0, 4, "ISO-8859-1").equals("%PDF"));
		// Page numbers start at 1.
		return new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
	}

	/** A spreadsheet chosen on a page's file field. */
	private static UploadedFile arquivo(String nome, byte[] conteudo) {
		// An uploaded file backed by the bytes given.
		return new UploadedFile() {
			private static final long serialVersionUID = 1L;

			public byte[] getBytes() {
				return conteudo;
			}

			public InputStream getInputStream() {
				// A new stream from the start on each call.
				return new ByteArrayInputStream(conteudo);
			}

			public long getSize() {
				return conteudo.length;
			}

			public StorageStrategy getStorageStrategy() {
				// No storage strategy.
				return null;
			}

			public String getContentType() {
				// The content type of an Excel sheet.
				return "application/vnd.ms-excel";
			}

			public String getName() {
				return nome;
			}
		};
	}

	@SuppressWarnings("unchecked")
	public void testTempoDeEstoqueLimpoComPeriodoEmBranco() {
		// The filter is read in the session branch.
		filialNaSessao();
		TempoEstoqueSerialConsultaBeanImpl tela = (TempoEstoqueSerialConsultaBeanImpl) applicationContext.getBean("tempoEstoqueSerialConsultaBean");
		// reiniciaConsulta leaves the start of the period empty.
		tela.reiniciaConsulta();
		TempoEstoqueSerialFilter filtro = tela.getFiltro();
		assertNull(filtro.getPeriodo().getDataInicio());
	}

	public void testModeloVazioDaPlanilhaDeEstoqueNadaImporta() throws Exception {
		filialNaSessao();
		// The service is created directly, not fetched from the context.
		ImportaPlanilhaEstoqueService servico = new ImportaPlanilhaEstoqueService();
		// The template is read from a path relative to the working directory and closed by
		// try-with-resources.
		try (InputStream modelo = new FileInputStream("src/main/webapp/WEB-INF/excel/templateImportacaoPlanilhaEstoque.xls")) {
			// An empty template gives null, not an empty collection.
			assertNull("O modelo vazio trouxe linhas para importar.", servico.colecaoItens(modelo));
		}
	}

	/**
	 * A stock start of the product through the stock start screen (its grid of items, its facade), with the serials typed.
	 */
	@SuppressWarnings("unchecked")
	private void inicioDeEstoque(Item item, Date data, String quantidade, String... seriais) {
		// The same stock start screen as the tests that type on it, prepared for insertion.
		InicioEstoqueSimplesBeanImpl<InicioEstoque> tela = (InicioEstoqueSimplesBeanImpl<InicioEstoque>) applicationContext.getBean("inicioEstoqueSimplesBean");
		tela.setPojo(tela.getFacade().preencheDefaults(new InicioEstoque()));
		tela.setModo("inclusao");
		tela.getPojo().setDataInicioEstoque(data);
		CadastroInicioEstoqueHelperImpl<?, InicioEstoque> itens = (CadastroInicioEstoqueHelperImpl<?, InicioEstoque>) (Object) tela.getHelper();
		// Links the grid to the screen, as in the tests.
		itens.setBean(tela);
		// The group gets the item, the quantity, a cost and average price of 2.50, and the serials
		// given.
		GrupoInicioEstoque grupo = itens.getPojoAgrupado();
		grupo.setItem(item);
		grupo.setQuantidade(new BigDecimal(quantidade));
		grupo.setPrecoCusto(new BigDecimal("2.50"));
		grupo.setPrecoMedio(new BigDecimal("2.50"));
		// A new list even with no serials, so the group never carries serials from a previous
		// call.
		grupo.setSeriesDigitadas(new ArrayList<SerialDigitadoInicioEstoque>());
		for (String serial : seriais) {
			SerialDigitadoInicioEstoque digitado = new SerialDigitadoInicioEstoque();
			digitado.setSerial(serial);
			grupo.getSeriesDigitadas().add(digitado);
		}
		// One item per call; the assertion needs the screen's record to be new.
		itens.incluir();
		assertEquals(1, tela.getPojo().getItensInicioEstoque().size());
		// what confirming does before the form is cleared for the next start (the clearing changes the record in the
		// session, which the request of the screen never writes back)
		tela.getFacade().inclui(tela.getPojo());
		// Flushing writes the rows and gives the id that the next line checks.
		sessao().flush();
		assertNotNull("O início de estoque não foi gravado.", tela.getPojo().getId());
	}

	/**
	 * Two stock starts of a product made through the stock start screen; the movement consultation (kardex) shows both and
	 * the stock after them, the document of a movement opens from its relation, and the serials typed are in stock.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testKardexESeriesAposDoisMovimentos() throws Exception {
		// PTE1 starts with a stock of 0.
		Filial filial = filialNaSessao();
		produtoComEstoque(filial, 0);
		Session sessao = sessao();
		// A unit and unit item with fixed ids, pointed at by the item.
		sessao.createSQLQuery("insert into unidade (id, unidade, descricao, ativo) values (990006, 'UNT', 'Unidade dos testes', true)").executeUpdate();
		sessao.createSQLQuery("insert into unidadeitem (id, item_id, unidade_id, fatorconversao) values (990007, 990001, 990006, 1)").executeUpdate();
		sessao.createSQLQuery("update item set unidade_id = 990007, version = now() where id = 990001").executeUpdate();
		sessao.createSQLQuery("update complementoproduto set version = now() where id = 990003").executeUpdate();
		// The item as the session holds it, before the stock starts.
		Item item = (Item) sessao.get(Item.class, 990001L);
		Date ontem = DateUtil.decrementaDia(DateUtil.getDataAtual());
		// 2 yesterday, then 3 today with three serials.
		inicioDeEstoque(item, ontem, "2");
		inicioDeEstoque(item, DateUtil.getDataAtual(), "3", "SERK1", "SERK2", "SERK3");
		// Clearing the session and reading the item again makes it come back as the database now
		// holds it.
		sessao.clear();
		item = (Item) sessao.get(Item.class, 990001L);

		MovimentoEstoqueConsultaBeanImpl<MovimentoEstoque, MovimentoEstoqueFilter> kardex = (MovimentoEstoqueConsultaBeanImpl<MovimentoEstoque, MovimentoEstoqueFilter>) applicationContext
				.getBean("movimentoEstoqueConsultaBean");
		// One branch, the product, and the period from yesterday to today.
		kardex.getFiltro().setFiliais(Collections.singletonList(filial));
		kardex.getFiltro().setItem(item);
		kardex.getFiltro().setDataInicio(ontem);
		kardex.getFiltro().setDataFinal(DateUtil.getDataAtual());
		kardex.executaConsulta();
		assertEquals(2, kardex.getDadosPesquisa().size());
		// 0 + 2 + 3 = 5.
		assertEquals(5.0, kardex.getEstoqueAtual());
		List<FacesMessage> mensagens = mensagens();
		// The printed PDF must name the product.
		String movimentos = textoPdf(respostaDe(mensagens, () -> kardex.pdf()));
		assertTrue(mensagens + movimentos, movimentos.contains("PTE1"));

		// Index 1 is taken as today's stock start, the last of the two rows.
		MovimentoEstoque ultimo = kardex.getDadosPesquisa().get(1);
		String numeroDocumento = null;
		// The relation of that movement, whose id is the key the document dialog reads.
		Long relacao = (Long) sessao.createQuery("select r.id from RelacaoMovimentoEstoque r where r.movimentoEstoque = :mov").setParameter("mov", ultimo).uniqueResult();
		// A jMock context and external context for the dialog's request.
		Mockery mockery = new Mockery();
		final FacesMockUtil.FacesContextMock faces = mockery.mock(FacesMockUtil.FacesContextMock.class);
		FacesMockUtil.ExternalContextMock externo = mockery.mock(FacesMockUtil.ExternalContextMock.class);
		mockery.checking(FacesMockUtil.expectExternalContext(faces, externo));
		Map<String, Object> requisicao = new HashMap<String, Object>();
		// The request parameters of the dialog: the relation id as text and "repassou".
		requisicao.put("chave", relacao.toString());
		requisicao.put("repassou", "true");
		FacesMockUtil.expectParametersAttributes(mockery, externo, requisicao);
		mockery.checking(new Expectations() {
			{
				// Any call on the faces context is allowed.
				ignoring(faces);
			}
		});
		FacesMockUtil.registerFacesContext(faces);
		((ConfigurableBeanFactory) ((AbstractApplicationContext) applicationContext).getBeanFactory()).registerScope("request", new SimpleThreadScope());
		try {
			DocumentoKardexDialogoBeanImpl documento = (DocumentoKardexDialogoBeanImpl) applicationContext.getBean("documentoKardexDialogoBean");
			DocumentoOrigemEstoque origem = documento.getPojo();
			// The dialog opens the document of that movement's relation.
			assertEquals(ultimo, origem.getRelacao().getMovimentoEstoque());
			// Kept for the series report, which has to print the same number.
			numeroDocumento = origem.getNumeroDocumento();
		} finally {
			// Cleanup runs even if the dialog fails.
			FacesMockUtil.cleanup();
		}
		// the serials moved today print with their type in words, their branch and the document that moved them
		RelatorioSeriesMovimentacaoDialogoImpressaoBean movidas = (RelatorioSeriesMovimentacaoDialogoImpressaoBean) applicationContext
				.getBean("relatorioSeriesMovimentacaoDialogoImpressaoBean");
		// Today only, so the report holds the three serials of the second stock start.
		movidas.getFiltro().getPeriodo().setDataInicio(DateUtil.getDataAtual());
		movidas.getFiltro().getPeriodo().setDataFinal(DateUtil.getDataAtual());
		String seriesMovidas = textoPdf(respostaDe(mensagens, () -> movidas.exibirPDF()));
		// (?s) lets ".*" cross lines. The date, the type in words and the document number must
		// follow each other with nothing between them.
		assertTrue(mensagens + seriesMovidas, seriesMovidas.matches("(?s).*SERK2.*" + filial.getNome() + ".*"
				+ new java.text.SimpleDateFormat("dd/MM/yyyy").format(DateUtil.getDataAtual()) + "Início de estoque" + numeroDocumento + ".*"));

		EstoqueSeriaisFilter filtro = new EstoqueSeriaisFilter();
		filtro.setFiliais(new Filial[] { filial });
		PesquisaSemLuceneFacade<?, EstoqueSeriaisFilter> series = (PesquisaSemLuceneFacade<?, EstoqueSeriaisFilter>) applicationContext.getBean("serieEmEstoqueFacade");
		// All three serials are in stock at the branch.
		assertEquals(3, series.listaDados(filtro).size());
		// Searching in lower case still finds SERK2, so the search ignores case.
		filtro.setStringPesquisa("serk2");
		assertEquals(1, series.listaDados(filtro).size());
		// "Séries em estoque" prints each serial (Analítico) or each product with its count (Sintético)
		ConsultaSerieEmEstoqueBeanImpl telaSeries = (ConsultaSerieEmEstoqueBeanImpl) applicationContext.getBean("consultaSerieEmEstoqueBean");
		((EstoqueSeriaisFilter) telaSeries.getFiltro()).setFiliais(new Filial[] { filial });
		// The screen is searched once and printed in both views.
		telaSeries.executaConsulta();
		telaSeries.setTipoVisao(GenericTipoVisaoImpressao.ANALITICO);
		// Analítico lists each serial.
		String analitico = textoPdf(respostaDe(mensagens, () -> telaSeries.pdf()));
		assertTrue(mensagens + analitico, analitico.contains("SERK2"));
		telaSeries.setTipoVisao(GenericTipoVisaoImpressao.SINTETICO);
		String sintetico = textoPdf(respostaDe(mensagens, () -> telaSeries.pdf()));
		// Sintético lists the product with its count of 3 and no serial.
		assertTrue(sintetico, sintetico.contains("PTE1") && sintetico.contains("3") && !sintetico.contains("SERK2"));
		// the time in stock of the serials prints them too
		TempoEstoqueSerialConsultaBeanImpl tempo = (TempoEstoqueSerialConsultaBeanImpl) applicationContext.getBean("tempoEstoqueSerialConsultaBean");
		tempo.reiniciaConsulta();
		// A limit of 0 days, serials in stock only.
		tempo.getFiltro().setLimiteDiasEstoque(0);
		tempo.getFiltro().setTipoSerialTempoEmEstoque(com.ats.estoque.model.pojo.enumeration.TipoSerialTempoEmEstoque.EM_ESTOQUE);
		tempo.executaConsulta();
		String tempos = textoPdf(respostaDe(mensagens, () -> tempo.pdf()));
		// each column whole and apart: the serial, its entry date, its days and its situation
		assertTrue(mensagens + tempos, tempos.contains("SERK2") && tempos.contains(new java.text.SimpleDateFormat("dd/MM/yyyy").format(DateUtil.getDataAtual()))
				&& tempos.contains("Em estoque") && !tempos.contains("DiasSitua"));
	}

	/**
	 * A serial that moved again after a movement may not have that older movement changed: the check of the stock
	 * adjustment refuses it.
	 */
	@SuppressWarnings("unchecked")
	public void testMovimentoAntigoDeSerialNaoAlterado() {
		// PTE1 with a stock of 0 is only the item the serials belong to.
		Filial filial = filialNaSessao();
		produtoComEstoque(filial, 0);
		Item item = (Item) sessao().get(Item.class, 990001L);
		SerialBO<Serial> seriais = (SerialBO<Serial>) applicationContext.getBean("serialBO");
		Serial[] movimentos = new Serial[2];
		// Two movements of SERA1 at the branch: i = 0 is an entry yesterday, i = 1 is an exit
		// today.
		for (int i = 0; i < 2; i++) {
			movimentos[i] = new Serial();
			movimentos[i].setSerial("SERA1");
			movimentos[i].setItem(item);
			movimentos[i].setFilial(filial);
			// decrementaDia by 1 - i gives 1 day back for the entry and 0 for the exit.
			movimentos[i].setDataMovimento(DateUtil.decrementaDia(DateUtil.getDataAtual(), 1 - i));
			movimentos[i].setTipoMovEstoque((i == 0 ? TipoMovEstoque.ENTRADA : TipoMovEstoque.SAIDA_ES).getCodigo());
			// Each movement is saved on its own, in order.
			seriais.salvaSeriais(Arrays.asList(movimentos[i]));
		}
		// Flushed, so that the checks see both movements.
		sessao().flush();
		// The latest movement may be changed.
		seriais.validaUltimoMovimentoSerial(movimentos[1]);
		try {
			// The older one has to be refused.
			seriais.validaUltimoMovimentoSerial(movimentos[0]);
			fail("O movimento antigo do serial pôde ser alterado.");
		} catch (ValidationException e) {
			// The refusal names the serial.
			assertTrue(e.getMessage(), e.getMessage().contains("SERA1"));
		}
	}

	/**
	 * Behind the licence: an inventory counted today through its BO; the comparison screen of today's date lists the
	 * product with the quantity counted.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testComparativoDoInventarioDaData() throws Exception {
		// Stock 4 at FL001, and a count of 6 below.
		Filial filial = filialNaSessao();
		produtoComEstoque(filial, 4);
		// A unit and unit item with fixed ids, which the counted line refers to.
		sessao().createSQLQuery("insert into unidade (id, unidade, descricao, ativo) values (990006, 'UNT', 'Unidade dos testes', true)").executeUpdate();
		sessao().createSQLQuery("insert into unidadeitem (id, item_id, unidade_id, fatorconversao) values (990007, 990001, 990006, 1)").executeUpdate();
		Inventario inventario = new Inventario();
		ItemInventario contado = new ItemInventario();
		contado.setUnidade((Unidade) sessao().get(Unidade.class, 990006L));
		contado.setItem((Item) sessao().get(Item.class, 990001L));
		// The counted line takes the product's one grade relationship.
		contado.setRelacionamentoGrade((RelacionamentoGrade) sessao().get(RelacionamentoGrade.class, 990002L));
		contado.setQuantidade(new BigDecimal("6"));
		// A new list, so the inventory owns its one line.
		inventario.setItens(new ArrayList<ItemInventario>(Collections.singletonList(contado)));
		((BO<Inventario>) applicationContext.getBean("inventarioBO")).inclui(inventario);
		// Flushed, so that the comparison's query sees the inventory.
		sessao().flush();
		ComparativoInventarioConsultaBeanImpl tela = (ComparativoInventarioConsultaBeanImpl) applicationContext.getBean("comparativoInventarioConsultaBean");
		tela.reiniciaConsulta();
		((ComparativoInventarioFilter) tela.getFiltro()).setDataInventario(DateUtil.getDataAtual());
		tela.executaConsulta();
		List<ComparativoInventario> linhas = tela.getDadosPesquisa();
		assertEquals(1, linhas.size());
		assertEquals("PTE1", linhas.get(0).getItem().getCodigo());
		// The quantity typed, 6, not the stock of 4.
		assertEquals(6.0, linhas.get(0).getQuantDigitada());
		// its PDF lists the product counted
		List<FacesMessage> mensagens = mensagens();
		// The PDF must name the product.
		String texto = textoPdf(respostaDe(mensagens, () -> tela.pdf()));
		assertTrue(mensagens + texto, texto.contains("PTE1"));
	}

	/**
	 * Behind the licence: a reservation of 3 of a product with 10 in stock; the reservations screen shows the product
	 * with its stock, the quantity reserved and what is left, and the reservation below it.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testReservasDeEstoqueDaFilial() throws Exception {
		Filial filial = filialNaSessao();
		// 10 units at FL001.
		produtoComEstoque(filial, 10);
		ReservaEstoque reserva = new ReservaEstoque();
		reserva.setFilial(filial);
		reserva.setItem((Item) sessao().get(Item.class, 990001L));
		// A reservation of 3 on the product's one grade.
		reserva.setRelacionamentoGrade((RelacionamentoGrade) sessao().get(RelacionamentoGrade.class, 990002L));
		reserva.setTipoReserva(TipoReserva.SAIDA);
		reserva.setTotalReservado(3d);
		reserva.setDataReserva(new Date());
		((ReservaEstoqueDAO) applicationContext.getBean("reservaEstoqueDAO")).inclui(reserva);
		ReservaEstoqueConsultaBeanImpl tela = (ReservaEstoqueConsultaBeanImpl) applicationContext.getBean("reservaEstoqueConsultaBean");
		tela.reiniciaConsulta();
		tela.executaConsulta();
		List<MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>> linhas = tela.getDadosConsulta();
		assertEquals(1, linhas.size());
		ReservaEstoqueMestre mestre = linhas.get(0).getMestre();
		// Stock 10, reserved 3, and 10 - 3 = 7 left.
		assertEquals(Arrays.asList("PTE1", 10.0, 3.0, 7.0), Arrays.asList(mestre.getItem().getCodigo(), mestre.getEstoque(), mestre.getTotalReservado(), mestre.getDisponivel()));
		// The detail row is the reservation just saved.
		assertEquals(reserva.getId(), linhas.get(0).getDetalhes().get(0).getIdReserva());
		List<FacesMessage> mensagens = mensagens();
		// The print must name the product.
		String texto = textoPdf(respostaDe(mensagens, () -> tela.imprimirRelatorio()));
		assertTrue(mensagens + texto, texto.contains("PTE1"));
	}

	/**
	 * Behind the licence: a reservation made by a goods request of order 4321 is listed when the reservations screen is
	 * searched by that order's code.
	 */
	@SuppressWarnings("rawtypes")
	public void testReservasDeEstoqueDoPedido() {
		Filial filial = filialNaSessao();
		// 10 units at FL001.
		produtoComEstoque(filial, 10);
		ReservaEstoque reserva = new ReservaEstoque();
		reserva.setFilial(filial);
		reserva.setItem((Item) sessao().get(Item.class, 990001L));
		// This reservation has no grade set.
		reserva.setTipoReserva(TipoReserva.SAIDA);
		reserva.setTotalReservado(3d);
		reserva.setDataReserva(new Date());
		((ReservaEstoqueDAO) applicationContext.getBean("reservaEstoqueDAO")).inclui(reserva);
		// Flushed, so the reservation row exists before the SQL below refers to its id.
		sessao().flush();
		// A goods request with fixed id and code, whose item holds the reservation.
		sessao().createSQLQuery("insert into solicitacaoremessa (id, codigo) values (990010, 77)").executeUpdate();
		sessao().createSQLQuery("insert into solicitacaoremessaitem (id, solicitacaoremessa_id, item_id, reserva_id) values (990011, 990010, 990001, :reserva)")
				.setParameter("reserva", reserva.getId()).executeUpdate();
		// An order 4321 of the branch, linked to that request.
		sessao().createSQLQuery("insert into doctopedidodevolucao (id, filial_id, codigopedido) values (990012, :filial, 4321)").setParameter("filial", filial.getId())
				.executeUpdate();
		sessao().createSQLQuery("insert into doctopedidodevolucao_solicitacaoremessa (doctopedidodevolucao_id, solicitacoes_id) values (990012, 990010)").executeUpdate();
		ReservaEstoqueConsultaBeanImpl tela = (ReservaEstoqueConsultaBeanImpl) applicationContext.getBean("reservaEstoqueConsultaBean");
		tela.reiniciaConsulta();
		((ReservaEstoqueFilter) tela.getFiltro()).setCodigoPedido(4321);
		tela.executaConsulta();
		// One master row for that reservation.
		assertEquals(1, tela.getDadosConsulta().size());
	}

	/**
	 * An adjustment document of two lines saved again with one of them taken out keeps only the other line.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentoDeAcertoAlteradoSemUmaLinha() {
		Filial filial = filialNaSessao();
		// A stock of 1 at FL001.
		produtoComEstoque(filial, 1);
		// saving the document moves the stock, which writes the product's complement
		sessao().createSQLQuery("update complementoproduto set version = :data where id = :id").setParameter("data", new Date()).setParameter("id", 990003L).executeUpdate();
		// Two lines of document ACT2, each of 1 unit of the product's grade.
		for (long id : new long[] { 990004L, 990005L }) {
			sessao().createSQLQuery("insert into acertoestoque (id, documento, filial_id, item_id, relacionamentograde_id, quantidade, tipomovestoque, dataacerto, version) "
					+ "values (:id, :documento, :filial, :item, :grade, 1, :tipo, :data, :data)").setParameter("id", id).setParameter("documento", "ACT2")
					.setParameter("filial", filial.getId()).setParameter("item", 990001L).setParameter("grade", 990002L).setParameter("tipo", "ENTRADA_ES")
					.setParameter("data", new Date()).executeUpdate();
		}
		// The document facade is used here for busca and altera.
		CadastroFacade<DocumentoAcertoEstoque> fachada = (CadastroFacade<DocumentoAcertoEstoque>) applicationContext.getBean("documentoAcertoEstoqueFacade");
		DocumentoAcertoEstoque documento = new DocumentoAcertoEstoque();
		documento.setDocumento("ACT2");
		documento.setFilial(filial);
		documento.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
		// The document found by number and branch keeps only its first line.
		documento.setItens(new ArrayList<AcertoEstoque>(fachada.busca(documento).getItens().subList(0, 1)));
		// Saving drops the line that was taken out.
		fachada.altera(documento);
		// One line of ACT2 is left.
		assertEquals(1L, ((Number) sessao().createSQLQuery("select count(*) from acertoestoque where documento = :documento").setParameter("documento", "ACT2")
				.uniqueResult()).longValue());
	}

	/**
	 * The Sintegra stock of a product whose last movement is an entry of 10 over 5 is the 15 that movement left.
	 */
	@SuppressWarnings("unchecked")
	public void testEstoqueSintegraAposEntrada() {
		Filial filial = filialNaSessao();
		// The complement holds 15.
		produtoComEstoque(filial, 15);
		// One entry of 10 over 5, leaving 15.
		sessao().createSQLQuery("insert into movimentoestoque (id, filial_id, item_id, relacionamentograde_id, datamovimento, tipomovestoque, estoqueanterior, quantidade, estoque) "
				+ "values (:id, :filial, :item, :grade, :data, :tipo, 5, 10, 15)").setParameter("id", 990006L).setParameter("filial", filial.getId())
				.setParameter("item", 990001L).setParameter("grade", 990002L).setParameter("data", new Date()).setParameter("tipo", TipoMovEstoque.ENTRADA_ES.getCodigo())
				.executeUpdate();
		// The stock at FL001 now, for PTE1 only, keyed by code.
		Map<String, Double> estoques = ((MovimentoEstoqueBO<MovimentoEstoque>) applicationContext.getBean("movimentoEstoqueBO")).buscaEstoqueTotalProdutosSintegra(filial,
				new Date(), Collections.singleton("PTE1"));
		// 15, the stock that movement left.
		assertEquals(15.0, estoques.get("PTE1"));
	}

	/**
	 * A stock sheet whose only row names a product reference not registered imports nothing and reports that row's serial.
	 */
	public void testPlanilhaDeEstoqueComProdutoNaoCadastrado() throws Exception {
		// The session branch is given the code 93, the code the sheet names.
		sessao().createSQLQuery("update filial set codigofilial = :codigo where id = :id").setParameter("codigo", "93").setParameter("id", filialNaSessao().getId())
				.executeUpdate();
		HSSFWorkbook planilha = new HSSFWorkbook();
		HSSFSheet folha = planilha.createSheet();
		// A header row with only its first cell.
		folha.createRow(0).createCell(0).setCellValue("Filial");
		HSSFRow linha = folha.createRow(1);
		// One data row whose reference, SEM-CADASTRO, matches no product, with serial SNX1.
		String[] celulas = { "93", null, "IMP-2", "SEM-CADASTRO", "SNX1", "1", "2,50" };
		for (int j = 0; j < celulas.length; j++) {
			if (j == 1) {
				// The date column is a real date cell.
				linha.createCell(j).setCellValue(DateUtil.getDataAtual());
			} else {
				linha.createCell(j).setCellValue(celulas[j]);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		planilha.write(bytes);
		ImportaPlanilhaEstoqueManutencaoBeanImpl tela = (ImportaPlanilhaEstoqueManutencaoBeanImpl) applicationContext.getBean("importaPlanilhaEstoqueManutencaoBean");
		// The screen's service is called directly with the sheet and gives a map of errors.
		Map<String, String> erros = tela.getImportaPlanilhaService().colecaoItens(new ByteArrayInputStream(bytes.toByteArray()));
		// A null map fails as well. The row's error is keyed by its serial, SNX1.
		assertTrue(String.valueOf(erros), erros != null && erros.containsKey("SNX1"));
	}
}
