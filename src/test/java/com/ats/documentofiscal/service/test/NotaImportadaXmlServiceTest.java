/*
 * Exercises the NF-e XML import service through a subclass that exposes its protected steps, with
 * every collaborator replaced by a jMock mock. Each test loads a sample XML from the classpath and
 * parses it with importaXml. It then drives one or more steps: CST, CFOP and CSOSN resolution,
 * supplier and product lookup, supplier suggestion, or the full path from
 * resolvePendenciasIniciais through resolvePendenciasFinais to montaDocumentoEntrada. The
 * expectations in each test state which lookups the service must make and what they return, and
 * tearDown checks that every counted expectation was met. The shared filial returned by the access
 * service is the branch the service reads, so changing its tax regime changes the service's
 * behaviour in the middle of a test.
 */
package com.ats.documentofiscal.service.test;

import br.inf.portalfiscal.nfe.TNFe;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CestBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EnquadramentoIPIBO;
import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.util.builder.CfopBuilder;
import com.ats.basico.model.util.builder.FornecedorBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.ValorCOFINS;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.ValorPIS;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.FornecedorImportado;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.documentofiscal.model.pojo.enumeration.DecimaisValorUnitario;
import com.ats.documentofiscal.service.PisCofinsService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.documentofiscal.service.impl.NotaImportadaXmlServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.PendenciaConfirmacaoException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Testes de negócio do módulo de importação de XML de NF-e
 */
public class NotaImportadaXmlServiceTest extends TestCase {
	private static final Logger logger = LoggerFactory.getLogger(NotaImportadaXmlServiceTest.class);
	/**
	 * Suffixes of the sample XML resources; carregaXmlTeste inserts each one into
	 * resource/notaImportadaXmlService.{0}.xml next to this class, so renaming a constant means
	 * renaming the file.
	 */
	private static final String NOTA_DUPLICATAS = "duplicatas";
	private static final String NOTA_CSOSN = "csosn";
	private static final String NOTA_BASICA = "nota1";
	private static final String NOTA_CORROMPIDA = "corrompida";
	private static final String NOTA_BELITTA = "belitta.35141100633682000170550000000206001396106915";
	private static final String NOTA_ORALDENT = "oraldent.35150204552729000121550110002844891365360681";
	private static final String NOTA_DMK_ORIGEM_5 = "dmk.42150685120939000495550020007975611053247401";
	private static final String NOTA_CHEN_BONIFICACAO = "chen.32181001839385000229550010000400271210368630";
	private static final String NOTA_CARAJAS_CALCULO_ICMS = "carajas.31181017359233000188550010106375356129058948";
	
	/**
	 * Recreated in setUp for every test, so expectations never carry over from one test into the
	 * next; every mock below belongs to this single context.
	 */
	private Mockery mockery;
	/**
	 * Holds the subclass rather than the implementation itself, so tests can call the widened
	 * resolve methods and the protected helpers.
	 */
	private ClasseTeste service;
	private CSTBO<CST> cstBO;
	private CSOSNBO<CSOSN> csosnBO;
	private CFOPBO<CFOP> cfopBO;
	private CestBO<Cest> cestBO;
	private FornecedorBO<Fornecedor> fornecedorBO;
	private ProdutoBO<Produto> produtoBO;
	private ItemBO<Item> itemBO;
	private UnidadeBO<Unidade> unidadeBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private AcessoService<Permissao> acessoService;
	private ValorNFService<ValorNF> valorNFService;
	private PisCofinsService pisCofinsService;
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	private CidadeBO<Cidade> cidadeBO;
	private CepBO<Cep> cepBO;
	private MessageService messageService;
	private ItemNotaBO<ItemNota> itemNotaBO;
	private OrdemCompraBO<OrdemCompra> ordemCompraBO;
	private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;
	private EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO;
	/**
	 * Branch returned by acessoService.getFilial; testMontaNotaCsosn changes its tax regime
	 * between imports, which only works because the mock hands back this same object each time.
	 */
	private Filial filial;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		mockery = new Mockery();
		service = new ClasseTeste();
		cstBO = mockery.mock(CSTBO.class);
		csosnBO = mockery.mock(CSOSNBO.class);
		cfopBO = mockery.mock(CFOPBO.class);
		cestBO = mockery.mock(CestBO.class);
		fornecedorBO = mockery.mock(FornecedorBO.class);
		produtoBO = mockery.mock(ProdutoBO.class);
		itemBO = mockery.mock(ItemBO.class);
		unidadeBO = mockery.mock(UnidadeBO.class);
		relacionamentoGradeBO = mockery.mock(RelacionamentoGradeBO.class);
		acessoService = mockery.mock(AcessoService.class);
		valorNFService = mockery.mock(ValorNFService.class);
		pisCofinsService = mockery.mock(PisCofinsService.class);
		parametroDocumentoFiscalEntrada = mockery.mock(ParametroDocumentoFiscalEntrada.class);
		cidadeBO = mockery.mock(CidadeBO.class);
		cepBO = mockery.mock(CepBO.class);
		messageService = mockery.mock(MessageService.class);
		itemNotaBO = mockery.mock(ItemNotaBO.class);
		ordemCompraBO = mockery.mock(OrdemCompraBO.class);
		notaEntradaMercadoriaBO = mockery.mock(NotaEntradaMercadoriaBO.class);
		enquadramentoIPIBO = mockery.mock(EnquadramentoIPIBO.class);

		// Each mock is injected through the service's setters, so any call the service makes to a
		// collaborator must match an expectation declared in the test, or jMock rejects it as
		// unexpected.
		service.setCstBO(cstBO);
		service.setCsosnBO(csosnBO);
		service.setCfopBO(cfopBO);
		service.setCestBO(cestBO);
		service.setFornecedorBO(fornecedorBO);
		service.setProdutoBO(produtoBO);
		service.setItemBO(itemBO);
		service.setUnidadeBO(unidadeBO);
		service.setRelacionamentoGradeBO(relacionamentoGradeBO);
		service.setAcessoService(acessoService);
		service.setValorNFService(valorNFService);
		service.setPisCofinsService(pisCofinsService);
		service.setParametroDocumentoFiscalEntrada(parametroDocumentoFiscalEntrada);
		service.setCidadeBO(cidadeBO);
		service.setCepBO(cepBO);
		service.setMessageService(messageService);
		service.setItemNotaBO(itemNotaBO);
		service.setOrdemCompraBO(ordemCompraBO);
		service.setNotaEntradaMercadoriaBO(notaEntradaMercadoriaBO);
		service.setEnquadramentoIPIBO(enquadramentoIPIBO);
		
		// Filled-in branch built once per test; every later expectation that returns filial
		// returns this instance.
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();

