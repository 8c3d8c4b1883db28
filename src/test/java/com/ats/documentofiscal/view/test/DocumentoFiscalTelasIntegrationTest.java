/*
 * Screens of the module documentofiscal as the web start joins them (spring/modulos/documentofiscal.xml),
 * driven through their actions outside JSF: the beans that live in the HTTP session are kept per
 * test thread, the README user is logged in and, where a screen works with the branch, the session
 * gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.documentofiscal.view.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.documentofiscal.model.decorator.ConjuntoNotaSaidaDecorator;
import com.ats.documentofiscal.view.bean.impl.NotaFiscalPedidoDialogoBeanImpl;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.mock.PaginaMockUtil;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.model.pojo.filtro.DigitacaoEmissaoNfFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.enumeration.PdvExportadoParaEcf;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.venda.view.bean.impl.DigitacaoEmissaoNfPesquisaManutencaoBean;
import com.ats.venda.view.bean.impl.DigitacaoEmissaoNfDialogoManutencaoBean;
import com.ats.venda.view.helper.digitacaonf.impl.DigitacaoNotaMestreDetalheHelperImpl;
import com.ats.venda.view.helper.digitacaonf.impl.DigitacaoNotaSubFormHelperImpl;
import com.ats.venda.view.helper.impl.DigitacaoEmissaoNfFormHelperImpl;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.view.bean.impl.RecalculoPrecoCustoBean;
import com.ats.framework.view.helper.BackgroundDownloadHelper;
import com.ats.jnfe.danfe.pojo.filter.DanfeEntradaFilter;
import com.ats.documentofiscal.model.pojo.enumeration.TipoPeriodoReajuste;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.documentofiscal.view.bean.impl.ReajustePrecoCustoAlteradoDialogoManutencaoBeanImpl;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.arquivofiscal.service.ProcessaArquivoFiscalThreadService;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.view.bean.impl.GeracaoArquivoDESBeanImpl;
import com.ats.framework.util.DateUtil;
import org.apache.commons.io.IOUtils;
import com.ats.documentofiscal.view.bean.impl.LoteNotaPesquisaBeanImpl;
import com.ats.documentofiscal.view.bean.impl.ImportacaoIBPTPesquisaBeanImpl;
import com.ats.documentofiscal.view.helper.impl.PopupUploadTabelaIBPTHelperImpl;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.enumeration.TipoManifestoDestinatario;
import com.ats.documentofiscal.view.bean.impl.ManifestoDestinatarioManutencaoBeanImpl;
import com.ats.documentofiscal.view.helper.impl.AbstractPopupManifestoDestHelperImpl;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.view.bean.impl.DocumentoProprioEntradaDialogoManutencaoBeanImpl;
import com.ats.documentofiscal.view.bean.impl.DocumentoProprioEntradaPesquisaBeanImpl;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.pojo.Persistent;
import java.util.ArrayList;
import com.ats.documentofiscal.view.bean.impl.ParametroDocumentoFiscalDialogoBean;
import com.ats.documentofiscal.view.bean.impl.LoteNotaCompostaDialogoManutencaoBeanImpl;
import com.ats.documentofiscal.view.helper.impl.NotaEntradaMercadoriaHelperImpl;
import javax.faces.application.FacesMessage;
import com.ats.framework.exception.ValidationException;
import com.ats.documentofiscal.model.facade.DocumentoProprioEntradaCadastroFacade;
import com.ats.documentofiscal.view.helper.impl.DocumentoProprioEntradaHelperImpl;
import com.ats.documentofiscal.view.helper.impl.GrupoItemNotaHelperImpl;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.view.bean.impl.LoteNotaDialogoManutencaoBeanImpl;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.filtro.ApuracaoStFemFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.pojo.Periodo;
import java.math.BigDecimal;
import com.ats.documentofiscal.model.pojo.auxiliar.OrdemCompraAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.documentofiscal.view.bean.impl.LoteNotaConsultaBeanImpl;
import com.ats.documentofiscal.view.bean.impl.OrdemCompraPesquisaBeanImpl;
import com.ats.documentofiscal.view.bean.impl.OrdemCompraDialogoManutencaoBeanImpl;
import com.ats.documentofiscal.view.helper.impl.OrdemCompraCadastroHelperImpl;
import com.ats.documentofiscal.view.dwr.OrdemCompraMestreDetalheHelper;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.view.bean.impl.ParametroOrdemCompraConfigurationBeanImpl;
import com.ats.documentofiscal.view.bean.impl.CancelamentoLoteNFEntradaDialogoBeanImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.mock.FacesMockUtil;

import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.lang.reflect.Proxy;
import javax.servlet.ServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.support.GenericWebApplicationContext;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.jmock.Expectations;
import org.jmock.Mockery;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * Each test gets screen beans from the Spring context, feeds them typed values and calls their
 * actions, then checks outcome strings, the FacesMessages collected by pagina and rows read back
 * from the database. Data the screens need is written and later deleted through novaTransacao,
 * which commits apart from whatever transaction the caller is in, while sessao reads and writes in
 * the Hibernate session bound at the moment of the call. registraFaces and pagina stand in for a
 * JSF request before a bean is asked for, and FacesMockUtil.cleanup is called to end it.
 * dadosDaNotaDeEntrada and apagaDadosDaNotaDeEntrada are a pair working over one fixed array
 * layout, and the finally blocks delete dependent rows before the rows they reference.
 */
public class DocumentoFiscalTelasIntegrationTest extends BaseTestCase {

	/**
	 * Kept from setUp so that tearDown can log the same user off.
	 */
	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Spring's SimpleThreadScope keeps one instance per bean name per thread. Each
		// session-scoped screen bean is therefore built once and reused by every step a test runs
		// on this thread, as it would be within one HTTP session.
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// A false answer from logIn fails the test before any screen is touched.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		// The faces mock is removed before logging off, so a test that ended inside a faked
		// request leaves none behind for the next. super.tearDown runs last, the reverse of setUp.
		FacesMockUtil.cleanup();
		acessoService.logOff();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	public void testContaDeEmailDoCompradorGravadaPeloDialogo() {
		BO<Comprador> bo = (BO<Comprador>) applicationContext.getBean("compradorBO");
		Comprador comprador = new Comprador();
		comprador.setCodigo("CMPT1");
		comprador.setNome("Comprador dos testes");
		// The buyer is stored first, so the dialog alters an existing row and buscaPeloId can read
		// it back by its id.
		bo.inclui(comprador);
		GenericDialogoManutencaoBean<Comprador, ?, ?> dialogo = (GenericDialogoManutencaoBean<Comprador, ?, ?>) applicationContext
				.getBean("compradorDialogoManutencaoBean");
		dialogo.setPojo(comprador);
		// Mode alteracao sends alterar down the alteration path. The test keeps changing this same
		// object after handing it to the dialog.
		dialogo.setModo("alteracao");
		ConfigEnvioEmail email = new ConfigEnvioEmail();
		email.setServidorEnvio("smtp.localhost");
		email.setUsuario("compras");
		comprador.setConfigEnvioEmail(email);
		// With the port unset, alterar answers null, the outcome of a refused validation here. The
		// e-mail settings stay on the buyer for the retry.
		assertNull("A conta de e-mail sem porta foi aceita.", dialogo.alterar());
		email.setPorta(25);
		// Port 25 completes the account, and the same call now returns the confirmation outcome.
		assertEquals("confirmacaoAlteracao", dialogo.alterar());
		// Reading back through the BO checks that the e-mail settings were stored with the buyer,
		// not only kept on the object.
		assertEquals("smtp.localhost", bo.buscaPeloId(comprador.getId()).getConfigEnvioEmail().getServidorEnvio());
	}

	@SuppressWarnings("unchecked")
	public void testCancelamentoDeLoteSemFiltroRecusado() {
		// Branch FL001 must exist in the test data. It is found by its key and set as the
		// session's branch for the cancellation screen.
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		CancelamentoLoteNFEntradaDialogoBeanImpl<?> tela = (CancelamentoLoteNFEntradaDialogoBeanImpl<?>) applicationContext
				.getBean("cancelamentoLoteNFEntradaDialogoBean");
		// limpar empties the filter, so filtrar runs with none: it answers null and leaves no lot
		// chosen.
		tela.limpar();
		assertNull(tela.filtrar());
		assertNull("Um lote foi escolhido sem filtro.", tela.getIdLote());
	}

	@SuppressWarnings("unchecked")
	private Filial filialNaSessao() {
		// Looked up again on every call, so the session branch is set afresh in whatever step or
		// transaction calls it.
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		return filial;
	}

	private Session sessao() {
		// With allowCreate false, Spring returns the Hibernate session already bound to the thread
		// and throws IllegalStateException when none is bound, so every caller needs a bound
		// session at the time of the call.
		return SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
	}

	@SuppressWarnings("unchecked")
	public void testLotesDeNotasDaFilialConsultados() {
		Filial filial = filialNaSessao();
		// Writes the lot row with SQL under the fixed id 990101, not finalized and dated today, so
		// the consultation has a lot of this branch to find without going through the lot screens.
		sessao().createSQLQuery("insert into lotenota (id, dataentrada, finalizado, filial_id) values (:id, :data, false, :filial)")
				.setParameter("id", 990101L).setParameter("data", new Date()).setParameter("filial", filial.getId()).executeUpdate();
		LoteNotaConsultaBeanImpl<ConsultaLoteNotaFilter, LoteNota, ?> tela = (LoteNotaConsultaBeanImpl<ConsultaLoteNotaFilter, LoteNota, ?>) applicationContext
				.getBean("loteNotaConsultaBean");
		tela.filtrar();
		// Exactly one row is expected, and the id check confirms it is the row inserted above and
		// not some other lot of the branch.
		assertEquals(1, tela.getDadosConsulta().size());
		assertEquals(Long.valueOf(990101L), tela.getDadosConsulta().get(0).getMestre().getId());
	}

	/**
	 * The purchase order OCT1 of the branch, written straight into its table, searched by its code.
	 */
	@SuppressWarnings("unchecked")
	private OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter> ordemCompraPesquisada() {
		Filial filial = filialNaSessao();
		// The status column holds the enum constant's name, the form in which the search reads
		// back EM_ABERTO.
		sessao().createSQLQuery("insert into ordemcompra (id, codigo, dataemissao, filial_id, statusordemcompra) values (:id, :codigo, :data, :filial, :status)")
				.setParameter("id", 990102L).setParameter("codigo", "OCT1").setParameter("data", new Date()).setParameter("filial", filial.getId())
				.setParameter("status", StatusOrdemCompra.EM_ABERTO.name()).executeUpdate();
		OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter> tela = (OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter>) applicationContext
				.getBean("ordemCompraPesquisaBean");
		// A fresh filter narrowed to code OCT1 limits the result to the order inserted above.
		tela.setFiltro(new OrdemCompraFilter());
		tela.getFiltro().setCodigo("OCT1");
		tela.filtrar();
		return tela;
	}

	public void testOrdensDeCompraPesquisadas() {
		OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter> tela = ordemCompraPesquisada();
		assertEquals(1, tela.getDadosPesquisa().size());
		assertEquals(StatusOrdemCompra.EM_ABERTO, tela.getDadosPesquisa().get(0).getStatus());
	}

	@SuppressWarnings("unchecked")
	public void testOrdensDeCompraImpressas() throws Exception {
		OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter> tela = ordemCompraPesquisada();
		OrdemCompraFilter filtro = tela.getFiltro();
		// The report prints the rows handed to its filter through setDados, here the searched
		// ones.
		filtro.setDados(tela.getDadosPesquisa());
		GenericDialogoImpressaoBean<OrdemCompraFilter> impressao = (GenericDialogoImpressaoBean<OrdemCompraFilter>) applicationContext.getBean("ordemCompraDialogoImpressaoBean");
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// Printing goes through the dialog's facade with its report and option, as the print
		// button does, but writes into a byte stream.
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		// A PDF starts with the bytes %PDF-. ISO-8859-1 maps each byte to one character, so five
		// bytes become a five-character string; fewer than five bytes would make the String
		// constructor throw IndexOutOfBoundsException.
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));
	}

	/**
	 * "Limpar" of the purchase orders' search, then "Pesquisar" of the order's code with the delivery dates left empty.
	 */
	public void testOrdensDeCompraPesquisadasAposLimpar() {
		OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter> tela = ordemCompraPesquisada();
		// The request is registered before reiniciaConsulta, so its messages land in a list the
		// assertion prints when the count is wrong.
		List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
		// reiniciaConsulta is the screen's Limpar. Only the code is typed again afterwards, so the
		// delivery dates keep the values the reset gave them.
		tela.reiniciaConsulta();
		tela.getFiltro().setCodigo("OCT1");
		tela.filtrar();
		// collectionNotNull turns a null result into an empty list, so a search that found nothing
		// fails on the count rather than on a NullPointerException.
		assertEquals(String.valueOf(mensagens), 1, NullUtil.collectionNotNull(tela.getDadosPesquisa()).size());
	}

	/**
	 * Two lines of one product and grade typed in a new purchase order's grid: the second is refused; the first, altered
	 * before the order is saved, takes its new quantity.
	 */
	@SuppressWarnings("unchecked")
	public void testProdutoRepetidoNaOrdemDeCompraRecusado() {
		filialNaSessao();
		List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
		OrdemCompraDialogoManutencaoBeanImpl<OrdemCompra> dialogo = (OrdemCompraDialogoManutencaoBeanImpl<OrdemCompra>) applicationContext
				.getBean("ordemCompraDialogoManutencaoBean");
		// A new, unsaved order: everything below happens in its grid, and nothing is stored.
		dialogo.setPojo(new OrdemCompra());
		OrdemCompraMestreDetalheHelper<?, ?, ItemOrdemCompra> itens = ((OrdemCompraCadastroHelperImpl<?, OrdemCompra>) dialogo.getHelper()).getMestreDetalhe();
		// the grid as the page shows it, with no line
		itens.processaParaExibicao();
		itens.getItens();
		Produto produto = new Produto();
		RelacionamentoGrade grade = new RelacionamentoGrade();
		// The same Produto and RelacionamentoGrade objects go into both passes, so the second line
		// repeats the first line's product and grade. Unit, quantity 1 and price 10 are the other
		// values incluir needs.
		for (int vez = 0; vez < 2; vez++) {
			// getPojoTabela hands out the grid's form line, which is filled here and submitted by
			// incluir.
			ItemOrdemCompra linha = itens.getPojoTabela();
			linha.setItem(produto);
			linha.setGrade(grade);
			linha.setUnidade(new Unidade());
			linha.setQuantidade(1d);
			linha.setPreco(BigDecimal.TEN);
			itens.incluir();
		}
		// One line left means the second incluir was refused; any messages are printed if not.
		assertEquals(String.valueOf(mensagens), 1, itens.getItens().size());
		// Clearing the list keeps the refusal's message out of the check after the alteration.
		mensagens.clear();
		// Selecting the line and calling alterar loads it into the form line. confirmar then
		// writes the quantity of 2 back into the grid.
		itens.setPojoSelecionado(itens.getItens().iterator().next());
		itens.alterar();
		itens.getPojoTabela().setQuantidade(2d);
		itens.confirmar();
		assertEquals(String.valueOf(mensagens), Double.valueOf(2d), itens.getItens().iterator().next().getQuantidade());
	}

	public void testControleDeAcessoDasOrdensDeCompraGravado() {
		filialNaSessao();
		ParametroOrdemCompraConfigurationBeanImpl parametros = (ParametroOrdemCompraConfigurationBeanImpl) applicationContext
				.getBean("parametroOrdemCompraConfigurationBean");
		// inicializa loads the settings into the bean before confirmar stores them.
		parametros.inicializa();
		assertEquals("confirmar", parametros.confirmar());
		// An id on the access-control parameter shows it was stored and not only kept in the bean.
		assertNotNull(parametros.getControleAcessoOrdemCompraHelper().getParametro().getId());
	}

	@SuppressWarnings("unchecked")
	public void testDocumentoProprioDeEntradaAbertoParaInclusao() {
		filialNaSessao();
		// A jMock Mockery stands in for FacesContext and ExternalContext, and
		// expectExternalContext ties the two together.
		Mockery mockery = new Mockery();
		final FacesMockUtil.FacesContextMock faces = mockery.mock(FacesMockUtil.FacesContextMock.class);
		FacesMockUtil.ExternalContextMock externo = mockery.mock(FacesMockUtil.ExternalContextMock.class);
		mockery.checking(FacesMockUtil.expectExternalContext(faces, externo));
		// The attributes an inclusion link sends: the reset flag under resetarDialogo and the
		// incluir action.
		Map<String, Object> requisicao = new HashMap<String, Object>();
		requisicao.put("resetarDialogo", Boolean.TRUE);
		requisicao.put(GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, "incluir");
		FacesMockUtil.expectParametersAttributes(mockery, externo, requisicao);
		mockery.checking(new Expectations() {
			{
				// ignoring lets any other call on the faces mock pass with jMock's default
				// answers, so only the external context is scripted.
				ignoring(faces);
			}
		});
		// Registered before getBean, because the assertions expect the bean to be in inclusion
		// mode as soon as it is obtained. The finally block removes the context whatever the
		// outcome.
		FacesMockUtil.registerFacesContext(faces);
		try {
			GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?> dialogo = (GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?>) applicationContext
					.getBean("documentoProprioEntradaDialogoManutencaoBean");
			assertTrue(dialogo.getAutorizado());
			assertEquals("inclusao", dialogo.getModo());
			assertNotNull(dialogo.getPojo().getTransportador());
		} finally {
			FacesMockUtil.cleanup();
		}
	}

	/**
	 * A lot of entry notes made as its screens make it: the simple note dialog opened for inclusion by the lot's screen (the
	 * request attributes the lot's screen writes), the note typed and confirmed, which creates the lot; the lot found by the
	 * consultation of lots and printed (RelatorioLoteNotaServiceImpl, relatorioEntradaDeNotas).
	 */
	@SuppressWarnings("unchecked")
	public void testLoteDeNotasFeitoEImpresso() throws Exception {
		Filial filial = filialNaSessao();
		Fornecedor fornecedor = new Fornecedor();
		fornecedor.setNome("Fornecedor dos testes");
		// The supplier is saved through sessao(), in the session bound to the test itself, rather
		// than committed through novaTransacao as later tests do.
		sessao().save(fornecedor);
		Mockery mockery = new Mockery();
		final FacesMockUtil.FacesContextMock faces = mockery.mock(FacesMockUtil.FacesContextMock.class);
		FacesMockUtil.ExternalContextMock externo = mockery.mock(FacesMockUtil.ExternalContextMock.class);
		mockery.checking(FacesMockUtil.expectExternalContext(faces, externo));
		Map<String, Object> requisicao = new HashMap<String, Object>();
		// The lot dialog is opened with its own reset attribute, resetNota, in place of
		// resetarDialogo.
		requisicao.put("resetNota", Boolean.TRUE);
		requisicao.put(GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, "incluir");
		FacesMockUtil.expectParametersAttributes(mockery, externo, requisicao);
		mockery.checking(new Expectations() {
			{
				ignoring(faces);
			}
		});
		FacesMockUtil.registerFacesContext(faces);
		try {
			LoteNotaDialogoManutencaoBeanImpl<LoteNota> dialogo = (LoteNotaDialogoManutencaoBeanImpl<LoteNota>) applicationContext
					.getBean("loteNotaDialogoManutencaoBean");
			assertTrue(dialogo.getAutorizado());
			assertEquals("inclusao", dialogo.getModo());
			DocumentoEntradaSimples nota = (DocumentoEntradaSimples) dialogo.getDocumentoEntradaBean().getPojo();
			// as the note's page does when it opens for an inclusion
			dialogo.getHelperDocumento().limpa(nota);
			dialogo.getHelperDocumento().processaParaExibicao();
			nota.setNumero("4711");
			nota.setSerie("1");
			nota.setPessoa(fornecedor);
			nota.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
			nota.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
			nota.setDataEmissao(new Date());
			nota.setDataEntrada(new Date());
			// The total of 250.00 is the only amount typed; no items are added to this simple
			// note.
			nota.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal("250.00"));
			// Confirming the first note is what creates the lot, and getIdLote then holds its id.
			dialogo.confirmar();
			assertNotNull("O lote não foi criado.", dialogo.getIdLote());
		} finally {
			FacesMockUtil.cleanup();
		}
		LoteNotaConsultaBeanImpl<ConsultaLoteNotaFilter, LoteNota, ?> consulta = (LoteNotaConsultaBeanImpl<ConsultaLoteNotaFilter, LoteNota, ?>) applicationContext
				.getBean("loteNotaConsultaBean");
		// Consulted after the faces mock is gone. The expected single lot holding one note is the
		// lot just created.
		consulta.filtrar();
		assertEquals(1, consulta.getDadosConsulta().size());
		assertEquals(1, consulta.getDadosConsulta().get(0).getDetalhes().size());
		ConsultaLoteNotaFilter filtro = consulta.getFiltro();
		filtro.setDados(consulta.getDadosConsulta());
		// The consultation's own print bean is used, fed the rows found through setDados.
		GenericDialogoImpressaoBean<ConsultaLoteNotaFilter> impressao = (GenericDialogoImpressaoBean<ConsultaLoteNotaFilter>) consulta.getRelatorioBean();
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));
		// The lot belongs to the branch that filialNaSessao put in the session.
		assertEquals(filial, consulta.getDadosConsulta().get(0).getMestre().getFilial());
	}

	/**
	 * "Pesquisar" of the readjustment of prices by altered cost with both dates of the period left empty: the current
	 * month is searched.
	 */
	@SuppressWarnings("unchecked")
	public void testReajusteDePrecosPesquisadoComPeriodoVazio() {
		comoPagina(() -> {
			List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
			filialNaSessao();
			ReajustePrecoCustoAlteradoDialogoManutencaoBeanImpl<ReajustePrecoCustoAlteradoFilter, ?> reajuste = (ReajustePrecoCustoAlteradoDialogoManutencaoBeanImpl<ReajustePrecoCustoAlteradoFilter, ?>) applicationContext
					.getBean("reajustePrecoCustoAlteradoDialogoManutencaoBean");
			// NOTA_ENTRADA as the period type and a Periodo whose two dates are null stand for the
			// page's choice with both date fields empty.
			reajuste.getFiltro().setTipoPeriodo(TipoPeriodoReajuste.NOTA_ENTRADA);
			reajuste.getFiltro().setPeriodo(new Periodo());
			reajuste.executaConsulta();
			// executaConsulta fills in the start date itself and adds no message, which is how an
			// empty period is accepted.
			assertNotNull(String.valueOf(mensagens), reajuste.getFiltro().getPeriodo().getDataInicio());
			assertTrue(String.valueOf(mensagens), mensagens.isEmpty());
		});
	}

	/**
	 * The returns of the sales notes of the month whose orders have an item delivered today: the listing runs.
	 */
	@SuppressWarnings("unchecked")
	public void testDevolucoesDeNotaPelaDataDeEntregaListadas() {
		ConsultaVendasClienteFilter filtro = new ConsultaVendasClienteFilter();
		// The single branch FL001, in an array as the filter takes it.
		filtro.setFiliais(new Filial[] { ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001") });
		// The singleton list is copied into an ArrayList, so code that adds to or changes the
		// billing periods does not meet an immutable list.
		filtro.setPeriodoFaturamento(new ArrayList<Periodo>(Collections.singletonList(PeriodoUtil.mesCorrente())));
		filtro.setPdvExportadoParaEcf(PdvExportadoParaEcf.AMBOS);
		// Today's delivery date combined with the month's billing period. The assertion expects an
		// empty list, so the test checks that the query runs rather than what it finds.
		filtro.setDataEntregaPedido(DateUtil.getDataAtual());
		assertTrue(((DocumentoProprioEntradaBO<DocumentoProprioEntrada>) applicationContext.getBean("documentoProprioEntradaBO")).listaDevolucoesNota(filtro).isEmpty());
	}

	/**
	 * The ICMS ST and FEM calculation of a branch without entry notes in the month: the report's query runs and the print
	 * says there is nothing to print.
	 */
	@SuppressWarnings("unchecked")
	public void testApuracaoStFemSemNotasNadaImprime() throws Exception {
		GenericDialogoImpressaoBean<ApuracaoStFemFilter> impressao = (GenericDialogoImpressaoBean<ApuracaoStFemFilter>) applicationContext.getBean("relatorioApuracaoStFemBean");
		// The filter comes from the print bean itself, so the report receives the object the
		// dialog would pass.
		ApuracaoStFemFilter filtro = impressao.getFiltro();
		filtro.setFilial(filialNaSessao());
		filtro.setPeriodo(PeriodoUtil.mesCorrente());
		try {
			impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), new ByteArrayOutputStream());
			// fail throws an AssertionFailedError, which is an Error and not an Exception. The
			// catch below does not take it, so a print that succeeds still fails the test.
			fail("A apuração sem notas foi impressa.");
		} catch (Exception e) {
			// String.valueOf keeps a null message from throwing; the text is then just null, which
			// lacks the expected words.
			assertTrue(String.valueOf(e.getMessage()), String.valueOf(e.getMessage()).contains("Não foi encontrado nenhum dado"));
		}
	}
	/**
	 * An own entry note of two products typed on its dialog (a manual note, series "U", its key field left empty as the
	 * page posts it) and "Salvar e faturar" pressed in a request of its own: the note is stored, billed, and each item
	 * enters the stock. A second note typed on the same page in the same login and saved with Confirmar; then, from the
	 * search, each note consulted and the second one altered, the page rendered as Facelets renders it with the typed
	 * items (the billed one may not be altered, by the first commit's rule).
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentoProprioDeEntradaComDoisItensSalvoEFaturado() {
		// The fixture is made and committed before the try, so the finally block always has its
		// array to delete. The notes typed below refer to it.
		final Object[] dados = dadosDaNotaDeEntrada();
		// A one-slot array lets digitaNotaPropria and the lambdas share the dialog bean, since a
		// lambda cannot assign a local variable.
		final GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?>[] dialogo = new GenericDialogoManutencaoBean[1];
		try {
			digitaNotaPropria(dialogo, dados, "4712", 2);
			// Kept outside the step so that, afterwards, the test can read the id that faturar
			// writes into this request.
			final Map<String, Object> requisicao = new HashMap<String, Object>();
			comoPagina(() -> {
				DocumentoProprioEntrada nota = dialogo[0].getPojo();
				assertEquals(2, nota.getItens().size());
				pagina(requisicao);
				// faturar both saves and bills. nfe.confirmar is its success outcome, and the note
				// gets its id from being stored.
				assertEquals("nfe.confirmar", ((DocumentoProprioEntradaDialogoManutencaoBeanImpl<DocumentoProprioEntrada>) dialogo[0]).faturar());
				assertNotNull("A nota não foi gravada.", nota.getId());
			});
			// a note id that does not exist: the DANFE answers the code's message
			try {
				((DocumentoProprioEntradaCadastroFacade<?>) applicationContext.getBean("documentoProprioEntradaCadastroFacade")).validaImpressaoNota(-1L);
				fail("A nota inexistente foi impressa.");
			} catch (ValidationException e) {
				assertEquals("Nota fiscal não encontrada.", e.getMessage());
			}
			comoPagina(() -> {
				// The first column is the billing flag. The second counts the stock links of the
				// note's items, one per item, so two items give 2.
				Object[] nota = (Object[]) sessao().createSQLQuery("select e.faturado, (select count(*) from itemnotaentradaestoque ie join itemnota i on i.id = ie.itemnota_id where i.nota_id = d.id) from documentofiscal d join documentoentrada e on e.id = d.id where d.numero = '4712'").uniqueResult();
				assertEquals(Boolean.TRUE, nota[0]);
				assertEquals(2, ((Number) nota[1]).intValue());
			});
			// the stored note's DANFE from both its pages (the id that faturar leaves in the request it forwards, and the search's
			// link) and the search of the price adjustment, each its own request
			final Long idNota = (Long) novaTransacao(status -> sessao().createQuery("select id from DocumentoProprioEntrada where numero = '4712'").uniqueResult());
			assertEquals(idNota, requisicao.get("idNotaEntrada"));
			// the web application's context, where the DANFE's issuer finds the NF-e 4.00 rules
			GenericWebApplicationContext web = new GenericWebApplicationContext();
			web.setParent(applicationContext);
			web.refresh();
			// A proxy ServletContext: boolean methods answer false, int methods 0 and every other
			// method null. A null returned for a primitive return type would make the proxy throw,
			// so those two types get real values.
			ServletContext servlet = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ServletContext.class },
					(proxy, metodo, args) -> metodo.getReturnType() == boolean.class ? Boolean.FALSE : metodo.getReturnType() == int.class ? (Object) 0 : null);
			// initWebApplicationContext registers web as the current web application context,
			// where code that asks ContextLoader finds it.
			new ContextLoader(web).initWebApplicationContext(servlet);
			// Both DANFE dialogs are checked the same way, one request each.
			for (final String danfe : new String[] { "danfeEntradaDialogoImpressaoBean", "danfeEntradaDiretoDialogoImpressaoBean" }) {
				comoPagina(() -> {
					((AbstractApplicationContext) applicationContext).getBeanFactory().registerScope("request", new SimpleThreadScope());
					// "Imprimir" posts the note's id (the page's hidden field; the search's link likewise)
					pagina(new HashMap<String, Object>(java.util.Collections.singletonMap("idNotaEntrada", String.valueOf(idNota))));
					try {
						// The request scope registered just before is a new, empty
						// SimpleThreadScope, so this bean is created in this step and takes the
						// note's id from this request's parameter. The string parameter comes back
						// as the Long idNota.
						GenericDialogoImpressaoBean<DanfeEntradaFilter> impressao = (GenericDialogoImpressaoBean<DanfeEntradaFilter>) applicationContext.getBean(danfe);
						assertEquals(idNota, impressao.getFiltro().getDocumentoEntradaId());
						// imprimePdf checks that the print starts with the PDF header.
						assertTrue(danfe, imprimePdf(impressao));
					} finally {
						FacesMockUtil.cleanup();
					}
				});
			}
			// Undoes the registration that initWebApplicationContext made for the proxy servlet
			// context.
			new ContextLoader().closeWebApplicationContext(servlet);
			comoPagina(() -> {
				ReajustePrecoCustoAlteradoDialogoManutencaoBeanImpl<ReajustePrecoCustoAlteradoFilter, ?> reajuste = (ReajustePrecoCustoAlteradoDialogoManutencaoBeanImpl<ReajustePrecoCustoAlteradoFilter, ?>) applicationContext
						.getBean("reajustePrecoCustoAlteradoDialogoManutencaoBean");
				reajuste.getFiltro().setTipoPeriodo(TipoPeriodoReajuste.NOTA_ENTRADA);
				// The current month contains the note just billed.
				reajuste.getFiltro().setPeriodo(PeriodoUtil.mesCorrente());
				reajuste.executaConsulta();
				// searched, with the period type the page offers; an own entry note is in no lot, whose notes it lists
				assertTrue(reajuste.getConsultou());
				assertTrue(reajuste.getDadosConsulta().isEmpty());
			});
			// The second note, 4713, has one item and is typed by the same session-scoped dialog
			// that billed 4712.
			digitaNotaPropria(dialogo, dados, "4713", 1);
			comoPagina(() -> {
				List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
				assertEquals(String.valueOf(mensagens), "confirmacaoInclusao", dialogo[0].confirmar());
			});
			// One session-scoped search bean serves every step below.
			final DocumentoProprioEntradaPesquisaBeanImpl<DocumentoProprioEntrada, ?> pesquisa = (DocumentoProprioEntradaPesquisaBeanImpl<DocumentoProprioEntrada, ?>) applicationContext.getBean("documentoProprioEntradaPesquisaBean");
			// 4713 comes twice because each of its passes ends by appending to the observation,
			// and the final check counts the appends.
			for (final String numero : new String[] { "4712", "4713", "4713" }) {
				for (final String acao : new String[] { "consultar", "alterar" }) {
					comoPagina(() -> {
						Map<String, Object> pedido = new HashMap<String, Object>();
						List<FacesMessage> mensagens = pagina(pedido);
						pesquisa.reiniciaConsulta();
						pesquisa.executaConsulta();
						// The row with the number becomes the selection; if none matches, the
						// earlier selection stays.
						for (DocumentoProprioEntrada linha : pesquisa.getDadosPesquisa()) {
							if (numero.equals(linha.getNumero())) {
								pesquisa.setPojoSelecionado(linha);
							}
						}
						// A null outcome means the action was refused and no page follows.
						String destino = acao.equals("consultar") ? pesquisa.consultar() : pesquisa.alterar();
						if (destino == null) {
							// a billed note
							assertEquals("4712", numero);
							StringBuilder texto = new StringBuilder();
							for (FacesMessage mensagem : mensagens) {
								texto.append(mensagem.getSummary()).append(' ');
							}
							assertTrue(texto.toString(), texto.indexOf("Esta nota está faturada") >= 0);
							// Ends this step only; the loops go on with the next action.
							return;
						}
						// the search's forward to the note's page
						Map<String, Object> pagina = PaginaMockUtil.renderiza(applicationContext, "documentofiscal/documentoProprioEntrada.xhtml", true, pedido, pedido,
								new HashMap<String, Object>());
						assertEquals(String.valueOf(mensagens), acao.equals("consultar") ? "consulta" : "alteracao", pagina.get("modo"));
						// The dialog bean the page fills is the one digitaNotaPropria used, now
						// holding the note opened from the search.
						assertEquals(numero, dialogo[0].getPojo().getNumero());
					});
				}
				// Only 4713 is altered further; 4712 is billed and its Alterar is refused.
				if (numero.equals("4713")) {
					comoPagina(() -> {
						List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
						// the observation stored by the previous alteration, with more typed
						dialogo[0].getPojo().setObservacao(NullUtil.stringNotNull(dialogo[0].getPojo().getObservacao()) + "Conferida. ");
						// First pass: no observation yet, stringNotNull gives an empty text, and
						// the result is Conferida. followed by a space. The second pass reopens
						// the stored note and appends again.
						assertEquals(String.valueOf(mensagens), "confirmacaoAlteracao", dialogo[0].confirmar());
					});
				}
			}
			// Two 4713 passes, each adding Conferida. and a space to the stored text, give
			// Conferida. Conferida. with a trailing space.
			assertEquals("Conferida. Conferida. ", novaTransacao(status -> sessao().createQuery("select observacao from DocumentoProprioEntrada where numero = '4713'").uniqueResult()));
		} finally {
			novaTransacao(status -> {
				// The stock movement ids are collected first, because they are reached through the
				// itemnotaentradaestoque rows deleted next.
				List<?> movimentos = sessao().createSQLQuery("select r.movimentoestoque_id from relacaomovimentoestoque r join itemnotaentradaestoque ie on ie.id = r.id join itemnota i on i.id = ie.itemnota_id join documentofiscal d on d.id = i.nota_id where d.numero = '4712'").list();
				sessao().createSQLQuery("delete from itemnotaentradaestoque where itemnota_id in (select i.id from itemnota i join documentofiscal d on d.id = i.nota_id where d.numero = '4712')").executeUpdate();
				// Skipped when there are no movements, as for a note never billed; the IN lists
				// below are built only with at least one id.
				if (!movimentos.isEmpty()) {
					// The links go before the movements they point at.
					sessao().createSQLQuery("delete from relacaomovimentoestoque where movimentoestoque_id in (:m)").setParameterList("m", movimentos).executeUpdate();
					sessao().createSQLQuery("delete from movimentoestoque where id in (:m)").setParameterList("m", movimentos).executeUpdate();
				}
				// The notes are deleted through the session, after their stock links.
				for (Object nota : sessao().createQuery("from DocumentoProprioEntrada where numero in ('4712', '4713')").list()) {
					sessao().delete(nota);
				}
				// The flush sends the note deletions before apagaDadosDaNotaDeEntrada removes the
				// supplier, operation and products the notes refer to.
				sessao().flush();
				// Called inside this transaction, because apagaDadosDaNotaDeEntrada works on the
				// bound session.
				apagaDadosDaNotaDeEntrada(dados);
				return null;
			});
		}
	}

	/**
	 * A sales-return note saved with Confirmar, with the cash movements of two return notes of the branch paid back the
	 * same day; its billing undone (as when its NF-e fails): its own movement goes, the other note's stays.
	 */
	@SuppressWarnings("unchecked")
	public void testFaturamentoDesfeitoDaDevolucaoApagaSoOSeuMovimentoDeCaixa() {
		final Object[] dados = dadosDaNotaDeEntrada();
		final GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?>[] dialogo = new GenericDialogoManutencaoBean[1];
		try {
			// Note 4791 with one item, stored by Confirmar without billing.
			digitaNotaPropria(dialogo, dados, "4791", 1);
			comoPagina(() -> {
				List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
				assertEquals(String.valueOf(mensagens), "confirmacaoInclusao", dialogo[0].confirmar());
			});
			final Long id = (Long) novaTransacao(status -> {
				// The stored note and the fixture's operation are loaded into this transaction, so
				// the operation's changes are written at commit.
				DocumentoProprioEntrada nota = (DocumentoProprioEntrada) sessao().createQuery("from DocumentoProprioEntrada where numero = '4791'").uniqueResult();
				OperacaoEntrada operacao = (OperacaoEntrada) sessao().get(OperacaoEntrada.class, ((OperacaoEntrada) dados[6]).getId());
				// The operation becomes a sales return that moves no stock.
				operacao.setDevolucaoVendas(true);
				operacao.setGeraEstoque(false);
				ContaCaixa conta = new ContaCaixa();
				conta.setContaCaixa("DEV4791");
				conta.setDescricao("Devolução de venda");
				conta.setDebitoCredito(ContaCaixa.DEBCRED_DEBITO);
				SubCaixa subCaixa = new SubCaixa();
				subCaixa.setDescricao("Devoluções");
				sessao().save(conta);
				sessao().save(subCaixa);
				// An opening balance of 100 on the note's issue date, in the new sub-cash.
				SaldoDiarioCaixa saldo = new SaldoDiarioCaixa();
				saldo.setDataSaldo(nota.getDataEmissao());
				saldo.setValorSaldo(100d);
				saldo.setFilial(filialNaSessao());
				saldo.setSubCaixa(subCaixa);
				saldo.setSaldoInicial(true);
				sessao().save(saldo);
				// Two cash movements of 20 dated on the note's issue date: DEV 4791 for this note
				// and DEV 4792 for another return.
				for (String numero : new String[] { "4791", "4792" }) {
					MovimentoCaixa movimento = new MovimentoCaixa();
					movimento.setContaCaixa(conta);
					movimento.setSubCaixa(subCaixa);
					movimento.setFilial(filialNaSessao());
					movimento.setNumeroDocOrigem("DEV " + numero);
					movimento.setValorMovimento(20d);
					movimento.setDataMovimento(nota.getDataEmissao());
					sessao().save(movimento);
				}
				// The note's id is carried out of this transaction for the next one.
				return nota.getId();
			});
			novaTransacao(status -> {
				DocumentoProprioEntradaBO<DocumentoProprioEntrada> bo = (DocumentoProprioEntradaBO<DocumentoProprioEntrada>) applicationContext.getBean("documentoProprioEntradaBO");
				// cancelaFaturamentoEnvio runs in a transaction of its own, on the note loaded
				// there.
				bo.cancelaFaturamentoEnvio(bo.buscaPeloId(id));
				return null;
			});
			// Of the two movements only DEV 4792 must remain; the list is compared with exactly
			// that one element.
			assertEquals(Collections.singletonList("DEV 4792"), novaTransacao(status -> sessao().createQuery("select numeroDocOrigem from MovimentoCaixa where numeroDocOrigem in ('DEV 4791', 'DEV 4792')").list()));
		} finally {
			novaTransacao(status -> {
				// Deleted in dependency order: movements, balance, sub-cash and account, then the
				// note and the fixture.
				sessao().createQuery("delete from MovimentoCaixa where numeroDocOrigem in ('DEV 4791', 'DEV 4792')").executeUpdate();
				sessao().createQuery("delete from SaldoDiarioCaixa where subCaixa.id in (select s.id from SubCaixa s where s.descricao = 'Devoluções')").executeUpdate();
				sessao().createQuery("delete from SubCaixa where descricao = 'Devoluções'").executeUpdate();
				sessao().createQuery("delete from ContaCaixa where contaCaixa = 'DEV4791'").executeUpdate();
				for (Object nota : sessao().createQuery("from DocumentoProprioEntrada where numero = '4791'").list()) {
					sessao().delete(nota);
				}
				sessao().flush();
				apagaDadosDaNotaDeEntrada(dados);
				return null;
			});
		}
	}

	/**
	 * Two own entry notes, one after the other in one login, each typed and saved with Confirmar, then opened by Alterar
	 * of the search, its first item's row Alterar (the page rendered with the item's form, its units), the quantity
	 * changed and "Confirmar item", then "Salvar e faturar", each step its own request: the note is billed with its
	 * altered quantity in stock.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentoProprioDeEntradaSalvoAlteradoEFaturado() {
		final Object[] dados = dadosDaNotaDeEntrada();
		final GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?>[] dialogo = new GenericDialogoManutencaoBean[1];
		// Obtained once; as a session-scoped bean it is the same instance in every step.
		final DocumentoProprioEntradaPesquisaBeanImpl<DocumentoProprioEntrada, ?> pesquisa = (DocumentoProprioEntradaPesquisaBeanImpl<DocumentoProprioEntrada, ?>) applicationContext.getBean("documentoProprioEntradaPesquisaBean");
		try {
			// Two notes in a row check that the second is edited and billed in the same login just
			// like the first.
			for (final String numero : new String[] { "4714", "4715" }) {
				digitaNotaPropria(dialogo, dados, numero, 2);
				comoPagina(() -> {
					List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
					assertEquals(String.valueOf(mensagens), "confirmacaoInclusao", dialogo[0].confirmar());
				});
				// The item grid of the dialog's helper, taken after confirmar so that it belongs
				// to the stored note.
				final GrupoItemNotaHelperImpl<?, ?> grade = (GrupoItemNotaHelperImpl<?, ?>) ((DocumentoProprioEntradaHelperImpl<?, ?>) dialogo[0].getHelper()).getMestreDetalhe();
				// Four steps, one request each: open from the search, select the first row, change
				// its quantity, bill.
				for (int passo = 0; passo < 4; passo++) {
					final int vez = passo;
					comoPagina(() -> {
						Map<String, Object> pedido = new HashMap<String, Object>();
						List<FacesMessage> mensagens = pagina(pedido);
						if (vez == 0) {
							pesquisa.reiniciaConsulta();
							pesquisa.executaConsulta();
							for (DocumentoProprioEntrada linha : pesquisa.getDadosPesquisa()) {
								if (numero.equals(linha.getNumero())) {
									pesquisa.setPojoSelecionado(linha);
								}
							}
							assertNotNull(String.valueOf(mensagens), pesquisa.alterar());
						} else if (vez == 1) {
							// the first row's Alterar
							grade.setPojoSelecionado(grade.getItens().iterator().next());
							grade.alterar();
						} else if (vez == 2) {
							// The first item goes from quantity 2 to 3 while the other keeps 2, so
							// the stock received is 3 + 2 = 5.
							grade.getPojoAgrupado().setQuantidade(new BigDecimal("3"));
							grade.confirmar();
						} else {
							// the key field as the page posts it
							((DocumentoProprioEntradaDialogoManutencaoBeanImpl<DocumentoProprioEntrada>) dialogo[0]).setChaveAcessoTmp("");
							assertEquals(String.valueOf(mensagens), "nfe.confirmar", ((DocumentoProprioEntradaDialogoManutencaoBeanImpl<DocumentoProprioEntrada>) dialogo[0]).faturar());
							// Billing returns before the render. The other three steps render the
							// page and expect no message.
							return;
						}
						PaginaMockUtil.renderiza(applicationContext, "documentofiscal/documentoProprioEntrada.xhtml", true, pedido, pedido, new HashMap<String, Object>());
						assertTrue(String.valueOf(mensagens), mensagens.isEmpty());
					});
				}
				comoPagina(() -> {
					// The second column sums the quantities of the stock movements linked to the
					// note's items.
					Object[] nota = (Object[]) sessao().createSQLQuery("select e.faturado, (select sum(m.quantidade) from itemnotaentradaestoque ie join itemnota i on i.id = ie.itemnota_id join relacaomovimentoestoque r on r.id = ie.id join movimentoestoque m on m.id = r.movimentoestoque_id where i.nota_id = d.id) from documentofiscal d join documentoentrada e on e.id = d.id where d.numero = :numero")
							.setParameter("numero", numero).uniqueResult();
					assertEquals(Boolean.TRUE, nota[0]);
					// 3 for the altered item plus 2 for the other.
					assertEquals(5d, ((Number) nota[1]).doubleValue());
				});
			}
		} finally {
			novaTransacao(status -> {
				List<?> movimentos = sessao().createSQLQuery("select r.movimentoestoque_id from relacaomovimentoestoque r join itemnotaentradaestoque ie on ie.id = r.id join itemnota i on i.id = ie.itemnota_id join documentofiscal d on d.id = i.nota_id where d.numero in ('4714', '4715')").list();
				sessao().createSQLQuery("delete from itemnotaentradaestoque where itemnota_id in (select i.id from itemnota i join documentofiscal d on d.id = i.nota_id where d.numero in ('4714', '4715'))").executeUpdate();
				if (!movimentos.isEmpty()) {
					sessao().createSQLQuery("delete from relacaomovimentoestoque where movimentoestoque_id in (:m)").setParameterList("m", movimentos).executeUpdate();
					sessao().createSQLQuery("delete from movimentoestoque where id in (:m)").setParameterList("m", movimentos).executeUpdate();
				}
				for (Object nota : sessao().createQuery("from DocumentoProprioEntrada where numero in ('4714', '4715')").list()) {
					sessao().delete(nota);
				}
				sessao().flush();
				apagaDadosDaNotaDeEntrada(dados);
				return null;
			});
		}
	}

	/**
	 * An own entry note of series 1 with its typed key, each step its own request: "Salvar e faturar" refused for a row of a
	 * product of two grades and none chosen (the dialog has put the key on the note's NF-e), the row deleted, Confirmar
	 * stores the note with its key; Alterar of the search (the page showing the stored key) and "Salvar e faturar" bill it,
	 * its row in stock. A second note typed with that key is refused with the first commit's message.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentoProprioDeSerieUmComChaveAlteradoEFaturado() {
		// A typed 44-character access key used for both notes, so the second finds it already
		// stored.
		final String chave = "31261211222333000181550010000047161000047162";
		final Object[] dados = dadosDaNotaDeEntrada();
		novaTransacao(status -> {
			// A second grade of the second product, committed before typing, gives that product
			// two grades. Its row is typed without a grade, and faturar refuses it.
			RelacionamentoGrade segunda = new RelacionamentoGrade();
			segunda.setProduto((Produto) sessao().get(Produto.class, ((UnidadeItem) dados[9]).getItem().getId()));
			segunda.setDescricao("Segunda");
			segunda.setAtivo(true);
			return sessao().save(segunda);
		});
		final GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?>[] dialogo = new GenericDialogoManutencaoBean[1];
		final DocumentoProprioEntradaPesquisaBeanImpl<DocumentoProprioEntrada, ?> pesquisa = (DocumentoProprioEntradaPesquisaBeanImpl<DocumentoProprioEntrada, ?>) applicationContext.getBean("documentoProprioEntradaPesquisaBean");
		try {
			// 4716 goes through all five steps; 4717 only through the first, where its key is
			// refused.
			for (final String numero : new String[] { "4716", "4717" }) {
				digitaNotaPropria(dialogo, dados, numero, 2);
				final DocumentoProprioEntradaDialogoManutencaoBeanImpl<DocumentoProprioEntrada> nota = (DocumentoProprioEntradaDialogoManutencaoBeanImpl<DocumentoProprioEntrada>) dialogo[0];
				final GrupoItemNotaHelperImpl<?, ?> grade = (GrupoItemNotaHelperImpl<?, ?>) ((DocumentoProprioEntradaHelperImpl<?, ?>) nota.getHelper()).getMestreDetalhe();
				for (int passo = 0; passo < (numero.equals("4716") ? 5 : 1); passo++) {
					final int vez = passo;
					comoPagina(() -> {
						Map<String, Object> pedido = new HashMap<String, Object>();
						List<FacesMessage> mensagens = pagina(pedido);
						if (vez == 0) {
							nota.getPojo().setSerie("1");
							nota.setChaveAcessoTmp(chave);
							// Series 1 and the key are set before faturar, which then answers null
							// with a message.
							assertNull(nota.faturar());
							String mensagem = mensagens.get(0).getSummary();
							// 4716 fails on the row with no grade. 4717, typed after 4716 was
							// stored with this key, fails on the duplicate key.
							assertTrue(mensagem, mensagem.endsWith(numero.equals("4716") ? "Grade não pode ficar em branco." : "Já existe no sistema uma nota fiscal com a chave informada."));
							if (numero.equals("4716")) {
								// the dialog has put the key on the note's NF-e
								assertEquals(chave, nota.getPojo().getNotaFiscalEletronica().getChaveAcesso());
							}
							return;
						} else if (vez == 1) {
							// the row of two grades, its Excluir
							for (ItemNota linha : grade.getItens()) {
								// The row is matched by the second product's id, the product with
								// two grades.
								if (linha.getItem().getId().equals(((UnidadeItem) dados[9]).getItem().getId())) {
									grade.setPojoSelecionado(linha);
								}
							}
							// Deleting that row leaves one item of quantity 2.
							grade.excluir();
						} else if (vez == 2) {
							assertEquals(String.valueOf(mensagens), "confirmacaoInclusao", nota.confirmar());
							return;
						} else if (vez == 3) {
							pesquisa.reiniciaConsulta();
							pesquisa.executaConsulta();
							for (DocumentoProprioEntrada linha : pesquisa.getDadosPesquisa()) {
								if (numero.equals(linha.getNumero())) {
									pesquisa.setPojoSelecionado(linha);
								}
							}
							// Alterar of the search reopens the stored note, and the render after
							// it checks that the key field shows the stored key.
							assertNotNull(String.valueOf(mensagens), pesquisa.alterar());
						} else if (vez == 4) {
							// the key field as the page posts it
							nota.setChaveAcessoTmp(chave);
							assertEquals(String.valueOf(mensagens), "nfe.confirmar", nota.faturar());
							return;
						}
						Map<String, Object> pagina = PaginaMockUtil.renderiza(applicationContext, "documentofiscal/documentoProprioEntrada.xhtml", true, pedido, pedido, new HashMap<String, Object>());
						assertTrue(String.valueOf(mensagens), mensagens.isEmpty());
						// Steps 1 and 3 fall through to this render: no message, and the page's
						// chaveAcesso equals the key.
						assertEquals(chave, pagina.get("chaveAcesso"));
					});
				}
			}
			// uniqueResult expects one row. Only 4716 was stored, with its NF-e; a second stored
			// note would make it throw.
			Object[] notas = (Object[]) novaTransacao(status -> sessao().createSQLQuery("select d.numero, d.serie, n.chaveacesso, e.faturado, (select count(*) from itemnota i where i.nota_id = d.id), (select sum(m.quantidade) from itemnotaentradaestoque ie join itemnota i on i.id = ie.itemnota_id join relacaomovimentoestoque r on r.id = ie.id join movimentoestoque m on m.id = r.movimentoestoque_id where i.nota_id = d.id) from documentofiscal d join documentoentrada e on e.id = d.id join notafiscaleletronica n on n.id = d.notafiscaleletronica_id where d.numero in ('4716', '4717')").uniqueResult());
			assertEquals("4716", notas[0]);
			assertEquals("1", notas[1]);
			assertEquals(chave, notas[2]);
			assertEquals(Boolean.TRUE, notas[3]);
			// One item after the deletion, and 2 units in stock from its quantity of 2.
			assertEquals(1, ((Number) notas[4]).intValue());
			assertEquals(2d, ((Number) notas[5]).doubleValue());
		} finally {
			novaTransacao(status -> {
				List<?> movimentos = sessao().createSQLQuery("select r.movimentoestoque_id from relacaomovimentoestoque r join itemnotaentradaestoque ie on ie.id = r.id join itemnota i on i.id = ie.itemnota_id join documentofiscal d on d.id = i.nota_id where d.numero = '4716'").list();
				sessao().createSQLQuery("delete from itemnotaentradaestoque where itemnota_id in (select i.id from itemnota i join documentofiscal d on d.id = i.nota_id where d.numero = '4716')").executeUpdate();
				if (!movimentos.isEmpty()) {
					sessao().createSQLQuery("delete from relacaomovimentoestoque where movimentoestoque_id in (:m)").setParameterList("m", movimentos).executeUpdate();
					sessao().createSQLQuery("delete from movimentoestoque where id in (:m)").setParameterList("m", movimentos).executeUpdate();
				}
				for (Object nota : sessao().createQuery("from DocumentoProprioEntrada where numero in ('4716', '4717')").list()) {
					sessao().delete(nota);
				}
				sessao().flush();
				// the note's NF-e, each "Salvar e faturar" a new one
				sessao().createSQLQuery("delete from notafiscaleletronica where chaveacesso = :chave").setParameter("chave", chave).executeUpdate();
				apagaDadosDaNotaDeEntrada(dados);
				return null;
			});
		}
	}

	/**
	 * An own entry note typed on its dialog opened for inclusion, as its page types it, each step its own request: the
	 * header, then each product (quantity, price, CST and CFOP) and "Incluir item".
	 */
	private void digitaNotaPropria(final GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?>[] dialogo, final Object[] dados, final String numero, int itens) {
		// First request: the branch goes into the session and the dialog is opened for inclusion
		// into the shared array.
		comoPagina(() -> {
			filialNaSessao();
			dialogo[0] = abreParaInclusao("documentoProprioEntradaDialogoManutencaoBean", "resetarDialogo");
		});
		// Second request: the header, with series U and the fixture's supplier and operation.
		comoPagina(() -> {
			DocumentoProprioEntrada nota = dialogo[0].getPojo();
			nota.setNumero(numero);
			nota.setSerie("U");
			nota.setPessoa((Fornecedor) dados[5]);
			nota.setOperacao((OperacaoEntrada) dados[6]);
			nota.setDataEmissao(new Date());
			nota.setDataEntrada(new Date());
			((DocumentoProprioEntradaDialogoManutencaoBeanImpl<DocumentoProprioEntrada>) dialogo[0]).setChaveAcessoTmp("");
		});
		// dados holds the product units at 8 and 9, so itens can be 1 or 2.
		for (int i = 0; i < itens; i++) {
			final UnidadeItem unidade = (UnidadeItem) dados[8 + i];
			comoPagina(() -> {
				List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
				GrupoItemNotaHelperImpl<?, ?> grade = (GrupoItemNotaHelperImpl<?, ?>) ((DocumentoProprioEntradaHelperImpl<?, ?>) dialogo[0].getHelper()).getMestreDetalhe();
				// The product is set first, and getUnidades then loads its units as the page does
				// once a product is chosen; quantity and price come after.
				grade.getPojoAgrupado().setItem(unidade.getItem());
				grade.getUnidades();
				// Quantity 2 at 10.00 gives each item a total of 20.00.
				grade.getPojoAgrupado().setQuantidade(new BigDecimal("2"));
				grade.getPojoAgrupado().setPreco(new BigDecimal("10.00"));
				grade.getPojoAgrupado().setCst((CST) dados[1]);
				grade.getPojoAgrupado().setCfop((CFOP) dados[0]);
				// the ICMS base of a CST without ICMS
				grade.getPojoAgrupado().getIcm().setBasePerc(BigDecimal.ZERO);
				grade.incluir();
				// incluir must add the line without any message.
				assertTrue(String.valueOf(mensagens), mensagens.isEmpty());
			});
		}
	}

	/**
	 * The branch and a supplier in Belo Horizonte, with what an entry note of goods needs: a manual operation that puts the
	 * items in stock, the entry CFOP 1102, the CST 041 and two products of one unit and one grade. In order: CFOP, CST, CNAE,
	 * the supplier's legal person, the address, the supplier, the operation, the unit and the two products' units.
	 */
	private Object[] dadosDaNotaDeEntrada() {
		// Committed in its own transaction, so the screens' later steps and transactions see it.
		return (Object[]) novaTransacao(status -> {
			// the branch and the supplier in Belo Horizonte: the note's taxes go by their states
			Endereco endereco = new Endereco();
			endereco.setLogradouro("Rua da nota de entrada");
			endereco.setNumero("10");
			endereco.setBairro("Centro");
			Cep cep = new Cep();
			cep.setNumero("30110000");
			sessao().save(cep);
			endereco.setCep(cep);
			// The city is read by its IBGE code and must exist in the test data; otherwise
			// uniqueResult gives null.
			endereco.setCidade((Cidade) sessao().createQuery("from Cidade where codigoIBGE = 3106200").uniqueResult());
			sessao().save(endereco);
			Cnae cnae = new Cnae();
			cnae.setCodigoCnae("4781400");
			sessao().save(cnae);
			// The branch is loaded into this transaction, so the changes below are written at
			// commit.
			Filial filial = (Filial) sessao().get(Filial.class, filialNaSessao().getId());
			filial.setEndereco(endereco);
			filial.setCnae(cnae);
			filial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
			// the CNPJ of the branch, which the DANFE prints as the issuer's
			Juridica daFilial = new Juridica();
			daFilial.setCnpj("11444777000161");
			filial.setTipoPessoa(daFilial);
			Juridica juridica = new Juridica();
			juridica.setCnpj("11222333000181");
			sessao().save(juridica);
			Fornecedor fornecedor = new Fornecedor();
			fornecedor.setTipoPessoa(juridica);
			fornecedor.setEndereco(endereco);
			fornecedor.setCodigo("FNE1");
			fornecedor.setNome("Fornecedor da nota de entrada");
			OperacaoEntrada operacao = new OperacaoEntrada();
			operacao.setDescricao("Entrada de mercadoria manual");
			operacao.setAtivo(true);
			operacao.setNotaFiscalManual(true);
			operacao.setGeraEstoque(true);
			operacao.setGeraFinanceiro(false);
			operacao.setCalculaIcms(false);
			Unidade un = new Unidade();
			un.setUnidade("UNE");
			un.setDescricao("Unidade da nota de entrada");
			CFOP cfop = new CFOP();
			cfop.setCfop("1102");
			cfop.setDescricao("Compra para comercialização");
			cfop.setEs(EntradaSaida.ENTRADA);
			cfop.setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
			CST cst = new CST();
			cst.setCodigoCST("041");
			cst.setDescricao("Não tributada");
			// The supplier is saved before the operation, unit, CFOP and CST.
			for (Object objeto : new Object[] { fornecedor, operacao, un, cfop, cst }) {
				sessao().save(objeto);
			}
			// Slots 8 and 9 start empty and take the units of products PNE0 and PNE1 in the loop.
			// apagaDadosDaNotaDeEntrada walks the array backwards.
			Object[] criados = new Object[] { cfop, cst, cnae, juridica, endereco, fornecedor, operacao, un, null, null };
			for (int i = 0; i < 2; i++) {
				Produto produto = new Produto();
				produto.setCodigo("PNE" + i);
				produto.setDescricao("Produto da nota de entrada " + i);
				produto.setAtivo(true);
				produto.setProduzidoEscalaRelevante(true);
				// The product is saved before its UnidadeItem, which refers to it. The product's
				// own unit is set afterwards and written at commit.
				sessao().save(produto);
				UnidadeItem unidade = new UnidadeItem();
				unidade.setItem(produto);
				unidade.setUnidade(un);
				unidade.setFatorConversao(1d);
				sessao().save(unidade);
				produto.setUnidade(unidade);
				// One active grade per product, so a typed row has a single grade to take.
				RelacionamentoGrade grade = new RelacionamentoGrade();
				grade.setProduto(produto);
				grade.setDescricao("Única");
				grade.setAtivo(true);
				sessao().save(grade);
				criados[8 + i] = unidade;
			}
			return criados;
		});
	}

	/**
	 * Deletes, in a session of its own, what dadosDaNotaDeEntrada made.
	 */
	private void apagaDadosDaNotaDeEntrada(Object[] dados) {
		// Works on the session bound by its caller; each caller runs it inside novaTransacao.
		Filial filial = (Filial) sessao().get(Filial.class, filialNaSessao().getId());
		filial.setEndereco(null);
		filial.setCnae(null);
		filial.setRegimeTributario(null);
		// The branch's legal person set by dadosDaNotaDeEntrada is deleted before the reference to
		// it is dropped.
		if (filial.getTipoPessoa() != null) {
			sessao().delete(filial.getTipoPessoa());
			filial.setTipoPessoa(null);
		}
		// Products from last to first: the unit reference is dropped, complement rows and grades
		// are removed by query, and then the UnidadeItem and the product go.
		for (int i = dados.length - 1; i >= 8; i--) {
			Produto produto = (Produto) sessao().get(Produto.class, ((UnidadeItem) dados[i]).getItem().getId());
			produto.setUnidade(null);
			sessao().createSQLQuery("delete from complementoproduto where produto_id = :produto").setParameter("produto", produto.getId()).executeUpdate();
			sessao().createQuery("delete from RelacionamentoGrade where produto = :produto").setParameter("produto", produto).executeUpdate();
			// Flushes the cleared unit reference, so the product no longer points at the
			// UnidadeItem deleted next.
			sessao().flush();
			sessao().delete(sessao().get(UnidadeItem.class, ((Persistent) dados[i]).getId()));
			sessao().delete(produto);
			sessao().flush();
		}
		// The other entries in reverse order of the layout, so the supplier at 5 goes before the
		// address at 4 and the legal person at 3 it uses. An entity already gone reads back as
		// null and is skipped.
		for (int i = 7; i >= 0; i--) {
			Object atual = sessao().get(dados[i].getClass(), ((Persistent) dados[i]).getId());
			if (atual != null) {
				sessao().delete(atual);
				sessao().flush();
			}
		}
		// The CEP goes last, after the address that refers to it.
		sessao().createQuery("delete from Cep where numero = '30110000'").executeUpdate();
	}

	/**
	 * A recipient's manifest typed on its page and sent by its type button, each step its own request: the manifest is
	 * stored with its type and the NF-e task that sends it is started.
	 */
	@SuppressWarnings("unchecked")
	public void testManifestoDoDestinatarioGravadoEEnviado() {
		final ManifestoDestinatarioManutencaoBeanImpl<ManifestoDestinatario>[] dialogo = new ManifestoDestinatarioManutencaoBeanImpl[1];
		final String chave = "31261211222333000181550010000047121000047128";
		try {
			comoPagina(() -> {
				filialNaSessao();
				dialogo[0] = abreParaInclusao("manifestoDestinatarioManutencaoBean", "resetarDialogo");
			});
			comoPagina(() -> {
				dialogo[0].getPojo().setChaveAcesso(chave);
				// confirmarCienciaEmissao stores the manifest and starts the sending task; a null
				// outcome would mean it was refused.
				assertNotNull(dialogo[0].confirmarCienciaEmissao());
				// A task number above 0 shows the task was started.
				assertTrue(((AbstractPopupManifestoDestHelperImpl) dialogo[0].getManifestoDestHelper()).getNumeroTarefa() > 0);
			});
			// The stored type is the enum constant's name.
			comoPagina(() -> assertEquals(TipoManifestoDestinatario.CIENCIA_OPERACAO.name(),
					sessao().createSQLQuery("select tipo from manifestodestinatario where chaveacesso = :chave").setParameter("chave", chave).uniqueResult()));
		} finally {
			// Deleted in a committed transaction whatever the test's outcome.
			novaTransacao(status -> sessao().createSQLQuery("delete from manifestodestinatario where chaveacesso = :chave").setParameter("chave", chave).executeUpdate());
		}
	}

	/**
	 * "Importar arquivo" of the IBPT table opened in a request after the one that put the branch in the session: the
	 * popup shows the state of the branch's address, which the import gives its rows; a CSV of two NCMs is then imported.
	 */
	@SuppressWarnings("unchecked")
	public void testImportacaoIBPTComOEstadoDaFilial() {
		// The address is committed before the steps, so the popup's own reads find it.
		final Long endereco = (Long) novaTransacao(status -> {
			Endereco novo = new Endereco();
			novo.setLogradouro("Rua da tabela IBPT");
			novo.setCidade((Cidade) sessao().createQuery("from Cidade where codigoIBGE = 3106200").uniqueResult());
			sessao().save(novo);
			((Filial) sessao().get(Filial.class, filialNaSessao().getId())).setEndereco(novo);
			return novo.getId();
		});
		try {
			// A request that only sets the branch, so the popup opens in a later one.
			comoPagina(() -> filialNaSessao());
			comoPagina(() -> {
				PopupUploadTabelaIBPTHelperImpl popup = (PopupUploadTabelaIBPTHelperImpl) ((ImportacaoIBPTPesquisaBeanImpl<?>) applicationContext
						.getBean("importacaoIBPTPesquisaBean")).getHelperPopup();
				popup.exibir();
				// The UF MG comes from the city of the branch's address.
				assertEquals("MG", popup.getEstado().getUf());
			});
			// a CSV of two NCMs chosen in the popup and imported
			final byte[] csv = ("codigo;ex;tipo;descricao;nacionalfederal;importadosfederal;estadual;municipal;vigenciainicio;vigenciafim;chave;versao;fonte\n"
					+ "01012100;;0;Cavalos reprodutores;4.20;6.20;18.00;0.00;01/01/2026;31/12/2027;AB12;T61.1;IBPT\n"
					+ "01012900;;0;Outros cavalos;4.20;6.20;18.00;0.00;01/01/2026;31/12/2027;AB12;T61.1;IBPT\n").getBytes();
			// A new step asks for the same session-scoped bean, which still holds the popup opened
			// before. The CSV is a header plus two rows of 13 semicolon-separated fields, version
			// T61.1.
			comoPagina(() -> {
				PopupUploadTabelaIBPTHelperImpl popup = (PopupUploadTabelaIBPTHelperImpl) ((ImportacaoIBPTPesquisaBeanImpl<?>) applicationContext
						.getBean("importacaoIBPTPesquisaBean")).getHelperPopup();
				// A proxy UploadedFile: getName answers ibpt.csv, getInputStream a fresh stream
				// over the CSV bytes, and every other method null.
				popup.setUpload((UploadedFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { UploadedFile.class },
						(proxy, metodo, args) -> metodo.getName().equals("getName") ? "ibpt.csv"
								: metodo.getName().equals("getInputStream") ? new java.io.ByteArrayInputStream(csv) : null));
				popup.confirmar();
			});
			// Two rows of version T61.1 with state MG, one per NCM, each given the branch's state.
			comoPagina(() -> assertEquals(2, ((Number) sessao().createQuery("select count(*) from TabelaIBPT where versao = 'T61.1' and estado.uf = 'MG'").uniqueResult()).intValue()));
		} finally {
			novaTransacao(status -> {
				// The rows go first; then the branch's address is dropped and deleted.
				sessao().createQuery("delete from TabelaIBPT where versao = 'T61.1'").executeUpdate();
				((Filial) sessao().get(Filial.class, filialNaSessao().getId())).setEndereco(null);
				sessao().flush();
				sessao().delete(sessao().get(Endereco.class, endereco));
				return null;
			});
		}
	}

	/**
	 * "Importar arquivo" of the IBPT table with a CSV whose two NCMs have a blank line between them: the import is refused
	 * and no row is stored.
	 */
	public void testImportacaoIBPTComLinhaEmBrancoRecusada() {
		final Long endereco = (Long) novaTransacao(status -> {
			Endereco novo = new Endereco();
			novo.setLogradouro("Rua da tabela IBPT");
			novo.setCidade((Cidade) sessao().createQuery("from Cidade where codigoIBGE = 3106200").uniqueResult());
			sessao().save(novo);
			((Filial) sessao().get(Filial.class, filialNaSessao().getId())).setEndereco(novo);
			return novo.getId();
		});
		try {
			comoPagina(() -> filialNaSessao());
			// A blank line sits between the two rows, and version T61.2 keeps these rows and this
			// cleanup apart from the other IBPT test's.
			final byte[] csv = ("codigo;ex;tipo;descricao;nacionalfederal;importadosfederal;estadual;municipal;vigenciainicio;vigenciafim;chave;versao;fonte\n"
					+ "01012100;;0;Cavalos reprodutores;4.20;6.20;18.00;0.00;01/01/2026;31/12/2027;AB12;T61.2;IBPT\n\n"
					+ "01012900;;0;Outros cavalos;4.20;6.20;18.00;0.00;01/01/2026;31/12/2027;AB12;T61.2;IBPT\n").getBytes();
			comoPagina(() -> {
				PopupUploadTabelaIBPTHelperImpl popup = (PopupUploadTabelaIBPTHelperImpl) ((ImportacaoIBPTPesquisaBeanImpl<?>) applicationContext
						.getBean("importacaoIBPTPesquisaBean")).getHelperPopup();
				// Here exibir and the upload happen in the same request.
				popup.exibir();
				popup.setUpload((UploadedFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { UploadedFile.class },
						(proxy, metodo, args) -> metodo.getName().equals("getName") ? "ibpt.csv"
								: metodo.getName().equals("getInputStream") ? new java.io.ByteArrayInputStream(csv) : null));
				popup.confirmar();
			});
			// No row of T61.2 is stored: the blank line refuses the whole file, the valid first
			// row included.
			comoPagina(() -> assertEquals(0, ((Number) sessao().createQuery("select count(*) from TabelaIBPT where versao = 'T61.2'").uniqueResult()).intValue()));
		} finally {
			novaTransacao(status -> {
				sessao().createQuery("delete from TabelaIBPT where versao = 'T61.2'").executeUpdate();
				((Filial) sessao().get(Filial.class, filialNaSessao().getId())).setEndereco(null);
				sessao().flush();
				sessao().delete(sessao().get(Endereco.class, endereco));
				return null;
			});
		}
	}

	/**
	 * A lot of one simple note made through the note's dialog, finalized by "Finalizar lote" of the lot's page and its
	 * finalization cancelled on the cancellation page (the lot found by the note's number), each step its own request.
	 */
	@SuppressWarnings("unchecked")
	public void testLoteFinalizadoECanceladoPelasPaginas() throws Exception {
		// The settings bean is read directly, to check the document type the page stores and to
		// clear it afterwards.
		final ParametroDocumentoFiscalEntrada parametro = (ParametroDocumentoFiscalEntrada) applicationContext.getBean("parametroDocumentoFiscalEntrada");
		final Object[] dados = (Object[]) novaTransacao(status -> {
			Fornecedor novo = new Fornecedor();
			novo.setCodigo("FLT1");
			novo.setNome("Fornecedor do lote");
			sessao().save(novo);
			// an operation that bills payables, of the branch's document type for notes
			OperacaoEntrada operacao = new OperacaoEntrada();
			operacao.setDescricao("Entrada com financeiro");
			operacao.setAtivo(true);
			operacao.setGeraEstoque(false);
			operacao.setGeraFinanceiro(true);
			sessao().save(operacao);
			TipoDocumento tipo = new TipoDocumento();
			tipo.setTipoDocto("NFL");
			tipo.setDescricao("Nota fiscal do lote");
			tipo.setTipo(AmbasReceberPagar.PAGAR);
			sessao().save(tipo);
			return new Object[] { novo, operacao, tipo };
		});
		final Fornecedor fornecedor = (Fornecedor) dados[0];
		// the branch's payable type of the notes typed in the field of the settings page, then Confirmar, each its own request
		final ParametroDocumentoFiscalDialogoBean parametros = (ParametroDocumentoFiscalDialogoBean) applicationContext.getBean("parametroDocumentoFiscalDialogoBean");
		// The settings page is prepared in one request and confirmed in the next.
		comoPagina(() -> {
			filialNaSessao();
			parametros.inicializaPojoAux();
		});
		comoPagina(() -> {
			pagina(new HashMap<String, Object>());
			parametros.setTipoDocumentoNF((TipoDocumento) dados[2]);
			parametros.confirmar();
		});
		// getTipoDocumentoNF for the branch must return the type just confirmed.
		comoPagina(() -> assertEquals(dados[2], parametro.getTipoDocumentoNF(filialNaSessao())));
		// Counts the supplier's payables of value 80, the note total typed below. Finalizing
		// creates one, and cancelling the finalization takes it away.
		final String pagar = "select count(*) from DocumentoPagar where pessoa.id = " + fornecedor.getId() + " and valorOriginal = 80";
		// One slot filled inside a step and read after it.
		final Long[] lote = new Long[1];
		try {
			comoPagina(() -> {
				filialNaSessao();
				// registraFaces opens the lot dialog with resetNota and the incluir action, the
				// attributes the earlier lot test scripts by hand.
				registraFaces("resetNota");
				try {
					LoteNotaDialogoManutencaoBeanImpl<LoteNota> dialogo = (LoteNotaDialogoManutencaoBeanImpl<LoteNota>) applicationContext.getBean("loteNotaDialogoManutencaoBean");
					assertEquals("inclusao", dialogo.getModo());
					DocumentoEntradaSimples nota = (DocumentoEntradaSimples) dialogo.getDocumentoEntradaBean().getPojo();
					dialogo.getHelperDocumento().limpa(nota);
					dialogo.getHelperDocumento().processaParaExibicao();
					nota.setNumero("4713");
					nota.setSerie("1");
					nota.setPessoa(fornecedor);
					nota.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
					nota.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
					nota.setDataEmissao(new Date());
					nota.setDataEntrada(new Date());
					nota.setOperacao((OperacaoEntrada) dados[1]);
					// 80.00 is the value the payables query counts.
					nota.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal("80.00"));
					dialogo.confirmar();
					lote[0] = dialogo.getIdLote();
				} finally {
					FacesMockUtil.cleanup();
				}
			});
			assertNotNull("O lote não foi criado.", lote[0]);
			// the lot's consultation, then its print in a request of its own
			final LoteNotaConsultaBeanImpl<ConsultaLoteNotaFilter, LoteNota, ?>[] consulta = new LoteNotaConsultaBeanImpl[1];
			comoPagina(() -> {
				consulta[0] = (LoteNotaConsultaBeanImpl<ConsultaLoteNotaFilter, LoteNota, ?>) applicationContext.getBean("loteNotaConsultaBean");
				consulta[0].filtrar();
			});
			comoPagina(() -> {
				ConsultaLoteNotaFilter filtro = consulta[0].getFiltro();
				filtro.setDados(consulta[0].getDadosConsulta());
				GenericDialogoImpressaoBean<ConsultaLoteNotaFilter> impressao = (GenericDialogoImpressaoBean<ConsultaLoteNotaFilter>) consulta[0].getRelatorioBean();
				// The filter holding the rows is set on the print bean, because imprimePdf prints
				// the bean's own filter.
				impressao.setFiltro(filtro);
				assertTrue(imprimePdf(impressao));
			});
			comoPagina(() -> {
				// registraFaces still sends the incluir action, with an attribute named semReset
				// instead of a reset flag.
				registraFaces("semReset");
				try {
					LoteNotaPesquisaBeanImpl<LoteNota> pagina = (LoteNotaPesquisaBeanImpl<LoteNota>) applicationContext.getBean("loteNotaPesquisaBean");
					// The lot id as a string, as the page posts it.
					pagina.setIdLoteSelecionado(String.valueOf(lote[0]));
					assertEquals("finalizaLoteNota", pagina.finalizaLoteNotaEspecifico());
				} finally {
					FacesMockUtil.cleanup();
				}
			});
			// Finalizing created the one payable of 80.
			comoPagina(() -> assertEquals(1L, ((Number) sessao().createQuery(pagar).uniqueResult()).longValue()));
			// the finalized lot is refused by the deletion, and stays
			comoPagina(() -> {
				registraFaces("semReset");
				try {
					LoteNotaPesquisaBeanImpl<LoteNota> pagina = (LoteNotaPesquisaBeanImpl<LoteNota>) applicationContext.getBean("loteNotaPesquisaBean");
					pagina.setIdLoteSelecionado(String.valueOf(lote[0]));
					// apagaLote on a finalized lot; the next step checks the row is still there.
					pagina.apagaLote();
				} finally {
					FacesMockUtil.cleanup();
				}
			});
			comoPagina(() -> assertNotNull("O lote finalizado foi excluído.", sessao().get(LoteNota.class, lote[0])));
			// the cost recalculation of the month's entries, on its worker, its end seen in a later request
			final RecalculoPrecoCustoBean recalculo = (RecalculoPrecoCustoBean) applicationContext.getBean("recalculoPrecoCustoBean");
			comoPagina(() -> {
				recalculo.getFiltro().setPeriodoEntrada(PeriodoUtil.mesCorrente());
				recalculo.confirmar();
			});
			final BackgroundDownloadHelper tarefa = recalculo.getBackgroundDownloadHelper();
			// Polls every 200 ms for up to 60 s while the worker is busy. The loop ends on
			// whichever comes first, and the checks below then tell the cases apart.
			for (long limite = System.currentTimeMillis() + 60000; tarefa.getEmProcessamento() && System.currentTimeMillis() < limite;) {
				Thread.sleep(200);
			}
			// verificar runs in a later request, as the page's poll would.
			comoPagina(() -> recalculo.getBackgroundDownloadHelper().verificar());
			// The same helper must still be in place after verificar.
			assertSame("O recálculo falhou.", tarefa, recalculo.getBackgroundDownloadHelper());
			// A position of at least 1 shows the worker advanced.
			assertTrue(tarefa.getStatus().getPosicao() >= 1);
			comoPagina(() -> {
				CancelamentoLoteNFEntradaDialogoBeanImpl<LoteNota> cancelamento = (CancelamentoLoteNFEntradaDialogoBeanImpl<LoteNota>) applicationContext
						.getBean("cancelamentoLoteNFEntradaDialogoBean");
				cancelamento.limpar();
				// The lot is found by note number 4713, and exactly one lot must match.
				cancelamento.setNumeroNota("4713");
				cancelamento.filtrar();
				assertEquals(1, cancelamento.getListaDeLotes().size());
				cancelamento.setIdLote(lote[0]);
				cancelamento.executaCancelamentoFinalizacao();
				// After the cancellation, the list of lots is empty.
				assertTrue(cancelamento.getListaDeLotes().isEmpty());
			});
			// finalizado is false again, and the next check finds the payable gone with a count of
			// 0.
			comoPagina(() -> assertEquals(Boolean.FALSE, sessao().createSQLQuery("select finalizado from lotenota where id = :id").setParameter("id", lote[0]).uniqueResult()));
			comoPagina(() -> assertEquals(0L, ((Number) sessao().createQuery(pagar).uniqueResult()).longValue()));
		} finally {
			// Clearing the document type in a step restores the branch's setting for later tests.
			comoPagina(() -> parametro.setTipoDocumentoNF(null, filialNaSessao()));
			novaTransacao(status -> {
				if (lote[0] != null) {
					LoteNota gravado = (LoteNota) sessao().get(LoteNota.class, lote[0]);
					// The notes are copied before the lot is deleted, and are deleted after the
					// flush.
					List<DocumentoEntrada> notas = new ArrayList<DocumentoEntrada>(gravado.getDocumentos());
					sessao().delete(gravado);
					sessao().flush();
					for (DocumentoEntrada nota : notas) {
						sessao().delete(nota);
					}
					sessao().flush();
				}
				// Supplier, operation and document type go last, once no note or lot refers to
				// them.
				sessao().delete(sessao().get(Fornecedor.class, fornecedor.getId()));
				sessao().delete(sessao().get(OperacaoEntrada.class, ((Persistent) dados[1]).getId()));
				sessao().delete(sessao().get(TipoDocumento.class, ((Persistent) dados[2]).getId()));
				return null;
			});
		}
	}

	/**
	 * The lot page opened anew (the menu's "Novo lote de notas", then its "Novo lote", redirected), each time in a request
	 * that is no postback and so resets the page: "Incluir nota simples" opens the note's dialog in that request, the note is
	 * typed and confirmed in the next; two lots in one login, each with its own note; "Abrir" of the first lot in the lots'
	 * consultation shows its note.
	 */
	@SuppressWarnings("unchecked")
	public void testDoisLotesNaMesmaSessaoCadaUmComASuaNota() {
		// The committed supplier is returned and used by both notes.
		final Fornecedor fornecedor = (Fornecedor) novaTransacao(status -> {
			Fornecedor novo = new Fornecedor();
			novo.setCodigo("FLT2");
			novo.setNome("Fornecedor dos dois lotes");
			sessao().save(novo);
			return novo;
		});
		final LoteNotaPesquisaBeanImpl<LoteNota> lote = (LoteNotaPesquisaBeanImpl<LoteNota>) applicationContext.getBean("loteNotaPesquisaBean");
		final LoteNotaDialogoManutencaoBeanImpl<LoteNota> dialogo = (LoteNotaDialogoManutencaoBeanImpl<LoteNota>) applicationContext.getBean("loteNotaDialogoManutencaoBean");
		final Long[] lotes = new Long[2];
		try {
			for (int i = 0; i < 2; i++) {
				final int vez = i;
				// Before the second lot, novoLote is pressed; its outcome novoLote is the
				// redirect.
				if (vez == 1) {
					comoPagina(() -> {
						pagina(new HashMap<String, Object>());
						assertEquals("novoLote", lote.novoLote());
					});
				}
				comoPagina(() -> {
					filialNaSessao();
					// Each lot starts from a page opened anew with no idSelecionado. An empty note
					// list shows no earlier lot was carried over.
					pagina(aberturaDoLote(null));
					assertTrue("A página abriu um lote anterior.", lote.getDocumentosSimples().isEmpty());
				});
				comoPagina(() -> {
					pagina(new HashMap<String, Object>());
					// simples chooses the simple note. incluirDocumento returns the dialog's
					// outcome, and the dialog is in inclusion mode with no lot yet.
					lote.setTipoDocumentoSelecionado("simples");
					assertEquals("manutencaoSimples", lote.incluirDocumento());
					assertTrue(dialogo.getAutorizado());
					assertEquals("inclusao", dialogo.getModo());
					assertNull(dialogo.getIdLote());
					dialogo.getHelperDocumento().limpa(dialogo.getDocumentoEntradaBean().getPojo());
					dialogo.getHelperDocumento().processaParaExibicao();
				});
				comoPagina(() -> {
					List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
					DocumentoEntradaSimples nota = (DocumentoEntradaSimples) dialogo.getDocumentoEntradaBean().getPojo();
					// Numbers 4720 and 4721, with a total of 30.00 each.
					nota.setNumero("472" + vez);
					nota.setSerie("1");
					nota.setPessoa(fornecedor);
					nota.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
					nota.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
					nota.setDataEmissao(new Date());
					nota.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal("30.00"));
					assertEquals(String.valueOf(mensagens), "confirmacaoInclusao", dialogo.confirmar());
					// Each confirm creates its own lot, so the two ids must differ.
					lotes[vez] = dialogo.getIdLote();
				});
			}
			assertNotNull(lotes[0]);
			assertFalse("A segunda nota entrou no primeiro lote.", lotes[0].equals(lotes[1]));
			comoPagina(() -> {
				// Abrir of the first lot: opened with its id, the page lists only 4720.
				pagina(aberturaDoLote(String.valueOf(lotes[0])));
				assertEquals(1, lote.getDocumentosSimples().size());
				assertEquals("4720", lote.getDocumentosSimples().get(0).getNumero());
			});
		} finally {
			novaTransacao(status -> {
				for (Long id : lotes) {
					// A null id or a lot already gone is skipped.
					LoteNota gravado = id == null ? null : (LoteNota) sessao().get(LoteNota.class, id);
					if (gravado != null) {
						List<DocumentoEntrada> notas = new ArrayList<DocumentoEntrada>(gravado.getDocumentos());
						sessao().delete(gravado);
						sessao().flush();
						for (DocumentoEntrada nota : notas) {
							sessao().delete(nota);
						}
						sessao().flush();
					}
				}
				sessao().delete(sessao().get(Fornecedor.class, fornecedor.getId()));
				return null;
			});
		}
	}

	/**
	 * The request that opens the lot page anew (no postback: the page resets it), with the lot that "Abrir" gives, if any.
	 */
	private static Map<String, Object> aberturaDoLote(String idSelecionado) {
		// resetarDialogo is always TRUE; idSelecionado is added only when a lot is being opened.
		Map<String, Object> requisicao = new HashMap<String, Object>();
		requisicao.put("resetarDialogo", Boolean.TRUE);
		if (idSelecionado != null) {
			requisicao.put("idSelecionado", idSelecionado);
		}
		return requisicao;
	}

	/**
	 * A goods note of two items in a new lot, as its page makes it, each step its own request: "Incluir nota de mercadorias"
	 * of the lot page, the header, each item (product, quantity, price, CST and CFOP) and "Incluir item", Confirmar (the
	 * branch of the session) and Confirmar again, which alters that note; "Finalizar lote" puts the items in stock, and
	 * the price readjust by note entry lists the note's products.
	 */
	@SuppressWarnings("unchecked")
	public void testNotaDeMercadoriasDoLoteComItensFinalizadaEReajustada() {
		final Object[] dados = dadosDaNotaDeEntrada();
		final LoteNotaPesquisaBeanImpl<LoteNota> lote = (LoteNotaPesquisaBeanImpl<LoteNota>) applicationContext.getBean("loteNotaPesquisaBean");
		final LoteNotaCompostaDialogoManutencaoBeanImpl<LoteNota> dialogo = (LoteNotaCompostaDialogoManutencaoBeanImpl<LoteNota>) applicationContext
				.getBean("loteNotaCompostaDialogoManutencaoBean");
		final Long[] idLote = new Long[1];
		try {
			comoPagina(() -> {
				filialNaSessao();
				pagina(aberturaDoLote(null));
				assertTrue(lote.getDocumentosComposto().isEmpty());
			});
			comoPagina(() -> {
				pagina(new HashMap<String, Object>());
				lote.setTipoDocumentoSelecionado("composto");
				assertEquals("manutencaoComposto", lote.incluirDocumento());
				assertTrue(dialogo.getAutorizado());
				assertEquals("inclusao", dialogo.getModo());
				dialogo.getHelperDocumento().limpa(dialogo.getDocumentoEntradaBean().getPojo());
				dialogo.getHelperDocumento().processaParaExibicao();
			});
			comoPagina(() -> {
				pagina(new HashMap<String, Object>());
				DocumentoEntrada nota = dialogo.getDocumentoEntradaBean().getPojo();
				nota.setNumero("4730");
				nota.setSerie("1");
				nota.setPessoa((Fornecedor) dados[5]);
				nota.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
				nota.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
				nota.setDataEmissao(new Date());
				nota.setOperacao((OperacaoEntrada) dados[6]);
				// The total of 40.00 matches the two items below: 2 × 10.00 = 20.00 each, 20.00 +
				// 20.00 = 40.00.
				nota.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal("40.00"));
			});
			for (int i = 0; i < 2; i++) {
				final UnidadeItem unidade = (UnidadeItem) dados[8 + i];
				comoPagina(() -> {
					List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
					// The items go through the grid of the goods note's helper.
					GrupoItemNotaHelperImpl<?, ?> itens = (GrupoItemNotaHelperImpl<?, ?>) ((NotaEntradaMercadoriaHelperImpl<?, ?>) dialogo.getHelperDocumento()).getMestreDetalhe();
					itens.getPojoAgrupado().setItem(unidade.getItem());
					itens.getUnidades();
					itens.getPojoAgrupado().setQuantidade(new BigDecimal("2"));
					itens.getPojoAgrupado().setPreco(new BigDecimal("10.00"));
					itens.getPojoAgrupado().setCst((CST) dados[1]);
					itens.getPojoAgrupado().setCfop((CFOP) dados[0]);
					// the ICMS base of a CST without ICMS
					itens.getPojoAgrupado().getIcm().setBasePerc(BigDecimal.ZERO);
					itens.incluir();
					assertTrue(String.valueOf(mensagens), mensagens.isEmpty());
				});
			}
			// The first confirm includes the note and the second alters it; idLote keeps the lot
			// of the last.
			for (final String destino : new String[] { "confirmacaoInclusao", "confirmacaoAlteracao" }) {
				comoPagina(() -> {
					List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
					assertEquals(String.valueOf(mensagens), destino, dialogo.confirmar());
					idLote[0] = dialogo.getIdLote();
				});
			}
			// A single row of 4730 shows the second confirm altered the note instead of adding
			// one.
			comoPagina(() -> assertEquals(1L, ((Number) sessao().createSQLQuery("select count(*) from documentofiscal where numero = '4730'").uniqueResult()).longValue()));
			comoPagina(() -> {
				List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
				// Called on the session-scoped lot page that was opened anew and added the note,
				// without setting idLoteSelecionado.
				assertEquals(String.valueOf(mensagens), "finalizaLoteNota", lote.finalizaLoteNotaEspecifico());
			});
			comoPagina(() -> {
				ReajustePrecoCustoAlteradoDialogoManutencaoBeanImpl<ReajustePrecoCustoAlteradoFilter, ?> reajuste = (ReajustePrecoCustoAlteradoDialogoManutencaoBeanImpl<ReajustePrecoCustoAlteradoFilter, ?>) applicationContext
						.getBean("reajustePrecoCustoAlteradoDialogoManutencaoBean");
				reajuste.getFiltro().setTipoPeriodo(TipoPeriodoReajuste.NOTA_ENTRADA);
				reajuste.getFiltro().setPeriodo(PeriodoUtil.mesCorrente());
				reajuste.executaConsulta();
				assertFalse("O reajuste não lista a nota do lote finalizado.", reajuste.getDadosConsulta().isEmpty());
			});
		} finally {
			novaTransacao(status -> {
				List<?> movimentos = sessao().createSQLQuery("select r.movimentoestoque_id from relacaomovimentoestoque r join itemnotaentradaestoque ie on ie.id = r.id join itemnota i on i.id = ie.itemnota_id join documentofiscal d on d.id = i.nota_id where d.numero = '4730'").list();
				sessao().createSQLQuery("delete from itemnotaentradaestoque where itemnota_id in (select i.id from itemnota i join documentofiscal d on d.id = i.nota_id where d.numero = '4730')").executeUpdate();
				if (!movimentos.isEmpty()) {
					sessao().createSQLQuery("delete from relacaomovimentoestoque where movimentoestoque_id in (:m)").setParameterList("m", movimentos).executeUpdate();
					sessao().createSQLQuery("delete from movimentoestoque where id in (:m)").setParameterList("m", movimentos).executeUpdate();
				}
				// Stock links and movements go first, then the lot and its notes, then the
				// fixture.
				LoteNota gravado = idLote[0] == null ? null : (LoteNota) sessao().get(LoteNota.class, idLote[0]);
				if (gravado != null) {
					List<DocumentoEntrada> notas = new ArrayList<DocumentoEntrada>(gravado.getDocumentos());
					sessao().delete(gravado);
					sessao().flush();
					for (DocumentoEntrada nota : notas) {
						sessao().delete(nota);
					}
					sessao().flush();
				}
				apagaDadosDaNotaDeEntrada(dados);
				return null;
			});
		}
	}

	/**
	 * Two lots, one after the other in one login, each of a goods note of two stock-controlled products made as its pages
	 * make it and finalized; then "Cancelar finalização" of the cancellation page takes its stock back, and the note's
	 * Excluir of the lot page deletes it (a deletion the Protheus sync finds), each step its own request.
	 */
	@SuppressWarnings("unchecked")
	public void testLoteDeMercadoriasComEstoqueCanceladoENotaExcluida() {
		final Object[] dados = dadosDaNotaDeEntrada();
		// Both products are made stock-controlled and committed before the pages run.
		novaTransacao(status -> {
			for (int i = 8; i < 10; i++) {
				((Produto) sessao().get(Produto.class, ((UnidadeItem) dados[i]).getItem().getId())).setControlaEstoque(true);
			}
			return null;
		});
		final LoteNotaPesquisaBeanImpl<LoteNota> lote = (LoteNotaPesquisaBeanImpl<LoteNota>) applicationContext.getBean("loteNotaPesquisaBean");
		final LoteNotaCompostaDialogoManutencaoBeanImpl<LoteNota> dialogo = (LoteNotaCompostaDialogoManutencaoBeanImpl<LoteNota>) applicationContext
				.getBean("loteNotaCompostaDialogoManutencaoBean");
		final CancelamentoLoteNFEntradaDialogoBeanImpl<LoteNota> cancelamento = (CancelamentoLoteNFEntradaDialogoBeanImpl<LoteNota>) applicationContext
				.getBean("cancelamentoLoteNFEntradaDialogoBean");
		// Deletions after this instant are the ones the deletion pass counts at the end.
		final Date antes = new Date();
		final Long[] idLote = new Long[1];
		try {
			for (final String numero : new String[] { "4731", "4732" }) {
				// the lot page opened anew, its "Incluir nota de mercadorias", the note typed with each item, Confirmar,
				// "Finalizar lote", "Cancelar finalização" of the cancellation page, the lot opened again and its note's Excluir
				for (int passo = 0; passo < 9; passo++) {
					final int vez = passo;
					comoPagina(() -> {
						// Step 0 opens the lot page anew, step 7 reopens it with this lot's id,
						// and the other steps are plain requests.
						List<FacesMessage> mensagens = pagina(vez == 0 ? aberturaDoLote(null) : vez == 7 ? aberturaDoLote(String.valueOf(idLote[0])) : new HashMap<String, Object>());
						filialNaSessao();
						if (vez == 0 || vez == 7) {
							// vez / 7 is 0 at step 0, a new lot without notes, and 1 at step 7,
							// the reopened lot with its note.
							assertEquals(vez / 7, lote.getDocumentosComposto().size());
						} else if (vez == 1) {
							lote.setTipoDocumentoSelecionado("composto");
							assertEquals("manutencaoComposto", lote.incluirDocumento());
							// the note's page, as it renders: its form's autorizado, then the new note
							assertTrue(dialogo.getAutorizado());
							assertEquals("inclusao", dialogo.getModo());
							dialogo.getHelperDocumento().limpa(dialogo.getDocumentoEntradaBean().getPojo());
							dialogo.getHelperDocumento().processaParaExibicao();
						} else if (vez < 4) {
							DocumentoEntrada nota = dialogo.getDocumentoEntradaBean().getPojo();
							nota.setNumero(numero);
							nota.setSerie("1");
							nota.setPessoa((Fornecedor) dados[5]);
							nota.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
							nota.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
							nota.setDataEmissao(new Date());
							nota.setOperacao((OperacaoEntrada) dados[6]);
							nota.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal("40.00"));
							GrupoItemNotaHelperImpl<?, ?> itens = (GrupoItemNotaHelperImpl<?, ?>) ((NotaEntradaMercadoriaHelperImpl<?, ?>) dialogo.getHelperDocumento()).getMestreDetalhe();
							itens.getPojoAgrupado().setItem(((UnidadeItem) dados[6 + vez]).getItem());
							itens.getUnidades();
							itens.getPojoAgrupado().setQuantidade(new BigDecimal("2"));
							itens.getPojoAgrupado().setPreco(new BigDecimal("10.00"));
							itens.getPojoAgrupado().setCst((CST) dados[1]);
							itens.getPojoAgrupado().setCfop((CFOP) dados[0]);
							itens.getPojoAgrupado().getIcm().setBasePerc(BigDecimal.ZERO);
							itens.incluir();
						} else if (vez == 4) {
							assertEquals(String.valueOf(mensagens), "confirmacaoInclusao", dialogo.confirmar());
							// The lot id from the confirm is used by the finalize, cancel and
							// reopen steps.
							idLote[0] = dialogo.getIdLote();
						} else if (vez == 5) {
							lote.setIdLoteSelecionado(String.valueOf(idLote[0]));
							assertEquals(String.valueOf(mensagens), "finalizaLoteNota", lote.finalizaLoteNotaEspecifico());
						} else if (vez == 6) {
							cancelamento.limpar();
							cancelamento.setNumeroNota(numero);
							cancelamento.filtrar();
							cancelamento.setIdLote(idLote[0]);
							cancelamento.executaCancelamentoFinalizacao();
							// The first message must be informational, and its text is shown on
							// failure.
							assertEquals(mensagens.get(0).getSummary(), FacesMessage.SEVERITY_INFO, mensagens.get(0).getSeverity());
						} else {
							// The note's id is read from the database by its number, as the row's
							// Excluir posts it.
							lote.setIdDocumentoSelecionado(String.valueOf(sessao().createQuery("select id from NotaEntradaMercadoria where numero = :numero").setParameter("numero", numero).uniqueResult()));
							assertEquals(String.valueOf(mensagens), "finalizaLoteNota", lote.excluirDocumento());
						}
						// Steps 5, 6 and 8 may leave messages; the others must leave none.
						if (vez < 5 || vez == 7) {
							assertTrue(String.valueOf(mensagens), mensagens.isEmpty());
						}
					});
				}
				comoPagina(() -> {
					// After Excluir the note is gone, and no stock movement of the first product
					// remains once the finalization was cancelled.
					assertEquals(0L, ((Number) sessao().createSQLQuery("select count(*) from documentofiscal where numero = :numero").setParameter("numero", numero).uniqueResult()).longValue());
					assertEquals(0L, ((Number) sessao().createSQLQuery("select count(*) from movimentoestoque where item_id = :item").setParameter("item", ((UnidadeItem) dados[8]).getItem().getId()).uniqueResult()).longValue());
				});
			}
			// the deleted notes, as the Protheus sync's deletion pass reads them
			assertEquals(2, ((com.ats.protheus.sync.bo.ExclusaoProtheusBO<?>) applicationContext.getBean("exclusaoProtheusBO")).genericBuscaItensExcluir(antes, NotaEntradaMercadoria.class).size());
		} finally {
			novaTransacao(status -> {
				// Movements are found by the two products' ids, since the notes they came from
				// have been deleted.
				List<?> movimentos = sessao().createSQLQuery("select id from movimentoestoque where item_id in (:i)").setParameterList("i", new Object[] { ((UnidadeItem) dados[8]).getItem().getId(), ((UnidadeItem) dados[9]).getItem().getId() }).list();
				if (!movimentos.isEmpty()) {
					// Links and movements go in dependency order, then any lot still holding one
					// of the notes.
					sessao().createSQLQuery("delete from itemnotaentradaestoque where id in (select id from relacaomovimentoestoque where movimentoestoque_id in (:m))").setParameterList("m", movimentos).executeUpdate();
					sessao().createSQLQuery("delete from relacaomovimentoestoque where movimentoestoque_id in (:m)").setParameterList("m", movimentos).executeUpdate();
					sessao().createSQLQuery("delete from movimentoestoque where id in (:m)").setParameterList("m", movimentos).executeUpdate();
				}
				for (Object gravado : sessao().createQuery("select distinct l from LoteNota l join l.documentos d where d.numero in ('4731', '4732')").list()) {
					List<DocumentoEntrada> notas = new ArrayList<DocumentoEntrada>(((LoteNota) gravado).getDocumentos());
					sessao().delete(gravado);
					sessao().flush();
					for (DocumentoEntrada nota : notas) {
						sessao().delete(nota);
					}
				}
				sessao().flush();
				apagaDadosDaNotaDeEntrada(dados);
				return null;
			});
		}
	}

	/**
	 * The DES file of the branch for the month, made twice on its page in one login (Gerar, Obter resultado), each step its
	 * own request: the service note the branch issued and the one it took, with their ISS, and the totals.
	 */
	public void testArquivoDESDasNotasDeServicoGerado() throws Exception {
		// Two service notes of the branch, committed before the page runs: 4721 issued as a
		// DocumentoSaida for 100.00 and 4722 taken as a DocumentoEntradaSimples of the NFS-e model
		// for 50.00.
		final Object[] dados = (Object[]) novaTransacao(status -> {
			Juridica juridica = new Juridica();
			juridica.setCnpj("11222333000181");
			sessao().save(juridica);
			Fornecedor prestador = new Fornecedor();
			prestador.setTipoPessoa(juridica);
			prestador.setCodigo("FDES1");
			prestador.setNome("Prestador do DES");
			sessao().save(prestador);
			Filial filial = (Filial) sessao().get(Filial.class, filialNaSessao().getId());
			DocumentoSaida emitida = new DocumentoSaida();
			DocumentoEntradaSimples tomada = new DocumentoEntradaSimples();
			tomada.setModeloNotaFiscal(ModeloNotaFiscal.NFSe_SERVICO_ELETRONICA);
			String[] numeros = { "4721", "4722" };
			BigDecimal[] valores = { new BigDecimal("100.00"), new BigDecimal("50.00") };
			DocumentoFiscal[] notas = { emitida, tomada };
			for (int i = 0; i < 2; i++) {
				notas[i].setFilial(filial);
				notas[i].setPessoa(prestador);
				notas[i].setNumero(numeros[i]);
				notas[i].setSerie("S");
				notas[i].setDataEmissao(new Date());
				notas[i].setValorNF(new ValorNF());
				notas[i].getValorNF().getTotalNF().setValorTotalServicos(valores[i]);
				notas[i].getValorNF().getIss().setBase(valores[i]);
				notas[i].getValorNF().getIss().setAliquota(new BigDecimal("5.00"));
				// ISS at 5%: 100.00 × 0.05 = 5.00 and 50.00 × 0.05 = 2.50. Only the second note is
				// retained.
				notas[i].getValorNF().getIss().setValor(valores[i].multiply(new BigDecimal("0.05")));
				notas[i].getValorNF().getIss().setRetido(i == 1);
				sessao().save(notas[i]);
			}
			return new Object[] { emitida, tomada, prestador, juridica };
		});
		final GeracaoArquivoDESBeanImpl[] tela = new GeracaoArquivoDESBeanImpl[1];
		try {
			// Generated twice with the same session-scoped bean, to check that a second run works
			// in the same login.
			for (int vez = 0; vez < 2; vez++) {
				comoPagina(() -> {
					tela[0] = (GeracaoArquivoDESBeanImpl) applicationContext.getBean("geracaoArquivoDESBean");
					// The page's filter is reset and rebuilt before the branch is chosen and
					// generation starts.
					tela[0].prepararNovaConsulta();
					tela[0].inicializaFiltro();
					tela[0].getFiltro().setFilial(filialNaSessao());
					tela[0].geraArquivo();
				});
				ProcessaArquivoFiscalThreadService servico = tela[0].getService();
				// Waits up to 60 s, in 200 ms steps, for either a download or an exception from
				// the worker.
				for (long limite = System.currentTimeMillis() + 60000; servico.getDownload() == null && servico.getException() == null
						&& System.currentTimeMillis() < limite;) {
					Thread.sleep(200);
				}
				// A stored exception fails here with its text, before the download is read.
				assertNull(String.valueOf(servico.getException()), servico.getException());
				String arquivo = IOUtils.toString(servico.getDownload().getConteudo().getInputStream(), "ISO-8859-1");
				String hoje = DateUtil.dataParaString(new Date());
				// The issued note's fields follow the values set above: 100,00 as service total
				// and ISS base, rate 5,00, ISS 5,00 and N because it is not retained. Numbers use
				// a decimal comma, and CRLF ends each line.
				assertTrue(arquivo, arquivo.contains("N|P|4721|S|" + hoje + "|11222333000181|Prestador do DES|100,00|100,00|5,00|5,00|N\r\n"));
				// The taken note: 50,00 twice, rate 5,00, ISS 2,50, and S because it is retained.
				assertTrue(arquivo, arquivo.contains("N|T|4722|S|" + hoje + "|11222333000181|Prestador do DES|50,00|50,00|5,00|2,50|S\r\n"));
				// The last line: 2 notes, 100,00 + 50,00 = 150,00 and 5,00 + 2,50 = 7,50.
				assertTrue(arquivo, arquivo.endsWith("T|2|150,00|7,50\r\n"));
				comoPagina(() -> {
					// confirmar in a later request is Obter resultado, after which the bean
					// reports data to download.
					tela[0].confirmar();
					assertTrue(tela[0].getPossuiDadosABaixar());
				});
			}
		} finally {
			novaTransacao(status -> {
				// Deletes entries 0 to 2: the two notes, then the supplier they name.
				for (int i = 0; i < 3; i++) {
					// the supplier's legal person goes with it
					sessao().delete(sessao().get(dados[i].getClass(), ((Persistent) dados[i]).getId()));
					sessao().flush();
				}
				return null;
			});
		}
	}

	/**
	 * Whether the print of a report dialog is a PDF.
	 */
	private static <F extends java.io.Serializable> boolean imprimePdf(GenericDialogoImpressaoBean<F> impressao) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		try {
			impressao.getFacade().imprime(impressao.getRelatorio(), impressao.getFiltro(), FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		} catch (Exception e) {
			// Checked exceptions of imprime become an unchecked one, so the helper can be called
			// inside lambdas.
			throw new IllegalStateException(e);
		}
		// new String uses the default charset here. The first five bytes of a PDF are ASCII, so
		// common charsets read %PDF; fewer than five bytes would throw IndexOutOfBoundsException.
		return new String(pdf.toByteArray(), 0, 5).startsWith("%PDF");
	}

	private Object novaTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
		// REQUIRES_NEW suspends any transaction of the caller and runs acao in its own, committed
		// when it returns normally and rolled back on a runtime exception. Its result is passed
		// back.
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		return propria.execute(acao);
	}

	/**
	 * A dialog opened for an inclusion as its page opens it (the request's reset attribute and action).
	 */
	@SuppressWarnings("unchecked")
	private <T extends GenericDialogoManutencaoBean<?, ?, ?>> T abreParaInclusao(String nomeBean, String atributoReset) {
		// The faked request lives only while the bean is created. Later steps reuse the bean
		// through the thread scope.
		registraFaces(atributoReset);
		try {
			T dialogo = (T) applicationContext.getBean(nomeBean);
			assertTrue(dialogo.getAutorizado());
			assertEquals("inclusao", dialogo.getModo());
			return dialogo;
		} finally {
			FacesMockUtil.cleanup();
		}
	}

	/**
	 * A typed note of a customer, of a sale whose note is typed by hand, its note emitted on the order's note page as its
	 * dialog's redirect opens it (series "1", the page's question answered "Sim"); then, from the typed notes' search,
	 * Consultar opens the note page showing that note, and Alterar opens it again to alter, where the observation typed is
	 * saved. Each step its own request, the page rendered as Facelets renders it, the page's bean used again in one login.
	 */
	@SuppressWarnings("unchecked")
	public void testNotaDigitadaEmitidaConsultadaEAlteradaPelaPesquisa() {
		// Everything the typed note needs, committed first. The finally block deletes it by the
		// array's indices.
		final Object[] dados = (Object[]) novaTransacao(status -> {
			Filial filial = (Filial) sessao().get(Filial.class, filialNaSessao().getId());
			// the branch and the customer in Belo Horizonte: the note's taxes go by their states
			Endereco endereco = new Endereco();
			endereco.setLogradouro("Rua da nota digitada");
			endereco.setCidade((Cidade) sessao().createQuery("from Cidade where codigoIBGE = 3106200").uniqueResult());
			sessao().save(endereco);
			// The branch's previous address is kept in the array and restored in finally.
			Endereco anterior = filial.getEndereco();
			filial.setEndereco(endereco);
			Fisica fisica = new Fisica();
			fisica.setCpf("11144477735");
			Cliente cliente = new Cliente();
			cliente.setCodigo("CLI-NDG");
			cliente.setNome("Cliente da nota digitada");
			cliente.setAtivo(true);
			cliente.setTipoPessoa(fisica);
			cliente.setEndereco(endereco);
			CFOP cfop = new CFOP();
			cfop.setCfop("5102");
			cfop.setDescricao("Venda de mercadoria adquirida de terceiros");
			cfop.setEs(EntradaSaida.SAIDA);
			cfop.setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
			cfop.setAtivo(true);
			CST cst = new CST();
			cst.setCodigoCST("000");
			cst.setDescricao("Tributada integralmente");
			ImpostoProduto imposto = new ImpostoProduto();
			imposto.setDescricao("Tributado da nota digitada");
			imposto.setCst(cst);
			imposto.setMesmaUF(cfop);
			imposto.setPis(new PisProduto());
			imposto.getPis().setCst("01");
			imposto.setCofins(new CofinsProduto());
			imposto.getCofins().setCst("01");
			Unidade un = new Unidade();
			un.setUnidade("UND");
			un.setDescricao("Unidade da nota digitada");
			Produto produto = new Produto();
			produto.setCodigo("PND1");
			produto.setDescricao("Produto da nota digitada");
			produto.setAtivo(true);
			produto.setProduzidoEscalaRelevante(true);
			produto.setImposto(imposto);
			OperacaoSaida operacao = new OperacaoSaida();
			operacao.setDescricao("Venda com nota manual");
			operacao.setAtivo(true);
			operacao.setNotaFiscalManual(true);
			operacao.setGeraEstoque(false);
			operacao.setGeraFinanceiro(false);
			operacao.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
			// Saved before the UnidadeItem and the grade, which refer to the product and the unit.
			for (Object objeto : new Object[] { fisica, cliente, cfop, cst, imposto, un, produto, operacao }) {
				sessao().save(objeto);
			}
			UnidadeItem unidade = new UnidadeItem();
			unidade.setItem(produto);
			unidade.setUnidade(un);
			unidade.setFatorConversao(1d);
			sessao().save(unidade);
			produto.setUnidade(unidade);
			RelacionamentoGrade grade = new RelacionamentoGrade();
			grade.setProduto(produto);
			grade.setDescricao("Única");
			grade.setAtivo(true);
			sessao().save(grade);
			// Layout: 0 customer, 1 grade, 2 product, 3 previous branch address, 4 product unit, 5
			// operation, 6 unit, 7 tax, 8 CST, 9 CFOP, 10 natural person, 11 new address.
			return new Object[] { cliente, grade, produto, anterior, unidade, operacao, un, imposto, cst, cfop, fisica, endereco };
		});
		final DigitacaoEmissaoNfPesquisaManutencaoBean<DigitacaoEmissaoNF, DigitacaoEmissaoNfFilter> pesquisa = (DigitacaoEmissaoNfPesquisaManutencaoBean<DigitacaoEmissaoNF, DigitacaoEmissaoNfFilter>) applicationContext
				.getBean("digitacaoEmissaoNfPesquisaBean");
		final DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?> tela = (DigitacaoEmissaoNfDialogoManutencaoBean<DigitacaoEmissaoNF, ?, ?>) applicationContext
				.getBean("digitacaoEmissaoNfDialogoManutencaoBean");
		final String[] digitada = new String[1];
		try {
			// the typed note made on its page: the search's Incluir, then its header and line typed and saved
			comoPagina(() -> {
				pagina(new HashMap<String, Object>());
				filialNaSessao();
				// Incluir of the search returns incluir, the outcome that leads to the dialog
				// page.
				assertEquals("incluir", pesquisa.incluir());
				// the dialog's page that it forwards to
				tela.getPojo();
				assertEquals("inclusao", tela.getModo());
			});
			comoPagina(() -> {
				List<FacesMessage> mensagens = pagina(new HashMap<String, Object>());
				DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF> formulario = (DigitacaoEmissaoNfFormHelperImpl<?, DigitacaoEmissaoNF>) tela.getHelper();
				formulario.setTipoNota(TipoNfSaidaDigitada.DIGITADA);
				// The note type is set and tipoDeNotaAlterado is called, as the page's change
				// listener would, before the operation and the customer are set.
				formulario.tipoDeNotaAlterado();
				formulario.setOperacao((OperacaoSaida) dados[5]);
				tela.getPojo().setPessoa((Cliente) dados[0]);
				DigitacaoNotaSubFormHelperImpl<?, DigitacaoEmissaoNF> sub = (DigitacaoNotaSubFormHelperImpl<?, DigitacaoEmissaoNF>) formulario.getSubHelpers().get("notaDigitada");
				// The cast through Object gets past the helper's declared generic type.
				DigitacaoNotaMestreDetalheHelperImpl<DigitacaoEmissaoNF> itens = (DigitacaoNotaMestreDetalheHelperImpl<DigitacaoEmissaoNF>) (Object) sub.getMestreDetalheHelper();
				PedidoItem linha = itens.getPojoTabela();
				// The product is read through the session so the line holds a persistent object.
				// changeItem then reacts to the chosen product before the units are loaded.
				linha.setItem((Produto) sessao().get(Produto.class, ((Persistent) dados[2]).getId()));
				linha.setGrade((RelacionamentoGrade) dados[1]);
				itens.changeItem();
				itens.getUnidades();
				// 2.0 × 2.5 = 5.0, the total typed.
				linha.setQuantidade(2.0);
				linha.setPreco(2.5);
				linha.setTotalItem(5.0);
				itens.getComplemento().setCfop((CFOP) dados[9]);
				itens.incluir();
				// salvar of the sub-form stores the typed note and returns digitacao.emitirNota.
				assertEquals("A nota digitada não foi gravada: " + mensagens, "digitacao.emitirNota", sub.salvar());
				// The id is kept as a string, the form a request parameter has.
				digitada[0] = tela.getUltimoPojo().getId().toString();
			});
			final String id = digitada[0];
			final NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator> nota = (NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator>) applicationContext
					.getBean("notaFiscalPedidoDialogoBean");
			// Stands for the HTTP session's attributes and is shared by every render of the note
			// page.
			final Map<String, Object> sessaoHttp = new HashMap<String, Object>();
			// the typed note's dialog redirects to the note page (venda.faces-config.xml, digitacao.emitirNota)
			comoPagina(() -> {
				Map<String, Object> requisicao = new HashMap<String, Object>();
				requisicao.put("idPedido", id);
				requisicao.put("emiteNfProduto", "true");
				List<FacesMessage> mensagens = pagina(requisicao);
				// Rendered with false for the first visit after the redirect; the typed note must
				// yield exactly one note.
				PaginaMockUtil.renderiza(applicationContext, "documentofiscal/notaFiscalPedido.xhtml", false, requisicao, requisicao, sessaoHttp);
				assertEquals("A nota da nota digitada não foi criada: " + mensagens, 1, nota.getNotas().size());
			});
			// Step 0 emits and is stopped by the page's question with a null outcome, step 1
			// answers Sim, and step 2 emits again and gets notaManual.imprimir.
			for (int passo = 0; passo < 3; passo++) {
				final int vez = passo;
				comoPagina(() -> {
					Map<String, Object> requisicao = new HashMap<String, Object>();
					List<FacesMessage> mensagens = pagina(requisicao);
					if (vez == 1) {
						// "Sim" to the page's question
						for (MensagensConfirmacao.DescricaoMensagem dialogo : nota.getConfirmacoes().getDialogosPendentes()) {
							nota.getConfirmacoes().confirma(dialogo.getChave());
						}
					} else {
						nota.getPojo().setSerie("1");
						String destino = nota.emitirNota();
						assertEquals("A nota não foi emitida: " + mensagens, vez == 0 ? null : "notaManual.imprimir", destino);
						if (destino != null) {
							// Ends the last step before any render.
							return;
						}
					}
					PaginaMockUtil.renderiza(applicationContext, "documentofiscal/notaFiscalPedido.xhtml", true, requisicao, requisicao, sessaoHttp);
				});
			}
			// the typed notes' search: Consultar, then Alterar, of the typed note it lists
			for (final String acao : new String[] { "consultar", "alterar" }) {
				final Map<String, Object> pagina = new HashMap<String, Object>();
				comoPagina(() -> {
					Map<String, Object> requisicao = new HashMap<String, Object>();
					pagina(requisicao);
					pesquisa.reiniciaConsulta();
					pesquisa.executaConsulta();
					for (DigitacaoEmissaoNF linha : pesquisa.getDadosPesquisa()) {
						if (linha.getId().toString().equals(id)) {
							pesquisa.setPojoSelecionado(linha);
						}
					}
					// Each action returns devolucao.emitirNota. followed by its own name.
					assertEquals("devolucao.emitirNota." + acao, acao.equals("consultar") ? pesquisa.consultar() : pesquisa.alterar());
				});
				comoPagina(() -> {
					// the redirect's parameters
					Map<String, Object> requisicao = new HashMap<String, Object>();
					requisicao.put("idPedido", id);
					// Only the redirect of Consultar carries acaoManutencao.
					if (acao.equals("consultar")) {
						requisicao.put("acaoManutencao", "consultar");
					}
					pagina(requisicao);
					pagina.putAll(PaginaMockUtil.renderiza(applicationContext, "documentofiscal/notaFiscalPedido.xhtml", false, requisicao, requisicao, sessaoHttp));
				});
				// Consultar shows the series in serieVisualizacao and Alterar in serie; both must
				// hold 1.
				assertEquals("A página não mostra a nota emitida.", "1", pagina.get(acao.equals("consultar") ? "serieVisualizacao" : "serie"));
				assertEquals(acao, acao.equals("consultar"), nota.isVisualizando());
				// The page is read-only on Consultar and editable on Alterar.
				assertEquals(acao, !acao.equals("consultar"), nota.isDadosAtivos());
			}
			comoPagina(() -> {
				Map<String, Object> requisicao = new HashMap<String, Object>();
				List<FacesMessage> mensagens = pagina(requisicao);
				nota.getPojo().setObservacaoProduto("Entregar pela manhã");
				// salvarNota stays on the page with a null outcome and shows its message; the
				// appended space only joins the compared strings.
				assertNull(nota.salvarNota());
				assertEquals("Nota fiscal salva com sucesso! ", mensagens.get(0).getSummary() + " ");
				PaginaMockUtil.renderiza(applicationContext, "documentofiscal/notaFiscalPedido.xhtml", true, requisicao, requisicao, sessaoHttp);
			});
			// The observation is read back through the note's link to the order.
			assertEquals("Entregar pela manhã", novaTransacao(status -> sessao()
					.createQuery("select d.observacao from DocumentoSaida d join d.pedidos p where p.id = :id").setParameter("id", Long.valueOf(id)).uniqueResult()));
		} finally {
			novaTransacao(status -> {
				// The customer's notes go first, then its return documents, each kind flushed
				// before the next.
				for (Object documento : sessao().createQuery("from DocumentoSaida where pessoa = :cliente").setParameter("cliente", dados[0]).list()) {
					sessao().delete(documento);
				}
				sessao().flush();
				for (Object documento : sessao().createQuery("from DoctoPedidoDevolucao where pessoa = :cliente").setParameter("cliente", dados[0]).list()) {
					sessao().delete(documento);
				}
				sessao().flush();
				((Filial) sessao().get(Filial.class, filialNaSessao().getId())).setEndereco((Endereco) dados[3]);
				((Produto) sessao().get(Produto.class, ((Persistent) dados[2]).getId())).setUnidade(null);
				// The branch's address is restored and the product's unit cleared before the
				// deletions.
				sessao().flush();
				// the grade, the customer, the product's unit and the product before what they name
				for (int i : new int[] { 1, 0, 4, 2, 5, 6, 7, 8, 9, 10, 11 }) {
					// The order 1, 0, 4, 2, 5 to 11 deletes the grade, customer and product unit
					// before the product and what the customer names. Entry 3, the restored
					// address, is never deleted, and entries already gone are skipped.
					Object atual = dados[i] == null ? null : sessao().get(dados[i].getClass(), ((Persistent) dados[i]).getId());
					if (atual != null) {
						sessao().delete(atual);
						sessao().flush();
					}
				}
				return null;
			});
		}
	}

	/**
	 * A page request of the attributes and parameters given (those the request writes go to the map too); answers the
	 * messages it shows.
	 */
	private static List<FacesMessage> pagina(Map<String, Object> requisicao) {
		// A new list per request, so each step sees only its own messages.
		List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		FacesMockUtil.registerRequest(requisicao, mensagens);
		return mensagens;
	}

	/**
	 * The request of a page that opens a dialog for an inclusion (its reset attribute and action).
	 */
	private void registraFaces(String atributoReset) {
		// Builds the same faked request that the earlier lot test scripts by hand. It does not end
		// the request itself, so each caller calls FacesMockUtil.cleanup in finally.
		Mockery mockery = new Mockery();
		final FacesMockUtil.FacesContextMock faces = mockery.mock(FacesMockUtil.FacesContextMock.class);
		FacesMockUtil.ExternalContextMock externo = mockery.mock(FacesMockUtil.ExternalContextMock.class);
		mockery.checking(FacesMockUtil.expectExternalContext(faces, externo));
		Map<String, Object> requisicao = new HashMap<String, Object>();
		requisicao.put(atributoReset, Boolean.TRUE);
		requisicao.put(GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, "incluir");
		FacesMockUtil.expectParametersAttributes(mockery, externo, requisicao);
		mockery.checking(new Expectations() {
			{
				ignoring(faces);
			}
		});
		FacesMockUtil.registerFacesContext(faces);
	}
}