		// Baseline expectations shared by all tests; allowing sets no lower or upper bound on
		// calls, so tests that never reach these collaborators still pass tearDown.
		mockery.checking(new Expectations() {
			{
				allowing(acessoService).getFilial();
				will(returnValue(filial));
				
				// Any IPI classification code resolves to an empty EnquadramentoIPI, so the IPI
				// classification never blocks an import in these tests.
				allowing(enquadramentoIPIBO).buscaPeloCodigo(with(any(String.class)));
				will(returnValue(new EnquadramentoIPI()));
				
				allowing(itemNotaBO).transformaCstIpiParaEntrada(with(any(String.class)));
				will(MockUtil.echo());
			}
		});
	}

	@Override
	protected void tearDown() throws Exception {
		// Fails the test if any oneOf, exactly or atLeast expectation declared during it was not
		// met; it runs before super.tearDown, so tests that assert nothing themselves are still
		// checked against their expectations.
		mockery.assertIsSatisfied();

		super.tearDown();
	}

	/**
	 * Testa a importação de um XML inválido.
	 */
	public void testImportaXmlInvalido() {
		// An empty string is not a valid document, so importaXml must throw; any exception type
		// counts as rejection.
		try {
			service.importaXml("");
			fail("Aceitou um XML inválido");
		} catch (Exception e) {
			logger.debug("Rejeitou conforme esperado", e);
		}
	}

	/**
	 * Testa a importação de um XML de um arquivo.
	 */
	@SuppressWarnings("deprecation")
	public void testImportaXml() {
		try {
			// The damaged sample must be rejected before the well-formed one is parsed; reaching
			// fail means the parser accepted it.
			service.importaXml(carregaXmlTeste(NOTA_CORROMPIDA));
			fail("Aceitou um XML inválido.");
		} catch (Exception e) {
			logger.debug("Rejeitou o XML da forma esperada.", e);
		}

		// The parsed values asserted below mirror the sample file, so editing that resource means
		// updating these assertions.
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		assertNotNull(nota);
		LogUtil.debugDumpXML(logger, "Nota exportada", nota);

		assertEquals("31130501339695000101559000003000633929504395", nota.getChaveNFe());
		assertNotNull(nota.getXml());
		TNFe.InfNFe infNFe = nota.getInfNFe();
		assertNotNull(infNFe);

		assertNotNull(infNFe.getIde());
		// The issue date may sit in either dhEmi or dEmi depending on the layout of the sample, so
		// the first non-null one is taken and cut down to its date part before comparison.
		assertEquals(DateUtil.stringParaData("28/05/2013"), DateUtil.somenteData(NullUtil.coalesce(infNFe.getIde().getDhEmi(), infNFe.getIde().getDEmi())));
		assertEquals("300063", infNFe.getIde().getNNF());
		assertEquals("900", infNFe.getIde().getSerie());

		TNFe.InfNFe.Total.ICMSTot icmsTot = infNFe.getTotal().getICMSTot();
		// The ICMS total follows from base and rate: a base of 10 at 18 percent gives 1.80,
		// matching the item-level base, rate and value asserted further down.
		assertTrue(BigDecimalUtil.equals(new BigDecimal("10"), icmsTot.getVBC()));
		assertTrue(BigDecimalUtil.equals(new BigDecimal("1.80"), icmsTot.getVICMS()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVBCST()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVST()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVIPI()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVPIS()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVCOFINS()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVFrete()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVDesc()));
		assertTrue(BigDecimalUtil.equals(BigDecimal.ZERO, icmsTot.getVOutro()));
		assertTrue(BigDecimalUtil.equals(new BigDecimal("10"), icmsTot.getVNF()));

		TNFe.InfNFe.Emit emit = infNFe.getEmit();
		assertNotNull(emit);
		assertEquals("01339695000101", emit.getCNPJ());
		assertEquals("30510300", emit.getEnderEmit().getCEP());
		assertEquals("1058", emit.getEnderEmit().getCPais());
		assertEquals("BRASIL", emit.getEnderEmit().getXPais());
		assertEquals("MG", emit.getEnderEmit().getUF().name());
		assertEquals("RUA SANTO ANTONIO", emit.getEnderEmit().getXLgr());
		assertEquals("10", emit.getEnderEmit().getNro());
		assertEquals("NOVA GAMELEIRA", emit.getEnderEmit().getXBairro());
		assertEquals("3106200", emit.getEnderEmit().getCMun());
		assertEquals("BELO HORIZONTE", emit.getEnderEmit().getXMun());

		// Item
		assertNotNull(nota.getItens());
		assertEquals(1, nota.getItens().size());

		// The sample has a single item, so the first element is the whole list.
		ItemNotaImportada item = CollectionUtil.primeiro(nota.getItens());

		TNFe.InfNFe.Det.Prod prod = item.getDet().getProd();
		assertEquals(1, item.getDet().getNItem().intValue());
		assertEquals("00000001", prod.getCProd());
		// The sample's EAN is expected to come back as the empty string, not null.
		assertEquals("", prod.getCEAN());
		assertEquals("Teste", prod.getXProd());
		assertEquals("40011000", prod.getNCM());

		assertNotNull(item.getIcms());
		assertEquals("0", item.getIcms().getOrig());
		assertEquals("00", item.getIcms().getCST());
		assertTrue(BigDecimalUtil.equals(new BigDecimal("10"), item.getIcms().getVBC()));
		assertTrue(BigDecimalUtil.equals(new BigDecimal("18"), item.getIcms().getPICMS()));
		assertTrue(BigDecimalUtil.equals(new BigDecimal("1.8"), item.getIcms().getVICMS()));
		assertNull(item.getIcms().getVICMSSTDest());

		// These two samples are only parsed here; this part passes as long as neither throws, and
		// their content is checked by other tests.
		nota = service.importaXml(carregaXmlTeste(NOTA_CSOSN));
		nota = service.importaXml(carregaXmlTeste(NOTA_DUPLICATAS));
	}

	/**
	 * Testa a importação da integração da nota com o CST
	 */
	public void testImportaCST() {
		// Only resolveCST runs here, so only the tax lookups below are expected.
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		ValidationDSL validation = new ValidationDSL();

		// The looked-up CST carries code 999, which appears nowhere in the XML, so the CSOSN
		// expectation below shows that the service converts the looked-up CST's code rather than
		// the raw XML value.
		final CST cst = new CST();
		cst.setCodigoCST("999");

		final CSOSN csosn = new CSOSN();
		csosn.setCodigoCSOSN("888");

		final CFOP cfop = CfopBuilder.cfopPreenchido().constroi();
		cst.setCfopsEntrada(CollectionUtil.listOf(cfop));

		mockery.checking(new Expectations() {
			{
				allowing(acessoService).getFilial();
				will(returnValue(filial));

				// The key joins the item's origin and CST: origin 0 and CST 00, both asserted in
				// testImportaXml, give 000.
				oneOf(cstBO).lookupPorChave("000");
				will(returnValue(cst));

				// The item's sale CFOP 5101 is first mapped to its entry counterpart 1101, and
				// only that entry code is looked up.
				oneOf(cfopBO).saidaParaEntrada("5101");
				will(returnValue("1101"));

				oneOf(cfopBO).lookupPorChave("1101");
				will(returnValue(cfop));

				oneOf(csosnBO).converteParaCSOSN(with(cst.getCodigoCST()), with(any(BigDecimal.class)), with(any(BigDecimal.class)));
				will(returnValue(csosn.getCodigoCSOSN()));

				oneOf(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());
				will(returnValue(csosn));
			}
		});

		// valida throws ValidationException if resolveCST registered any error, so a passing run
		// means the resolution left no pending error.
		service.resolveCST(nota, validation);
		validation.valida();
	}

	/**
	 * Testa a importação da integração da nota com fornecedor.
	 */
	public void testImportaFornecedor() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		ValidationDSL validation = new ValidationDSL();

		mockery.checking(new Expectations() {
			{
				// Both lookups by the emitter CNPJ find nothing: one serves the first
				// resolveFornecedor pass and one serves the pass with the confirmation set.
				exactly(2).of(fornecedorBO).retornaPessoaPeloCpfCnpj("01339695000101");
				will(returnValue(null));
			}
		});

		// Caso sem fornecer informação, deve informar pendência
		service.resolveFornecedor(nota, validation);
		// With no supplier found and no confirmation given, the service only flags a pending
		// action and records no validation error, so valida passes.
		validation.valida();
		assertTrue(nota.getPendencias().getCadastrarFornecedorAutomaticamente());

		// Caso aceitando a pendência, faz a validação
		try {
			// Accepting automatic supplier registration still fails validation, because the
			// supplier does not exist in the database yet; valida must throw ValidationException
			// before fail is reached.
			nota.getConfirmacoes().setCadastrarFornecedorAutomaticamente(true);

			service.resolveFornecedor(nota, validation);
			validation.valida();

			fail("Aceitou fornecedor não salvo em banco.");
		} catch (ValidationException e) {
			logger.debug("Erro de validação ocorreu conforme o esperado.", e);
		}

		final Fornecedor fornecedor = new Fornecedor();
		validation = new ValidationDSL();

		// Once the two counted lookups are used up, this third expectation takes over and returns
		// a supplier, so the next resolveFornecedor call links it to the note.
		mockery.checking(new Expectations() {
			{
				oneOf(fornecedorBO).retornaPessoaPeloCpfCnpj("01339695000101");
				will(returnValue(fornecedor));
			}
		});

		service.resolveFornecedor(nota, validation);
		assertNotNull(nota.getFornecedorImportado().getFornecedor());
	}

	/**
	 * Testa a importação para um produto inexistente.
	 */
	public void testImportaProdutoInexistente() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		ValidationDSL validation = new ValidationDSL();

		final Unidade unidade = new Unidade();
		final Fornecedor fornecedor = new Fornecedor();
		fornecedor.setId(1L);

		// resolveProdutos needs the supplier already resolved, so it is set directly instead of
		// running resolveFornecedor.
		nota.setFornecedorImportado(new FornecedorImportado());
		nota.getFornecedorImportado().setFornecedor(fornecedor);

		mockery.checking(new Expectations() {
			{
				// The supplier's product-code search receives the note's item codes, here the
				// single code 00000001, and finds nothing; the reference search on items also
				// comes back empty.
				oneOf(produtoBO).buscaCodigoFornecedor(fornecedor, CollectionUtil.listOf("00000001"));
				will(returnValue(new HashMap<String, Produto>()));

				oneOf(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));

				oneOf(itemBO).buscaCodProdPorRef(with(any(List.class)));
				will(returnValue(new HashMap<String, Produto>()));
			}
		});

		service.resolveProdutos(nota, validation);
		validation.valida();

		ItemNotaImportada itemImp = CollectionUtil.primeiro(nota.getItens());
		// With both searches empty the item is left without a product, yet validation still
		// passes, so a missing product is not a validation error at this step.
		assertNull(itemImp.getProduto());
	}

	/**
	 * Testa a importação para um produto existente.
	 */
	public void testImportaProdutoExistente() {
		final NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		ValidationDSL validation = new ValidationDSL();

		final Fornecedor fornecedor = new Fornecedor();
		fornecedor.setId(1L);

		nota.setFornecedorImportado(new FornecedorImportado());
		nota.getFornecedorImportado().setFornecedor(fornecedor);

		final Produto produto = new Produto();
		final Unidade unidade = new Unidade();

		mockery.checking(new Expectations() {
			{
				// Both the supplier-code search and the reference search find the same product
				// under code 00000001.
				oneOf(produtoBO).buscaCodigoFornecedor(fornecedor, CollectionUtil.listOf("00000001"));
				will(returnValue(MapUtil.cria("00000001", produto)));

				oneOf(itemBO).buscaCodProdPorRef(CollectionUtil.listOf("00000001"));
				will(returnValue(MapUtil.cria("00000001", produto)));

				// No supplier relationship exists for the found product, which is what raises the
				// pending action to link products to the supplier, asserted below.
				oneOf(produtoBO).relacaoFornecedor(produto, fornecedor);
				will(returnValue(null));

				oneOf(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));
			}
		});

		nota.getFornecedorImportado().setFornecedor(fornecedor);
		service.resolveProdutos(nota, validation);
		validation.valida();

		ItemNotaImportada itemImp = CollectionUtil.primeiro(nota.getItens());
		assertNotNull(itemImp.getProduto());
		assertTrue(nota.getPendencias().getVincularProdutosFornecedor());
	}

	/**
	 * Testa a importação dos dados de fornecedor sugeridos ao usuário.
	 */
	public void testSugereFornecedor() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));
		final Cidade cidade = new Cidade();
		final Cep cep = new Cep();
		cep.setNumero("30510300");

		mockery.checking(new Expectations() {
			{
				// The city is looked up by the IBGE municipality code from cMun, 3106200 in this
				// sample and parsed as a number, and the CEP by the emitter's postal code.
				oneOf(cidadeBO).buscaCodigoIBGE(3106200);
				will(returnValue(cidade));

				oneOf(cepBO).buscaPorNumeroCep("30510300");
				will(returnValue(cep));
			}
		});

		Fornecedor fornecedor = service.montaFornecedor(nota);
		assertNotNull(fornecedor);
		// The supplier name comes from the emitter, and the street line RUA SANTO ANTONIO is split
		// into the type RUA and the street name SANTO ANTONIO.
		assertEquals("Outra Filial", fornecedor.getNome());
		assertEquals("RUA", fornecedor.getEndereco().getTipo());
		assertEquals("SANTO ANTONIO", fornecedor.getEndereco().getLogradouro());
		assertEquals("30510300", fornecedor.getEndereco().getCep().getNumero());
		assertNotNull(fornecedor.getEndereco().getCidade());

		// The second sample needs its own city and CEP lookups; the same Cidade and Cep objects
		// are returned because only the supplier name is checked afterwards.
		mockery.checking(new Expectations() {
			{
				oneOf(cidadeBO).buscaCodigoIBGE(2927408);
				will(returnValue(cidade));

				oneOf(cepBO).buscaPorNumeroCep("41830590");
				will(returnValue(cep));
			}
		});

		nota = service.importaXml(carregaXmlTeste(NOTA_CSOSN));
		fornecedor = service.montaFornecedor(nota);
		assertEquals("LEVE DISPLAY COMERCIO, PRESTAÇÃO DE SERVIÇOS E IMP LTDA", fornecedor.getNome());
	}

	/**
	 * Testa a sugestão de fornecedor a partir de outra nota.
	 */
	public void testSugereFornecedorOutrasNotas() {
		// This sample is loaded by its own resource suffix rather than through a constant.
		NotaImportada nota = service.importaXml(carregaXmlTeste("31130821963582000181550010000014291000014292"));
		final Cidade cidade = new Cidade();
		final Cep cep = new Cep();
		cep.setNumero("33500000");

		mockery.checking(new Expectations() {
			{
				oneOf(cidadeBO).buscaCodigoIBGE(3117876);
				will(returnValue(cidade));

				oneOf(cepBO).buscaPorNumeroCep(cep.getNumero());
				will(returnValue(cep));
			}
		});

		Fornecedor fornecedor = service.montaFornecedor(nota);
		// The emitter is a company, so the suggested supplier's person type is Juridica and
		// carries the emitter's CNPJ.
		assertEquals("21963582000181", ((Juridica) fornecedor.getTipoPessoa()).getCnpj());
	}

	/**
	 * Testa a montagem do documento de entrada a partir das notas importadas.
	 */
	public void testMontaDocumentoEntrada() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BASICA));

		// The same CST, CFOP and supplier answer every lookup across the three samples imported
		// below, which is why most expectations use atLeast and broad matchers.
		final CST cst = new CST();
		cst.setCodigoCST("999");

		// CSOSN 400 answers the lookup for the code converted from the CSOSN sample, and CSOSN 888
		// answers the code that converteParaCSOSN returns for the other items.
		final CSOSN csosn400 = new CSOSN();
		csosn400.setCodigoCSOSN("400");
		
		final CSOSN csosn = new CSOSN();
		csosn.setCodigoCSOSN("888");

		final CFOP cfop = CfopBuilder.cfopPreenchido().constroi();
		cst.setCfopsEntrada(CollectionUtil.listOf(cfop));

		final Fornecedor fornecedor = new Fornecedor();
		fornecedor.setAtivo(true);

		final Produto produto = new Produto();
		produto.setReferencia("123456");

		final RelacionamentoFornecedor relacionamentoFornecedor = new RelacionamentoFornecedor();

		final Unidade unidade = new Unidade();
		final UnidadeItem unidadeItem = new UnidadeItem();
		unidadeItem.setUnidade(unidade);

		expectParametrosDocumentoFiscalEntrada();
		
		mockery.checking(new Expectations() {
			{
				atLeast(1).of(cstBO).lookupPorChave(with(MockUtil.stringOfSize(3)));
				will(returnValue(cst));
				
				// In the CSOSN sample the item's origin and CSOSN form 0400, which converts to CST
				// 400; the last two arguments are compared exactly, so the service must pass zero
				// and null.
				atLeast(1).of(csosnBO).converteParaCST("0400", BigDecimalUtil.ZERO, null);
				will(returnValue("400"));
				
				// Each sale CFOP of the three samples is mapped once to its entry code, and both
				// the sale and the entry codes are looked up exactly once each.
				oneOf(cfopBO).saidaParaEntrada("5101");
				will(returnValue("1101"));
				
				oneOf(cfopBO).saidaParaEntrada("6401");
				will(returnValue("2401"));
				
				oneOf(cfopBO).saidaParaEntrada("6102");
				will(returnValue("2102"));

				oneOf(cfopBO).lookupPorChave("1101");
				will(returnValue(cfop));

				oneOf(cfopBO).lookupPorChave("2401");
				will(returnValue(cfop));
				
				oneOf(cfopBO).lookupPorChave("2102");
				will(returnValue(cfop));
				
				// aNonNull makes this expectation fail if the service ever passes a null second or
				// third argument when converting a CST to a CSOSN.
				atLeast(1).of(csosnBO).converteParaCSOSN(with(any(String.class)), with(aNonNull(BigDecimal.class)), with(aNonNull(BigDecimal.class)));
				will(returnValue(csosn.getCodigoCSOSN()));
				
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn400.getCodigoCSOSN());
				will(returnValue(csosn400));
				
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());
				will(returnValue(csosn));

				oneOf(cfopBO).lookupPorChave("5101");
				will(returnValue(cfop));
				
				oneOf(cfopBO).lookupPorChave("6102");
				will(returnValue(cfop));
				
				oneOf(cfopBO).lookupPorChave("6401");
				will(returnValue(cfop));

				atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj(with(any(String.class)));
				will(returnValue(fornecedor));

				atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(any(Fornecedor.class)), with(any(List.class)));
				// Every reference passed as the second argument maps to the same product, so all
				// items of every sample resolve to it whatever their codes.
				will(MockUtil.executeFunction("Busca o produto do fornecedor", new Function<Invocation, Map<String, Produto>>() {
					@Override
					public Map<String, Produto> apply(Invocation inv) {
						@SuppressWarnings("unchecked")
						List<String> referencias = (List<String>) inv.getParameter(1);
						Map<String, Produto> produtos = new HashMap<String, Produto>();

						for (String referencia : referencias) {
							produtos.put(referencia, produto);
						}

						return produtos;
					}
				}));

				atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));
				// The reference search finds the product only under its own reference, 123456.
				will(returnValue(MapUtil.cria(produto.getReferencia(), produto)));

				atLeast(1).of(produtoBO).relacaoFornecedor(produto, fornecedor);
				will(returnValue(relacionamentoFornecedor));

				atLeast(1).of(itemBO).buscaUnidade(produto, unidade, EntradaSaida.ENTRADA);
				will(returnValue(unidadeItem));

				atLeast(1).of(itemBO).usaSeriais(with(any(Item.class)));
				will(returnValue(false));

				atLeast(1).of(itemBO).usaGrade(with(any(Item.class)));
				will(returnValue(false));

				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));

				// No result is declared for totaliza, so jMock supplies its default; the test only
				// requires that totals are computed at least once.
				atLeast(1).of(valorNFService).totaliza(with(any(OperacaoMovimentacao.class)), with(any(Pessoa.class)),
						with(any(ValorNF.class)), with(MockUtil.listOf(ItemNota.class)), with(any(Boolean.class)));

				atLeast(1).of(produtoBO).buscaPeloId(with(any(Long.class)));
				will(returnValue(produto));
				
				atLeast(1).of(valorNFService).isNotaXmlImportado(with(any(NotaEntradaMercadoria.class)));
				will(returnValue(true));
			}
		});

		// The basic sample goes through the whole pipeline first; its result is not inspected
		// further.
		NotaEntradaMercadoria notaEntrada = assertImportacaoCompleta(nota, unidade);

		nota = service.importaXml(carregaXmlTeste(NOTA_CSOSN));
		// The CSOSN sample carries PIS CST 07 in the XML itself.
		assertEquals("07", nota.getItens().iterator().next().getPis().getCST());
		
		notaEntrada = assertImportacaoCompleta(nota, unidade);
		
		// After import the item's PIS CST is 71, not the XML's 07; the only entry PIS setting the
		// test gives each product is the 071 from addImpostoProduto.
		assertEquals("71", notaEntrada.getItens().iterator().next().getPis().getCst());

		nota = service.importaXml(carregaXmlTeste(NOTA_DUPLICATAS));
		notaEntrada = assertImportacaoCompleta(nota, unidade);

		// The duplicates sample must produce a payment that has installments.
		assertNotNull(notaEntrada.getPagamento());
		assertNotNull(notaEntrada.getPagamento().getParcelas());

		List<Parcela> parcelas = new ArrayList<Parcela>(notaEntrada.getPagamento().getParcelas());
		// Triples of document number, due date and value, one for each expected installment, in
		// the order the installments come back; five installments of 210.39 and a last one of
		// 210.38 add up to 1262.33.
		UnmodifiableIterator<Object> iterator = Iterators.forArray("020098770A", "14/05/2013", 210.39, "020098770B", "11/06/2013", 210.39,
				"020098770C", "09/07/2013", 210.39, "020098770D", "06/08/2013", 210.39, "020098770E", "03/09/2013", 210.39, "020098770F",
				"01/10/2013", 210.38);

		// Each pass consumes exactly three values; an extra installment would make iterator.next
		// throw, and too few would leave values unread, which the assertFalse below catches.
		for (Parcela par : parcelas) {
			assertEquals(iterator.next().toString(), par.getDocumento());
			assertEquals(DateUtil.stringParaData(iterator.next().toString()), par.getDataVencimento());
			assertEquals(iterator.next(), par.getValorParcela());
		}

		assertFalse(iterator.hasNext());
	}

	/**
	 * Testa a resolução das pendências de uma nota com duplicatas, criando um produto por referência.
	 */
	public void testImportacaoNotaCial() {
		final NotaImportada notaImportada = service.importaXml(carregaXmlTeste(NOTA_DUPLICATAS));
		// Operation and entry date are set by hand because this test skips
		// assertImportacaoCompleta and calls the two resolution passes directly.
		notaImportada.setOperacao(new OperacaoEntrada());
		notaImportada.setDataEntrada(DateUtil.getDataAtual());

		final CST cst = new CST();
		final CSOSN csosn = new CSOSN();
		final CFOP cfop = CfopBuilder.cfopPreenchido().constroi();

		final Fornecedor fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class).constroi();
		final Unidade unidade = new Unidade();
		final UnidadeItem unidadeItem = new UnidadeItem();

		expectParametrosDocumentoFiscalEntrada();
		
		mockery.checking(new Expectations() {
			{
				// All CST lookups in this sample must use key 410 and all sale CFOPs must be 6401,
				// mapped to 2401; any CFOP lookup returns the same filled-in CFOP.
				atLeast(1).of(cstBO).lookupPorChave(with("410"));
				will(returnValue(cst));

				atLeast(1).of(csosnBO).converteParaCSOSN(with(cst.getCodigoCST()), with(any(BigDecimal.class)),
						with(any(BigDecimal.class)));
				will(returnValue(csosn.getCodigoCSOSN()));
				
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(with("900"));
				will(returnValue(csosn));

				atLeast(1).of(cfopBO).saidaParaEntrada(with("6401"));
				will(returnValue("2401"));
				
				atLeast(1).of(cfopBO).lookupPorChave(with(any(String.class)));
				will(returnValue(cfop));

				atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj(with("45170289000125"));
				will(returnValue(fornecedor));

				// Criando um produto diferente por chamada.
				atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(fornecedor), with(any(List.class)));
				// Only the first reference of each call is used: the search returns one freshly
				// built product described as Produto ref followed by that reference, so items
				// never share a product object.
				will(MockUtil.executeFunction("Busca o produto do fornecedor", new Function<Invocation, Map<String, Produto>>() {
					@Override
					public Map<String, Produto> apply(Invocation inv) {
						@SuppressWarnings("unchecked")
						String referencia = ((List<String>) inv.getParameter(1)).iterator().next();
						return MapUtil.cria(referencia, ProdutoBuilder.produtoPreenchido(Produto.class).descritoComo("Produto ref " + referencia)
								.constroi());
					}
				}));

				atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));
				will(returnValue(new HashMap<String, Produto>()));

				atLeast(1).of(produtoBO).relacaoFornecedor(with(any(Produto.class)), with(any(Fornecedor.class)));
				will(returnValue(new RelacionamentoFornecedor()));

				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));

				atLeast(1).of(itemBO).buscaUnidade(with(any(Item.class)), with(any(Unidade.class)), with(EntradaSaida.ENTRADA));
				will(returnValue(unidadeItem));

				atLeast(1).of(itemBO).usaSeriais(with(any(Item.class)));
				will(returnValue(false));

				atLeast(1).of(itemBO).usaGrade(with(any(Item.class)));
				will(returnValue(false));
			}
		});

		// No assertions follow: the test passes if both passes complete without exception and
		// every atLeast expectation above was hit.
		service.resolvePendenciasIniciais(notaImportada);
		service.resolvePendenciasFinais(notaImportada);
	}

	/**
	 * NF-e: 31141003131314000111550010001000941021770428
	 * 
	 * Nota com duplicata incompleta.
	 */
	public void testXmlDuplicataIncompleta() {
		NotaImportada nota = service.importaXml(carregaXmlTeste("31141003131314000111550010001000941021770428"));
		final RelacionamentoFornecedor relacionamentoFornecedor = new RelacionamentoFornecedor();
		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).constroi();
		final Unidade unidade = new Unidade();
		final UnidadeItem unidadeItem = new UnidadeItem();
		unidadeItem.setUnidade(unidade);

		final Fornecedor fornecedor = new Fornecedor();
		fornecedor.setAtivo(true);

		final CFOP cfop = CfopBuilder.cfopPreenchido().constroi();
		final CST cst = new CST();
		final CSOSN csosn = new CSOSN();
		csosn.setCodigoCSOSN("900");

		expectParametrosDocumentoFiscalEntrada();
		
		mockery.checking(new Expectations() {
			{
				atLeast(1).of(cstBO).lookupPorChave(with(MockUtil.stringOfSize(3)));
				will(returnValue(cst));

				atLeast(1).of(cfopBO).lookupPorChave(with(MockUtil.stringOfSize(4)));
				will(returnValue(cfop));

				// The sample's sale CFOP 5403 maps to entry 1403; every CFOP lookup, sale or
				// entry, is answered by the one CFOP matched through stringOfSize(4).
				atLeast(1).of(cfopBO).saidaParaEntrada("5403");
				will(returnValue("1403"));

				atLeast(1).of(csosnBO).converteParaCSOSN(with(cst.getCodigoCST()), with(any(BigDecimal.class)),
						with(any(BigDecimal.class)));
				will(returnValue(csosn.getCodigoCSOSN()));

				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());
				will(returnValue(csosn));

				atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj(with(any(String.class)));
				will(returnValue(fornecedor));

				atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(any(Fornecedor.class)), with(any(List.class)));
				will(MockUtil.executeFunction("Busca o produto do fornecedor", new Function<Invocation, Map<String, Produto>>() {
					@Override
					public Map<String, Produto> apply(Invocation inv) {
						@SuppressWarnings("unchecked")
						List<String> referencias = (List<String>) inv.getParameter(1);
						Map<String, Produto> produtos = new HashMap<String, Produto>();

						for (String referencia : referencias) {
							produtos.put(referencia, produto);
						}

						return produtos;
					}
				}));

				atLeast(1).of(produtoBO).relacaoFornecedor(produto, fornecedor);
				will(returnValue(relacionamentoFornecedor));

				atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));
				will(returnValue(new HashMap<String, Produto>()));

				atLeast(1).of(produtoBO).buscaPeloId(produto.getId());
				will(returnValue(produto));

				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));

				atLeast(1).of(itemBO).buscaUnidade(produto, unidade, EntradaSaida.ENTRADA);
				will(returnValue(unidadeItem));

				atLeast(1).of(itemBO).usaSeriais(with(any(Item.class)));
				will(returnValue(false));

				atLeast(1).of(itemBO).usaGrade(with(any(Item.class)));
				will(returnValue(false));

				// isNotaXmlImportado declares no result, so jMock returns false, the boolean
				// default; unlike the other full imports, this test expects the check and the
				// totals exactly once.
				oneOf(valorNFService).isNotaXmlImportado(with(any(NotaEntradaMercadoria.class)));
				oneOf(valorNFService).totaliza(with(any(OperacaoMovimentacao.class)), with(any(Pessoa.class)),
						with(any(ValorNF.class)), with(MockUtil.listOf(ItemNota.class)), with(any(Boolean.class)));

				// The incomplete duplicate must produce exactly one error message, and the import
				// must still complete, since assertImportacaoCompleta checks every generated item.
				oneOf(messageService).error(with(any(String.class)));
			}
		});

		assertImportacaoCompleta(nota, unidade);
	}

	/**
	 * Imports a CSOSN sample and builds the entry document twice from the same parsed note, once
	 * under LUCRO_REAL and once under SIMPLES_NACIONAL, to show how the branch regime changes the
	 * item taxes.
	 */
	public void testMontaNotaCsosn() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_BELITTA));

		for (ItemNotaImportada itemNotaImportada : nota.getItens()) {
			// The XML itself must carry non-zero PIS and COFINS rates, otherwise the zero rates
			// expected under the simple regime later would prove nothing.
			assertFalse(BigDecimalUtil.isZero(itemNotaImportada.getPis().getPPIS()));
			assertFalse(BigDecimalUtil.isZero(itemNotaImportada.getCofins().getPCOFINS()));
		}
		
		final Fornecedor fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class).constroi();
		
		final CST cst = new CST();
		cst.setCodigoCST("999");

		final CFOP cfop = CfopBuilder.cfopPreenchido().comCodigo("6102").constroi();
		
		final CSOSN csosn101 = new CSOSN();
		csosn101.setCodigoCSOSN("101");
		
		final CSOSN csosn202 = new CSOSN();
		csosn202.setCodigoCSOSN("202");
		
		final CSOSN csosnDerivado = new CSOSN();
		csosnDerivado.setCodigoCSOSN("888");

		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).constroi();
		final RelacionamentoFornecedor relacionamentoFornecedor = new RelacionamentoFornecedor();
		final Unidade unidade = new Unidade();
		final UnidadeItem unidadeItem = new UnidadeItem();
		unidadeItem.setUnidade(unidade);

		expectParametrosDocumentoFiscalEntrada();
		
		mockery.checking(new Expectations() {
			{
				// Any CSOSN converts to CST 999, whose lookup then feeds converteParaCSOSN, which
				// returns 888; the codes 101 and 202 from the XML and the returned 888 each get
				// their own lookup.
				atLeast(1).of(csosnBO).converteParaCST(with(any(String.class)), with(any(BigDecimal.class)),
						with(any(BigDecimal.class)));
				will(returnValue(cst.getCodigoCST()));
				
				atLeast(1).of(cstBO).lookupPorChave(cst.getCodigoCST());
				will(returnValue(cst));

				atLeast(1).of(csosnBO).converteParaCSOSN(with(cst.getCodigoCST()), with(any(BigDecimal.class)),
						with(any(BigDecimal.class)));
				will(returnValue(csosnDerivado.getCodigoCSOSN()));
				
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(with(csosn101.getCodigoCSOSN()));
				will(returnValue(csosn101));
				
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(with(csosn202.getCodigoCSOSN()));
				will(returnValue(csosn202));
				
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(with(csosnDerivado.getCodigoCSOSN()));
				will(returnValue(csosnDerivado));

				// Any sale CFOP maps to 6102 and only that code is looked up; the builder gave the
				// CFOP this code, so every item resolves to the same object.
				atLeast(1).of(cfopBO).saidaParaEntrada(with(any(String.class)));
				will(returnValue(cfop.getCfop()));

				atLeast(1).of(cfopBO).lookupPorChave(cfop.getCfop());
				will(returnValue(cfop));

				atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj(with(any(String.class)));
				will(returnValue(fornecedor));

				atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(fornecedor), with(any(List.class)));
				will(MockUtil.executeFunction("Busca o produto do fornecedor", new Function<Invocation, Map<String, Produto>>() {
					@Override
					public Map<String, Produto> apply(Invocation inv) {
						@SuppressWarnings("unchecked")
						List<String> referencias = (List<String>) inv.getParameter(1);
						Map<String, Produto> produtos = new HashMap<String, Produto>();

						for (String referencia : referencias) {
							produtos.put(referencia, produto);
						}

						return produtos;
					}
				}));

				atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));
				will(returnValue(new HashMap<String, Produto>()));

				atLeast(1).of(produtoBO).relacaoFornecedor(produto, fornecedor);
				will(returnValue(relacionamentoFornecedor));

				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));

				atLeast(1).of(itemBO).buscaUnidade(produto, unidade, EntradaSaida.ENTRADA);
				will(returnValue(unidadeItem));

				atLeast(1).of(itemBO).usaSeriais(produto);
				will(returnValue(false));

				atLeast(1).of(itemBO).usaGrade(produto);
				will(returnValue(false));

				atLeast(1).of(produtoBO).buscaPeloId(produto.getId());
				will(returnValue(produto));

				atLeast(1).of(valorNFService).isNotaXmlImportado(with(any(DocumentoEntrada.class)));
				will(returnValue(true));

				atLeast(1).of(valorNFService).totaliza(with(any(OperacaoMovimentacao.class)), with(any(Pessoa.class)),
						with(any(ValorNF.class)), with(MockUtil.listOf(ItemNota.class)), with(any(Boolean.class)));
			}
		});

		// The service reads the regime from the shared filial through acessoService, so this
		// assignment alone switches the regime.
		filial.setRegimeTributario(RegimeTributario.LUCRO_REAL);
		
		NotaEntradaMercadoria notaEntrada = assertImportacaoCompleta(nota, unidade);
		for (ItemNota itemNota : notaEntrada.getItens()) {
			assertNotNull(itemNota.getCsosn());
			// Under LUCRO_REAL the COFINS rate from the XML is kept, so it stays non-zero.
			assertFalse(BigDecimalUtil.isZero(itemNota.getCofins().getAliquota()));
		}
		
		filial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
		
		// The same parsed note is imported again; assertImportacaoCompleta runs both resolution
		// passes on it anew.
		final NotaEntradaMercadoria notaEntradaSimples = assertImportacaoCompleta(nota, unidade);
		for (ItemNota itemNota : notaEntradaSimples.getItens()) {
			// Under SIMPLES_NACIONAL both PIS and COFINS get CST 099 and a zero rate, whatever the
			// XML carried.
			assertEquals("099", itemNota.getPis().getCst());
			assertEquals("099", itemNota.getCofins().getCst());
			
			assertTrue(BigDecimalUtil.isZero(itemNota.getPis().getAliquota()));
			assertTrue(BigDecimalUtil.isZero(itemNota.getCofins().getAliquota()));
		}
	}

	/**
	 * Testa a importação de uma nota cujo CFOP de entrada não está cadastrado.
	 */
	public void testMontaNotaCfopInexistente() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_ORALDENT));

		final OperacaoEntrada operacao = new OperacaoEntrada();
		// This local filial shadows the field, and the getFilial expectation below returns this
		// local object.
		final Filial filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
		final Fornecedor fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class).constroi();
		final Produto produto = ProdutoBuilder.novoProduto(Produto.class).constroi();

		final CST cst = new CST();
		cst.setCodigoCST("060");

		final CSOSN csosn = new CSOSN();
		csosn.setCodigoCSOSN("900");

		final Unidade unidade = new Unidade();

		mockery.checking(new Expectations() {
			{
				allowing(acessoService).getFilial();
				will(returnValue(filial));

				atLeast(1).of(cstBO).lookupPorChave(cst.getCodigoCST());
				will(returnValue(cst));

				// CST 060 is converted with 100 and 0 as its other arguments, compared exactly
				// against the values the service passes.
				atLeast(1).of(csosnBO).converteParaCSOSN(cst.getCodigoCST(), BigDecimalUtil.CEM, BigDecimalUtil.ZERO);
				will(returnValue(csosn.getCodigoCSOSN()));
				
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());
				will(returnValue(csosn));

				atLeast(1).of(cfopBO).saidaParaEntrada(with("6108"));
				will(returnValue("2108"));

				// The entry CFOP 2108 derived from sale CFOP 6108 is not registered, so the
				// service must warn once, with a message naming both codes, and the first pass
				// must still complete.
				atLeast(1).of(cfopBO).lookupPorChave("2108");
				will(returnValue(null));
				
				oneOf(messageService).warn(with(MockUtil.stringMatching("O CFOP de entrada 2108 que seria utilizado no lugar do CFOP de saída 6108 da nota não está cadastrado.*")));
				
				oneOf(fornecedorBO).retornaPessoaPeloCpfCnpj("04552729000121");
				will(returnValue(fornecedor));

				atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(fornecedor), with(any(List.class)));
				will(returnValue(MapUtil.cria(produto.getReferencia(), produto)));

				atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));
				will(returnValue(new HashMap<String, Produto>()));

				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));
			}
		});

		nota.setOperacao(operacao);
		// Only the first pass runs; reaching the end without exception and with the warning issued
		// is the whole check.
		service.resolvePendenciasIniciais(nota);
	}

	/**
	 * Testa a importação de uma nota com códigos CST de 3 dígitos, com itens de origem 5.
	 */
	public void testMontaNotaOrigem5() {
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_DMK_ORIGEM_5));

		final OperacaoEntrada operacao = new OperacaoEntrada();
		final Fornecedor fornecedor = FornecedorBuilder.fornecedorPreenchido(Fornecedor.class).comCnpj("85120939000495").constroi();
		final Produto produto = ProdutoBuilder.novoProduto(Produto.class).constroi();

		// With origin 5, an item's CST 00 gives the three-digit key 500, while origin 0 items give
		// 000; both keys must be looked up.
		final CST cst500 = new CST();
		cst500.setCodigoCST("500");

		final CST cst000 = new CST();
		cst000.setCodigoCST("000");
		
		final CSOSN csosn = new CSOSN();
		csosn.setCodigoCSOSN("900");

		final CFOP cfop2101 = new CFOP();
		cfop2101.setCfop("2101");
		cfop2101.setAtivo(true);
		
		final CFOP cfop2102 = new CFOP();
		cfop2102.setCfop("2102");
		cfop2102.setAtivo(true);

		final Unidade unidade = new Unidade();

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(cstBO).lookupPorChave(cst000.getCodigoCST());
				will(returnValue(cst000));

				atLeast(1).of(cstBO).lookupPorChave(cst500.getCodigoCST());
				will(returnValue(cst500));

				// Both CSTs are converted with 100 and 7.00 as the other arguments, matched
				// through equals, so the rate must keep its two-decimal scale: 7.0 would not
				// match.
				atLeast(1).of(csosnBO).converteParaCSOSN(cst000.getCodigoCST(), BigDecimalUtil.CEM, new BigDecimal("7.00"));
				will(returnValue(csosn.getCodigoCSOSN()));
				
				atLeast(1).of(csosnBO).converteParaCSOSN(cst500.getCodigoCST(), BigDecimalUtil.CEM, new BigDecimal("7.00"));
				will(returnValue(csosn.getCodigoCSOSN()));

				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());
				will(returnValue(csosn));

				atLeast(1).of(cfopBO).saidaParaEntrada(with("6101"));
				will(returnValue(cfop2101.getCfop()));
				
				atLeast(1).of(cfopBO).saidaParaEntrada(with("6102"));
				will(returnValue(cfop2102.getCfop()));

				atLeast(1).of(cfopBO).lookupPorChave(cfop2101.getCfop());
				will(returnValue(cfop2101));
				
				atLeast(1).of(cfopBO).lookupPorChave(cfop2102.getCfop());
				will(returnValue(cfop2102));

				atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj("85120939000495");
				will(returnValue(fornecedor));

				atLeast(1).of(produtoBO).buscaCodigoFornecedor(with(fornecedor), with(any(List.class)));
				// No product is found for any item, which is enough here because only the first
				// pass runs.
				will(returnValue(new HashMap<String, Produto>()));
				
				atLeast(1).of(itemBO).buscaCodProdPorRef(with(any(List.class)));
				will(returnValue(new HashMap<String, Produto>()));

				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));
			}
		});

		nota.setOperacao(operacao);
		service.resolvePendenciasIniciais(nota);
	}

	/**
	 * Testa a bonificação.
	 */
	public void testChenBonificacao() {
		final Unidade unidade = new Unidade();
		final String cnpjFornecedor = "01839385000229";
		final Fornecedor fornecedor = FornecedorBuilder.fornecedorPreenchido(Fornecedor.class).comCnpj(cnpjFornecedor).constroi();

		// The product controls grade and is found through the grade relationship looked up by
		// reference, which returns a grade pointing back to this product.
		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade(unidade).doFornecedor(fornecedor).controlandoGrade()
				.constroi();
		final RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setProduto(produto);

		// expectCST and expectCFOP register at-least-once lookups, so every listed code, sale and
		// entry alike, must actually be looked up during the import, or tearDown fails.
		expectCST("200");
		expectCST("040");

		final CSOSN csosn = new CSOSN();
		csosn.setCodigoCSOSN("900");

		final CFOP cfop2102 = expectCFOP("2102");
		final CFOP cfop2910 = expectCFOP("2910");
		final CFOP cfop2949 = expectCFOP("2949");

		expectCFOP("6102");
		expectCFOP("6910");
		expectCFOP("6949");

		final Cest cest = new Cest();
		cest.setCodigo("2000800");

		expectParametrosDocumentoFiscalEntrada();
		
		// montaNota
		expectProduto(produto);

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(cestBO).buscaPeloCodigo(cest.getCodigo());
				will(returnValue(cest));

				atLeast(1).of(csosnBO).converteParaCSOSN(with(any(String.class)), with(any(BigDecimal.class)),
						with(any(BigDecimal.class)));
				will(returnValue(csosn.getCodigoCSOSN()));
				
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());
				will(returnValue(csosn));

				atLeast(1).of(cfopBO).saidaParaEntrada("6102");
				will(returnValue(cfop2102.getCfop()));

				atLeast(1).of(cfopBO).saidaParaEntrada("6910");
				will(returnValue(cfop2910.getCfop()));

				atLeast(1).of(cfopBO).saidaParaEntrada("6949");
				will(returnValue(cfop2949.getCfop()));

				atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj(with(cnpjFornecedor));
				will(returnValue(fornecedor));

				atLeast(1).of(relacionamentoGradeBO).buscaPorReferencia(with(any(String.class)));
				will(returnValue(grade));

				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));

				atLeast(1).of(valorNFService).totaliza(with(any(OperacaoMovimentacao.class)), with(any(Pessoa.class)), with(any(ValorNF.class)),
						with(MockUtil.listOf(ItemNota.class)), with(any(Boolean.class)));
				atLeast(1).of(valorNFService).isNotaXmlImportado(with(any(NotaEntradaMercadoria.class)));
				will(returnValue(true));

				// Informational messages about automatic filling may come any number of times; any
				// other info message would be unexpected.
				allowing(messageService).info(with(MockUtil.stringMatching(".*O sistema preencheu automaticamente.*")));
			}

		});

		// The note is parsed only after all expectations are in place; the invoice discount is
		// read as the string 305.73 from the fat element.
		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_CHEN_BONIFICACAO));
		assertEquals("305.73", nota.getInfNFe().getCobr().getFat().getVDesc());

		NotaEntradaMercadoria notaEntrada = assertImportacaoCompleta(nota, unidade);

		// The invoice-level discount ends up as the bonus part of the note's discount, compared
		// through equals with the two-decimal value 305.73.
		assertEquals(new BigDecimal("305.73"), notaEntrada.getValorNF().getDesconto().getBonificacao());
	}

	/**
	 * Testa o ICMS 
	 */
	public void testCarajasIcms() {
		final Unidade unidade = new Unidade();
		final String cnpjFornecedor = "17359233000188";
		final Fornecedor fornecedor = FornecedorBuilder.fornecedorPreenchido(Fornecedor.class).comCnpj(cnpjFornecedor).constroi();

		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade(unidade).doFornecedor(fornecedor).controlandoGrade()
				.constroi();
		final RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setProduto(produto);

		expectCST("070");

		final CSOSN csosn = new CSOSN();
		csosn.setCodigoCSOSN("900");

		final CFOP cfop1403 = expectCFOP("1403");
		expectCFOP("5403");

		final Cest cest = new Cest();
		cest.setCodigo("2102200");
		
		// The service finds this purchase order by its code; reloading and display preparation may
		// happen any number of times, but the quantity check against the order must run at least
		// once.
		final OrdemCompra oc = new OrdemCompra();
		oc.setCodigo("5631625/1");

		expectParametrosDocumentoFiscalEntrada();
		
		// montaNota
		expectProduto(produto);

		mockery.checking(new Expectations() {
			{
				atLeast(1).of(cestBO).buscaPeloCodigo(cest.getCodigo());
				will(returnValue(cest));

				atLeast(1).of(csosnBO).converteParaCSOSN(with(any(String.class)), with(any(BigDecimal.class)),
						with(any(BigDecimal.class)));
				will(returnValue(csosn.getCodigoCSOSN()));
				
				atLeast(1).of(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());
				will(returnValue(csosn));

				atLeast(1).of(cfopBO).saidaParaEntrada("5403");
				will(returnValue(cfop1403.getCfop()));

				atLeast(1).of(fornecedorBO).retornaPessoaPeloCpfCnpj(with(cnpjFornecedor));
				will(returnValue(fornecedor));

				atLeast(1).of(relacionamentoGradeBO).buscaPorReferencia(with(any(String.class)));
				will(returnValue(grade));

				atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));

				atLeast(1).of(valorNFService).totaliza(with(any(OperacaoMovimentacao.class)), with(any(Pessoa.class)), with(any(ValorNF.class)),
						with(MockUtil.listOf(ItemNota.class)), with(any(Boolean.class)));
				
				atLeast(1).of(valorNFService).isNotaXmlImportado(with(any(NotaEntradaMercadoria.class)));
				will(returnValue(true));
				
				atLeast(1).of(ordemCompraBO).buscaPeloCodigo(oc.getCodigo());
				will(returnValue(oc));
				
				allowing(ordemCompraBO).recarrega(oc);
				will(returnValue(oc));
				
				allowing(ordemCompraBO).inicializaParaExibicao(oc);
				
				atLeast(1).of(notaEntradaMercadoriaBO).possuiQuantidadeSuperiorOC(with(any(List.class)), with(oc));

				allowing(messageService).info(with(MockUtil.stringMatching(".*O sistema preencheu automaticamente.*")));
			}
		});

		NotaImportada nota = service.importaXml(carregaXmlTeste(NOTA_CARAJAS_CALCULO_ICMS));
		NotaEntradaMercadoria notaEntrada = assertImportacaoCompleta(nota, unidade);
		
		ItemNota itemNota = CollectionUtil.primeiro(notaEntrada.getItens());
		// The ICMS rate of the first item must come out as 12.00, scale included, since
		// assertEquals on BigDecimal relies on equals.
		assertEquals(new BigDecimal("12.00"), itemNota.getIcm().getAliquota());
	}

	/**
	 * Quantities above the purchase order raise a question: the final pass stops until the user
	 * answers it, before any link is written.
	 */
	public void testQuantidadeSuperiorOCPendente() {
		final Unidade unidade = new Unidade();
		final Fornecedor fornecedor = FornecedorBuilder.fornecedorPreenchido(Fornecedor.class).comCnpj("17359233000188").constroi();
		final Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade(unidade).doFornecedor(fornecedor).constroi();
		final CSOSN csosn = new CSOSN();
		csosn.setCodigoCSOSN("900");
		final Cest cest = new Cest();
		cest.setCodigo("2102200");
		final OrdemCompra oc = new OrdemCompra();
		oc.setCodigo("5631625/1");

		expectCST("070");
		final CFOP cfop1403 = expectCFOP("1403");
		expectCFOP("5403");
		expectParametrosDocumentoFiscalEntrada();
		expectProduto(produto);

		mockery.checking(new Expectations() {
			{
				allowing(cestBO).buscaPeloCodigo(cest.getCodigo());
				will(returnValue(cest));
				allowing(csosnBO).converteParaCSOSN(with(any(String.class)), with(any(BigDecimal.class)), with(any(BigDecimal.class)));
				will(returnValue(csosn.getCodigoCSOSN()));
				allowing(csosnBO).buscaPeloCodidoCSOSN(csosn.getCodigoCSOSN());
				will(returnValue(csosn));
				allowing(cfopBO).saidaParaEntrada("5403");
				will(returnValue(cfop1403.getCfop()));
				allowing(fornecedorBO).retornaPessoaPeloCpfCnpj(with(any(String.class)));
				will(returnValue(fornecedor));
				allowing(unidadeBO).lookupPorChave(with(any(String.class)));
				will(returnValue(unidade));
				allowing(relacionamentoGradeBO).buscaPorReferencia(with(any(String.class)));
				allowing(ordemCompraBO).buscaPeloCodigo(oc.getCodigo());
				will(returnValue(oc));
				allowing(ordemCompraBO).recarrega(oc);
				will(returnValue(oc));
				allowing(ordemCompraBO).inicializaParaExibicao(oc);
				atLeast(1).of(notaEntradaMercadoriaBO).possuiQuantidadeSuperiorOC(with(any(List.class)), with(oc));
				will(returnValue(true));
				allowing(messageService).info(with(any(String.class)));
			}
		});

		try {
			assertImportacaoCompleta(service.importaXml(carregaXmlTeste(NOTA_CARAJAS_CALCULO_ICMS)), unidade);
			fail("Importou sem a confirmação da quantidade superior à ordem de compra.");
		} catch (PendenciaConfirmacaoException e) {
			logger.debug("Confirmação pendente, como esperado", e);
		}
	}

	/**
	 * Builds an active CFOP with only its code set.
	 */
	private CFOP criaCFOP(String numero) {
		CFOP cfop = new CFOP();
		cfop.setCfop(numero);
		cfop.setAtivo(true);
		return cfop;
	}

	/**
	 * Registers an at-least-once lookupPorChave for one code on the given BO, so tearDown fails
	 * unless the service looks that code up.
	 */
	private <T extends Persistent> void expectLookup(final BO<T> bo, final String codigo, final T retorno) {
		mockery.checking(new Expectations() {
			{
				atLeast(1).of(bo).lookupPorChave(codigo);
				will(returnValue(retorno));
			}
		});
	}

	/**
	 * Creates an active CFOP for the code and requires that cfopBO look it up at least once,
	 * returning the object for tests that need its code.
	 */
	private CFOP expectCFOP(String codigoCFOP) {
		CFOP cfop = criaCFOP(codigoCFOP);
		expectLookup(cfopBO, codigoCFOP, cfop);
		return cfop;
	}

	/**
	 * Same as expectCFOP for a CST: creates it with the given code and requires at least one
	 * lookup of that code.
	 */
	private CST expectCST(String codigoCST) {
		CST cst = new CST();
		cst.setCodigoCST(codigoCST);
		expectLookup(cstBO, codigoCST, cst);
		return cst;
	}

	/**
	 * Allows, without counting, every catalogue call a full import makes for one product: the
	 * supplier-code and reference searches come back empty, while the EAN search, the lookup by id
	 * and the supplier relationship all return this product. Supplier and unit are read from the
	 * product, so it must be built with doFornecedor and comUnidade.
	 */
	private void expectProduto(final Produto produto) {
		final Fornecedor fornecedor = produto.getFornecedorPrincipal();
		final RelacionamentoFornecedor relacionamentoFornecedor = new RelacionamentoFornecedor();
		relacionamentoFornecedor.setFornecedor(fornecedor);
		relacionamentoFornecedor.setProduto(produto);

		final UnidadeItem unidadeItem = produto.getUnidade();
		final Unidade unidade = unidadeItem.getUnidade();

		mockery.checking(new Expectations() {
			{
				allowing(produtoBO).buscaCodigoFornecedor(with(fornecedor), with(any(List.class)));
				will(returnValue(new HashMap<String, Produto>()));

				allowing(produtoBO).relacaoFornecedor(produto, fornecedor);
				will(returnValue(relacionamentoFornecedor));

				allowing(produtoBO).buscaPeloId(produto.getId());
				will(returnValue(produto));

				allowing(itemBO).buscaCodProdPorRef(with(any(List.class)));
				will(returnValue(new HashMap<String, Produto>()));

				allowing(itemBO).buscaEAN(with(any(String.class)));
				will(returnValue(produto));

				// Entry unit lookups match only this product paired with its own unit.
				allowing(itemBO).buscaUnidade(produto, unidade, EntradaSaida.ENTRADA);
				will(returnValue(unidadeItem));

				allowing(itemBO).usaSeriais(produto);
				will(returnValue(false));

				allowing(itemBO).usaGrade(produto);
				will(returnValue(false));
			}
		});
	}

	/**
	 * Branch parameters for entry documents, allowed any number of times: purchase-order
	 * integration off, getStXmlVerdadeiros false and four decimals for unit values.
	 */
	private void expectParametrosDocumentoFiscalEntrada() {
		mockery.checking(new Expectations() {
			{
				allowing(parametroDocumentoFiscalEntrada).getIntegraImportacaoXmlOC(with(any(Filial.class)));
				will(returnValue(false));
				
				allowing(parametroDocumentoFiscalEntrada).getStXmlVerdadeiros(with(any(Filial.class)));
				will(returnValue(false));
				
				allowing(parametroDocumentoFiscalEntrada).getDecVlrUnitario(with(any(Filial.class)));
				will(returnValue(DecimaisValorUnitario.QUATRO));
			}
		});
	}

	/**
	 * Testa a conversão do número da duplicata para o formato do sistema
	 */
	public void testGetNumeroDuplicata() {
		// Worked example: dropping the dots, the slash and the dash from 100.DP.001.1192125/1-1
		// gives the 17 characters 100DP001119212511, and the expected result is the last 15 of
		// them, 0DP001119212511.
		String nDup = "100.DP.001.1192125/1-1";
		String retorno = service.getNumeroDuplicata(nDup);
		assertEquals("0DP001119212511", retorno);
	}

	/**
	 * Runs the full import on a parsed note: the first resolution pass, then the data filled in by
	 * hand, then the final pass and the building of the entry document, and finally a check that
	 * every generated item is fully linked. It returns the document so callers can inspect its
	 * taxes and payment.
	 */
	private NotaEntradaMercadoria assertImportacaoCompleta(NotaImportada nota, Unidade unidade) {
		nota.setOperacao(new OperacaoEntrada());

		// The first pass must attach a product to every item, because the loop below dereferences
		// it without a check.
		service.resolvePendenciasIniciais(nota);

		for (ItemNotaImportada itemImp : nota.getItens()) {
			// Each item gets the unit, the product code 000000 and an entry PIS setting, the data
			// the final pass relies on in these tests.
			itemImp.setUnidade(unidade);
			itemImp.getProduto().setCodigo("000000");
			addImpostoProduto(itemImp);
		}

		// The entry date is set only now, after the first pass and before the final one.
		nota.setDataEntrada(DateUtil.getDataAtual());
		service.resolvePendenciasFinais(nota);

		NotaEntradaMercadoria notaEntrada = service.montaDocumentoEntrada(nota);
		assertNotNull(notaEntrada);
		LogUtil.debugDumpXML(logger, "Nota gerada", notaEntrada);

		// Every item must have a sequence, a link back to the note, an item, a unit with its
		// underlying Unidade, and an original record with its CST.
		for (ItemNota itemNota : notaEntrada.getItens()) {
			assertNotNull(itemNota.getSequencia());
			assertNotNull(itemNota.getNota());
			assertNotNull(itemNota.getItem());
			assertNotNull(itemNota.getUnidade());
			assertNotNull(itemNota.getUnidade().getUnidade());
			assertNotNull(itemNota.getOriginal());
			assertNotNull(itemNota.getOriginal().getCst());
		}

		return notaEntrada;
	}

	/**
	 * Reads a sample XML from the classpath as UTF-8 and closes the stream in finally, whether
	 * reading succeeded or not.
	 */
	public String carregaXmlTeste(String nome) {
		// The path is relative to this class's package, so the files live in a resource folder
		// under com/ats/documentofiscal/service/test.
		InputStream in = getClass().getResourceAsStream(MessageFormat.format("resource/notaImportadaXmlService.{0}.xml", nome));
		try {
			return IOUtil.leParaString(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			logger.error("Erro ao ler o XML de " + nome, e);
			// fail always throws, so the trailing return null is only there for the compiler.
			fail("Erro ao ler o XML de " + nome);
		} finally {
			IOUtil.fecha(in);
		}

		return null;
	}

	/**
	 * Gives the item's product an entry PIS setting with CST 071 and writes the product back to
	 * the item; the cast requires the item's product to be a Produto.
	 */
	private void addImpostoProduto(ItemNotaImportada itemImportada) {
		Produto produto = (Produto) itemImportada.getProduto();

		ImpostoProduto imposto = new ImpostoProduto();
		imposto.setPisEntrada(new PisProduto());
		imposto.getPisEntrada().setCst("071");
		produto.setImposto(imposto);

		itemImportada.setProduto(produto);
	}

	/**
	 * TESTE UNITARIO PARA PREENCHIMENTO DE PIS E COFINS DA NOTA
	 */
	public void testPreenchePisCofins() {
		Filial fil = filial;
		// The regime is LUCRO_PRESUMIDO, not the simple regime under which testMontaNotaCsosn
		// expects PIS and COFINS rates of zero.
		fil.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);

		NotaEntradaMercadoria nota = new NotaEntradaMercadoria();
		nota.setValorNF(new ValorNF());
		nota.getValorNF().setPis(new ValorPIS());
		nota.getValorNF().setCofins(new ValorCOFINS());

		nota.setItens(new ArrayList<ItemNota>());
		ItemNota itN = new ItemNota();
		itN.setPis(new PisItem());
		itN.getPis().setValor(new BigDecimal(3.60));
		itN.setCofins(new CofinsItem());
		itN.getCofins().setValor(new BigDecimal(7.50));

		nota.getItens().add(itN);

		ItemNota itN2 = new ItemNota();
		itN2.setPis(new PisItem());
		itN2.getPis().setValor(new BigDecimal(1.40));
		itN2.setCofins(new CofinsItem());
		itN2.getCofins().setValor(new BigDecimal(0.65));
		nota.getItens().add(itN2);

		// Returns the shared branch with its presumed-profit regime, the same object the
		// expectation from setUp returns.
		mockery.checking(new Expectations() {
			{
				allowing(acessoService).getFilial();
				will(returnValue(fil));
			}
		});

		service.preenchePisCofins(nota);

		// The note totals are the sums of the item values: PIS 3.60 + 1.40 = 5.0 and COFINS 7.50 +
		// 0.65 = 8.15, both expectations passed through BigDecimalUtil.currency before comparison.
		assertEquals(BigDecimalUtil.currency(new BigDecimal(5.0)), nota.getValorNF().getPis().getValor());
		assertEquals(BigDecimalUtil.currency(new BigDecimal(8.15)), nota.getValorNF().getCofins().getValor());
	}

	/* classe de teste */
	public static class ClasseTeste extends NotaImportadaXmlServiceImpl {
		/**
		 * Each override only calls the parent, to make the step callable from the test: the three
		 * resolve methods become public, and the protected helpers below become reachable from the
		 * enclosing test in the same package.
		 */
		@Override
		public void resolveCST(NotaImportada nota, ValidationDSL validation) {
			super.resolveCST(nota, validation);
		}

		@Override
		public void resolveFornecedor(NotaImportada nota, ValidationDSL validation) {
			super.resolveFornecedor(nota, validation);
		}

		@Override
		public void resolveProdutos(NotaImportada nota, ValidationDSL validation) {
			super.resolveProdutos(nota, validation);
		}

		/**
		 * Redeclared protected in this nested class of the test's own package, which lets
		 * testGetNumeroDuplicata call it.
		 */
		@Override
		protected String getNumeroDuplicata(String nDup) {
			return super.getNumeroDuplicata(nDup);
		}

		@Override
		protected void preenchePisCofins(NotaEntradaMercadoria nota) {
			super.preenchePisCofins(nota);
		}
	}
}
