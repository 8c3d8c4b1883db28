/*
 * Tests ValorNFServiceImpl.totaliza and preencheComCalculado. totaliza turns an operation, a
 * counterpart person, a header ValorNF and item lines into a TotalNFCalculado.
 * preencheComCalculado copies those totals back onto the header. setUp wires the service with the
 * real rateio and tax calculators and with jMock doubles for item, person, access, NFSe-parameter
 * and outgoing-document lookups, and builds one filial, one operation, one product, one service
 * and several persons with or without retention. Each test builds items with round numbers,
 * usually 10 × 100 = 1000, declares the extra mock calls its scenario needs, calls totaliza and
 * asserts the totals. tearDown then checks that every declared call happened, and two tests read
 * their inputs from XStream resources instead of builders.
 */
package com.ats.documentofiscal.service.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.service.impl.ImpostoServiceImpl;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.FornecedorBuilder;
import com.ats.basico.model.util.builder.ImpostoServicoBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.basico.model.util.builder.ServicoBuilder;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorCOFINS;
import com.ats.documentofiscal.model.pojo.ValorCSLL;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.ValorPIS;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.util.builder.DocumentoFiscalBuilder;
import com.ats.documentofiscal.model.util.builder.ItemNotaBuilder;
import com.ats.documentofiscal.service.impl.ItemNotaRateioComFreteServiceCampoStrategy;
import com.ats.documentofiscal.service.impl.RateioValorNFServiceImpl;
import com.ats.documentofiscal.service.impl.ValorNFServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.rateio.impl.RateioServiceImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * JUnit 3 style: each test method runs on a fresh instance after its own setUp, so changes to
 * shared fields such as the filial's regime do not carry over to other tests.
 */
public class ValorNFServiceTest extends TestCase {

	/**
	 * Holds every expectation. Calls on its mocks that were not declared fail the test at once,
	 * and tearDown asserts that each oneOf call was actually made.
	 */
	private Mockery                           mockery;
	/**
	 * The object under test; only its totaliza and preencheComCalculado are called.
	 */
	private ValorNFServiceImpl<ValorNF>       service;
	private ItemBO<Item>                      itemBO;
	private PessoaBO<Pessoa>                  pessoaBO;
	private AcessoService<Permissao>          acessoService;
	private ParametroNFSe                     parametroNFSe;
	private DocumentoSaidaBO<DocumentoSaida>  documentoSaidaBO;
	private Filial                            filial;
	private OperacaoMovimentacao              operacao;
	private Acabado                           acabado;
	private Servico                           servico;
	private Cliente                           clienteSemRetencao;
	private Cliente                           clienteComRetencao;
	private Fornecedor                        fornecedorSemRetencao;
	private Fornecedor                        fornecedorComRetencao;
	private Pessoa                            pessoaComRetencao;
	/**
	 * Built with sempreReterIRRF, so its IRRF is withheld even when the NFSe minimum is set above
	 * the amounts involved.
	 */
	private Pessoa                            pessoaSempreReterIRRF;
	/**
	 * CST codes handed to items through comCst; cstST is the one used in the ST scenarios, cstICMS
	 * in the plain and FCP ones.
	 */
	private CST                               cstICMS;
	private CST                               cstST;
	/**
	 * CSOSN used together with cstICMS in the Simples Nacional ST scenario.
	 */
	private CSOSN                             csosnST;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		this.mockery = new Mockery();
		// Built empty and wired by the setters that follow, so setUp decides which collaborators
		// are real code and which are mocked.
		this.service = new ValorNFServiceImpl<>();
		
		// Real rateio chain: the freight-aware RateioServiceImpl with the
		// ItemNotaRateioComFreteServiceCampoStrategy. Freight shares per item, such as the 1.34
		// asserted in testTotalCial, therefore come from production code rather than a stub.
		RateioValorNFServiceImpl<ValorNF, ItemNota> rateioService = new RateioValorNFServiceImpl<>();
		rateioService.setRateioComFrete(new RateioServiceImpl<>(new ItemNotaRateioComFreteServiceCampoStrategy()));
		this.service.setRateioService(rateioService);

		// Real tax calculator, so every ICMS, IPI, PIS, COFINS, ISS and retention value asserted
		// below is computed, not stubbed.
		this.service.setImpostoService(new ImpostoServiceImpl());

		// The remaining collaborators are jMock doubles; the @SuppressWarnings on setUp covers
		// these raw generic mocks.
		this.itemBO = mockery.mock(ItemBO.class);
		this.pessoaBO = mockery.mock(PessoaBO.class);
		this.acessoService = mockery.mock(AcessoService.class);
		this.parametroNFSe = mockery.mock(ParametroNFSe.class);
		this.documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);

		// All five mocks must be injected here, because the expectations below and in each test
		// are declared against these same instances.
		this.service.setItemBO(this.itemBO);
		this.service.setPessoaBO(this.pessoaBO);
		this.service.setAcessoService(this.acessoService);
		this.service.setParametroNFSe(this.parametroNFSe);
		this.service.setDocumentoSaidaBO(this.documentoSaidaBO);

		// Only ICMS, IPI, PIS and COFINS are switched on here; the service tests still assert ISS,
		// IRRF and CSLL amounts without any further switch on the operation.
		this.operacao = new OperacaoMovimentacao();
		this.operacao.setCalculaIcms(true);
		this.operacao.setCalculaIpi(true);
		this.operacao.setCalculaPis(true);
		this.operacao.setCalculaCofins(true);

		// This same instance is returned by acessoService.getFilial() and is used as an exact
		// argument in the listaNotasClienteParaRetencao expectations, so the service must pass on
		// the filial it gets from acessoService.
		this.filial = PessoaBuilder.pessoaPreenchida(Filial.class).noEnderecoPadrao().constroi();
		this.filial.setId(1l);
		// Default regime for every test; testNotaProdutoSTSimples overrides it with
		// SIMPLES_NACIONAL on this shared object.
		this.filial.setRegimeTributario(RegimeTributario.LUCRO_REAL);

		this.acabado = ProdutoBuilder.produtoPreenchido(Acabado.class).constroi();
		this.acabado.setImposto(new ImpostoProduto());
		// Product-level IPI CST; testNotaProduto sets a different CST and an enquadramento
		// directly on its item's IPI.
		this.acabado.getImposto().setCstIPI("50");

		// Service rates chosen to give checkable numbers: on an ISS base of 1070, IRRF at 11% is
		// 117.7 and CSLL at 13% is 139.1, the values asserted in assertValoresEmComumNotaServico.
		this.servico = ServicoBuilder.servicoPreenchido(Servico.class)
			.comImposto(ImpostoServicoBuilder.impostoServicoPreenchido(ImpostoServico.class)
				.aliquotaIrrf(11d)
				.aliquotaCsll(13d)
				.constroi())
			.constroi();

		// Retention varies by person. retemIss and retemPisCofinsCsll turn on ISS and
		// PIS/COFINS/CSLL withholding, while the plain builds withhold only IRRF in the tests
		// below.
		this.clienteSemRetencao = ClienteBuilder.clientePreenchido(Cliente.class).constroi();
		this.clienteComRetencao = ClienteBuilder.clientePreenchido(Cliente.class)
				.retemIss()
				.retemPisCofinsCsll()
				.constroi();

		this.fornecedorSemRetencao = FornecedorBuilder.fornecedorPreenchido(Fornecedor.class)
				.noEnderecoPadrao()
				.constroi();
		this.fornecedorComRetencao = FornecedorBuilder.fornecedorPreenchido(Fornecedor.class)
				.noEnderecoPadrao()	
				.retemIss()
				.retemPisCofinsCsll()
				.constroi();
		this.pessoaComRetencao = PessoaBuilder.pessoaPreenchida(Pessoa.class)
				.retemIss()
				.retemPisCofinsCsll()
				.constroi();
		this.pessoaSempreReterIRRF = PessoaBuilder.pessoaPreenchida(Pessoa.class)
				.sempreReterIRRF()
				.constroi();

		this.cstICMS = new CST();
		this.cstICMS.setCodigoCST("000");

		this.cstST = new CST();
		this.cstST.setCodigoCST("010");

		this.csosnST = new CSOSN();
		this.csosnST.setCodigoCSOSN("201");

		// Lenient stubs any test may call any number of times. isDevolucao and isDigitacao answer
		// false for every item. isConsumidorFinal is allowed only for fornecedorSemRetencao, so a
		// call for any other person fails as unexpected.
		this.mockery.checking(new Expectations() {{
			allowing(itemBO).busca(with(any(Item.class))); will(MockUtil.echo());
			allowing(itemBO).deproxy(with(any(Item.class)), with(any(Class.class))); will(MockUtil.echo());
			allowing(acessoService).getFilial(); will(returnValue(filial));
			allowing(documentoSaidaBO).isDevolucao(with(any(ItemNota.class))); will(returnValue(false));
			allowing(documentoSaidaBO).isDigitacao(with(any(ItemNota.class))); will(returnValue(false));
			allowing(pessoaBO).isConsumidorFinal(fornecedorSemRetencao); will(returnValue(false));
		}});
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();

		// Runs after super.tearDown and fails the test if any oneOf expectation it declared, such
		// as getValorMinimoIrrf, was never called.
		this.mockery.assertIsSatisfied();
	}

	/**
	 * Entrada de fornecedor
	 * Produto acabado
	 * ICMS, IPI, PIS, COFINS S/ST
	 */
	public void testNotaProduto() {
		// Header inputs read by the service: 70 of freight and a preset 1140 total, the same
		// figure the calculation returns.
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1140.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		// 10 × 100 gives the 1000 gross. Rates of 18, 7, 5 and 3 percent on 1000 give ICMS 180,
		// IPI 70, PIS 50 and COFINS 30.
		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.daNota(criaNota())
				.doProduto(acabado)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(18)
				.aliquotaIpi(7)
				.aliquotaPis(5)
				.aliquotaCofins(3)
				.constroi();

		// IPI CST and enquadramento set on the item itself, overriding nothing in the asserted
		// IPI: it is still 7% of 1000.
		EnquadramentoIPI enquadramentoIPI = new EnquadramentoIPI();
		enquadramentoIPI.setCodigo("999");
		item.getIpi().setCst("99");
		item.getIpi().setEnquadramentoIPI(enquadramentoIPI);

		// clienteSemRetencao has no retention flags and the item is a product, so every retained
		// total stays zero. No NFSe parameter call is declared, so none may be made.
		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteSemRetencao, nota, CollectionUtil.listOf(item));

		assertCurrency(1000d, total.getTotalBrutoItens());
		assertCurrency(0d, total.getTotalDescontoItens());
		assertCurrency(1000d, total.getTotalItensDescontoCabecalho());
		// Tax bases stay at the 1000 of items, while the 70 of freight appears only in the grand
		// total.
		assertCurrency(1000d, total.getTotalBaseICMS());
		assertCurrency(180d, total.getTotalICMS());
		// cálculo de IPI sobre produtos
		assertCurrency(1000d, total.getTotalBaseIPI());
		assertCurrency(70d, total.getTotalIPI());
		assertCurrency(0d, total.getTotalBaseST());
		assertCurrency(0d, total.getTotalST());
		assertCurrency(0d, total.getTotalBaseISS());
		assertCurrency(0d, total.getTotalISS());
		assertCurrency(1000d, total.getTotalBasePIS());
		assertCurrency(50d, total.getTotalPIS());
		assertCurrency(1000d, total.getTotalBaseCOFINS());
		assertCurrency(30d, total.getTotalCOFINS());
		assertCurrency(0d, total.getTotalBasePisST());
		assertCurrency(0d, total.getTotalPisST());
		assertCurrency(0d, total.getTotalBaseCofinsST());
		assertCurrency(0d, total.getTotalCofinsST());
		assertCurrency(0d, total.getTotalRetidoPIS());
		assertCurrency(0d, total.getTotalRetidoCOFINS());
		assertCurrency(0d, total.getTotalRetidoIRRF());
		assertCurrency(0d, total.getTotalRetidoCSLL());
		// 1140 = 1000 of items + 70 IPI + 70 freight. With nothing withheld, the totals with and
		// without retention are equal.
		assertCurrency(1140d, total.getTotalValorSemRetencao());
		assertCurrency(1140d, total.getTotalValor());

		// Copies the calculated totals onto the header, which is where getValorTotalNota is read
		// from.
		service.preencheComCalculado(nota, total);

		assertCurrency(1140d, nota.getTotalNF().getValorTotalNota());
	}

	/**
	 * Entrada de Fornecedor de ICMS sobre Substituição Tributária
	 * Produto acabado
	 */
	public void testNotaProdutoST() {
		// Neither header freight nor a preset total is given here; only the ST amount is checked.
		ValorNF nota = new ValorNF();
		
		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.daNota(criaNota())
				.doProduto(acabado)
				.comCst(cstST)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(18)
				.aliquotaSt(12)
				.aliquotaIpi(0)
				.aliquotaPis(5)
				.aliquotaCofins(3)
				.constroi();
		
		// With cstST on the item, an ST amount of 50.4 is expected on top of the regular ICMS; its
		// base is not asserted.
		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteSemRetencao, nota, CollectionUtil.listOf(item));

		assertCurrency(50.4d, total.getTotalST());
	}

	/**
	 * CST 30 (isenta com cobrança do ICMS por ST): o ST é calculado como no CST 10.
	 */
	public void testNotaProdutoSTCst30() {
		CST cst30 = new CST();
		cst30.setCodigoCST("030");

		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.daNota(criaNota())
				.doProduto(acabado)
				.comCst(cst30)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(18)
				.aliquotaSt(12)
				.aliquotaIpi(0)
				.aliquotaPis(5)
				.aliquotaCofins(3)
				.constroi();

		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteSemRetencao, new ValorNF(), CollectionUtil.listOf(item));

		assertCurrency(50.4d, total.getTotalST());
	}

	/**
	 * Aproveitamento de crédito sobre o total rateado, mesmo quando a base do COFINS soma o IPI.
	 */
	public void testNotaProdutoAproveitamentoCredito() {
		this.operacao.getBaseCofins().setIpi(true);

		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.daNota(criaNota())
				.doProduto(acabado)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(18)
				.aliquotaIpi(10)
				.aliquotaPis(5)
				.aliquotaCofins(3)
				.constroi();
		item.getIpi().setCst("99");
		item.getAproveitamentoCredito().setAliquota(new BigDecimal("2"));

		this.service.totaliza(this.operacao, this.clienteSemRetencao, new ValorNF(), CollectionUtil.listOf(item));

		// COFINS sobre 1000 + 100 de IPI; o crédito sobre os 1000 do item.
		assertCurrency(1100d, item.getCofins().getBaseValor());
		assertCurrency(1000d, item.getAproveitamentoCredito().getBaseValor());
		assertCurrency(20d, item.getAproveitamentoCredito().getValor());
	}
	
	/**
	 * Entrada de Fornecedor de ICMS sobre Substituição Tributária
	 * Simples Nacional
	 * Produto acabado
	 */
	public void testNotaProdutoSTSimples() {
		
		// Switches the shared filial to Simples Nacional. The item then carries both a CSOSN and a
		// CST, and the expected ST is the same 50.4 as under the regular regime.
		filial.setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);
		
		ValorNF nota = new ValorNF();
		
		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.daNota(criaNota())
				.doProduto(acabado)
				.comCst(cstICMS)
				.comCsosn(csosnST)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(18)
				.aliquotaSt(12)
				.aliquotaIpi(0)
				.aliquotaPis(5)
				.aliquotaCofins(3)
				.constroi();
		
		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteSemRetencao, nota, CollectionUtil.listOf(item));

		assertCurrency(50.4d, total.getTotalST());
	}

	/**
	 * Saída de Cliente
	 * Imposto de Serviço
	 * ICMS, IPI, PIS, COFINS S/ST
	 * Calculando impostos retidos na fonte: ISS, PIS, COFINS, IRRF, CSLL
	 *     Ative um ISSQN consignado no Mestre de Produto
	 *     Altere o cliente para Contribuinte/Consumidor
	 */
	public void testNotaServicoClienteSemRetencao() {
		// The 1070 preset equals the 1000 of service plus the 70 of freight, which is also what
		// the calculation returns.
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		// The same service line is used in every service test: 10 × 100 = 1000, PIS 7% gives 70,
		// COFINS 5% gives 50, and ISS 9% on the 1070 base gives 96.3.
		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();

		// Only the IRRF minimum is expected. Because jMock rejects undeclared calls, this also
		// proves that a client without retention never triggers the PIS/COFINS/CSLL minimum or the
		// lookup of earlier notes.
		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			will(returnValue(1d));
		}});

		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteSemRetencao, nota, CollectionUtil.listOf(item));
		
		assertValoresEmComumNotaServico(total);
		assertCurrency(0d, total.getTotalRetidoISS());
		assertCurrency(0d, total.getTotalRetidoPIS());
		assertCurrency(0d, total.getTotalRetidoCOFINS());
		// With the minimum at 1, IRRF of 117.7 is withheld even though this client has no
		// retention flags.
		assertCurrency(117.7d, total.getTotalRetidoIRRF());
		assertCurrency(0d, total.getTotalRetidoCSLL());
		assertCurrency(1070d, total.getTotalValorSemRetencao());
		// 952.3 = 1070 − 117.7, the only amount withheld.
		assertCurrency(952.3d, total.getTotalValor());
		
		service.preencheComCalculado(nota, total);
		
		assertCurrency(0d, nota.getIss().getValorRetido());
		assertCurrency(0d, nota.getPis().getValorRetido());
		assertCurrency(0d, nota.getCofins().getValorRetido());
		assertCurrency(117.7d, nota.getIrrf().getValorRetido());
		assertCurrency(0d, nota.getCsll().getValorRetido());
		// Verifica o total sem desconto de retenção de imposto
		assertCurrency(1070d, nota.getTotalNF().getValorTotalSemRetencao());
		// Verifica o total com desconto de retenção de imposto
		assertCurrency(952.3d, nota.getTotalNF().getValorTotalNota());
	}

	/**
	 * Saída de Cliente
	 * Imposto de Serviço
	 * ICMS, IPI, PIS, COFINS S/ST
	 * Calculando impostos retidos na fonte: ISS, PIS, COFINS, IRRF, CSLL
	 *     Ative um ISSQN consignado no Mestre de Produto
	 *     Altere o cliente para Contribuinte/Consumidor
	 */
	public void testNotaServicoClienteComRetencao() {
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		// A DocumentoSaida with an emission date is attached to the item; the retention tests
		// expect that date to reach the earlier-notes lookup.
		DocumentoSaida notaSaida = new DocumentoSaida();
		notaSaida.setDataEmissao(new Date());
		item.setNota(notaSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			will(returnValue(1d));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class)));
			will(returnValue(2d));
			// Returning null checks that a missing list of earlier notes gives the same
			// withholding as an empty list in the supplier tests.
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(with(any(Filial.class)), with(any(Date.class)), with(any(Cliente.class)));
				will(returnValue(null));
		}});
		
		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteComRetencao, nota, CollectionUtil.listOf(item));
		
		assertValoresEmComumNotaServico(total);
		assertCurrency(96.3d, total.getTotalRetidoISS());
		assertCurrency(70d, total.getTotalRetidoPIS());
		assertCurrency(50d, total.getTotalRetidoCOFINS());
		assertCurrency(117.7d, total.getTotalRetidoIRRF());
		assertCurrency(139.1d, total.getTotalRetidoCSLL());
		assertCurrency(1070d, total.getTotalValorSemRetencao());
		// 596.9 = 1070 − (96.3 ISS + 70 PIS + 50 COFINS + 117.7 IRRF + 139.1 CSLL) = 1070 − 473.1.
		assertCurrency(596.9d, total.getTotalValor());
		
		service.preencheComCalculado(nota, total);

		assertCurrency(96.3d, nota.getIss().getValorRetido());
		assertCurrency(70d, nota.getPis().getValorRetido());
		assertCurrency(50d, nota.getCofins().getValorRetido());
		assertCurrency(117.7d, nota.getIrrf().getValorRetido());
		assertCurrency(139.1d, nota.getCsll().getValorRetido());
		// Verifica o total sem desconto de retenção de imposto
		assertCurrency(1070d, nota.getTotalNF().getValorTotalSemRetencao());
		// Verifica o total com desconto de retenção de imposto
		assertCurrency(596.9d, nota.getTotalNF().getValorTotalNota());
	}
	
	/**
	 * Saída de Cliente
	 * Imposto de Serviço
	 * ICMS, IPI, PIS, COFINS S/ST
	 * Calculando impostos retidos na fonte: ISS, PIS, COFINS, IRRF, CSLL
	 * 		Ative um ISSQN consignado no Mestre de Produto
	 * 		Altere o cliente para Contribuinte/Consumidor
	 * 
	 * 		Defina em parâmetro de NFSe um valor mínimo para pis, cofins e cslll e que seja maior que o valor total de impostos para também maior que o frete
	 */
	public void testNotaServicoClienteComRetencaoPisCofinsCsllAbaixoMinimo() {
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		DocumentoSaida notaSaida = new DocumentoSaida();
		notaSaida.setDataEmissao(new Date());
		item.setNota(notaSaida);
		
		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			will(returnValue(1d));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class)));
			// A minimum of 2000 is above the 1070 base and every tax amount. PIS, COFINS and CSLL
			// withholding drop to zero, while IRRF, with its own minimum of 1, is still withheld.
			will(returnValue(2000d));
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(with(any(Filial.class)), with(any(Date.class)), with(any(Cliente.class)));
				will(returnValue(null));
		}});
		
		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteComRetencao, nota, CollectionUtil.listOf(item));
		
		assertValoresEmComumNotaServico(total);
		assertCurrency(0d, total.getTotalRetidoPIS());
		assertCurrency(0d, total.getTotalRetidoCOFINS());
		assertCurrency(117.7d, total.getTotalRetidoIRRF());
		assertCurrency(0d, total.getTotalRetidoCSLL());
	} 
	
	
	/**
	 * Saída de Cliente
	 * Imposto de Serviço
	 * ICMS, IPI, PIS, COFINS S/ST
	 * Calculando impostos retidos na fonte: ISS, PIS, COFINS, IRRF, CSLL
	 * 	Altere o cliente para Contribuinte/Consumidor
	 * 
	 * 	*	Defina em parâmetro de NFSe um valor mínimo para irrf que seja maior que o valor total de servico 
	 */
	public void testNotaServicoClienteComRetencaoIrrfAbaixoMinimo() {
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		DocumentoSaida notaSaida = new DocumentoSaida();
		notaSaida.setDataEmissao(new Date());
		item.setNota(notaSaida);
		
		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			// Now the IRRF minimum of 2000 blocks only IRRF; PIS, COFINS and CSLL are still
			// withheld under their minimum of 2.
			will(returnValue(2000d));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class)));
			will(returnValue(2d));
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(with(any(Filial.class)), with(any(Date.class)), with(any(Cliente.class)));
				will(returnValue(null));
		}});
		
		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteComRetencao, nota, CollectionUtil.listOf(item));
		
		assertValoresEmComumNotaServico(total);
		assertCurrency(70d, total.getTotalRetidoPIS());
		assertCurrency(50d, total.getTotalRetidoCOFINS());
		assertCurrency(0d, total.getTotalRetidoIRRF());
		assertCurrency(139.1d, total.getTotalRetidoCSLL());
	}
	
	/**
	 * Saída de Cliente
	 * Imposto de Serviço
	 * ICMS, IPI, PIS, COFINS S/ST
	 * Calculando impostos retidos na fonte: ISS, PIS, COFINS, IRRF, CSLL
	 *  Ative um ISSQN consignado no Mestre de Produto
	 *  Altere o cliente para Contribuinte/Consumidor
	 * 
	 *  Gere mais de uma nota de saida do mesmo cliente com o mesmo perído (Mês / Ano)
	 */
	public void testNotaServicoClienteComRetencaoLotePisCofinsCsll() {
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		DocumentoSaida notaSaida = new DocumentoSaida();
		notaSaida.setDataEmissao(new Date());
		item.setNota(notaSaida);
		
		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			will(returnValue(1d));
			// Exact arguments: the service must ask with the filial from acessoService, the item
			// note's emission date and the same person passed to totaliza. In this first round
			// there are no earlier notes.
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, notaSaida.getDataEmissao(), clienteComRetencao);
				will(returnValue(new ArrayList<>()));
			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class)));
				will(returnValue(1d));
		}});
		
		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteComRetencao, nota, CollectionUtil.listOf(item));
		
		assertValoresEmComumNotaServico(total);
		assertCurrency(70d, total.getTotalRetidoPIS());
		assertCurrency(50d, total.getTotalRetidoCOFINS());
		assertCurrency(139.1d, total.getTotalRetidoCSLL());
		
		// Gives notaSaida the item and a ValorNF with PIS 10, COFINS 20 and CSLL 30. notaSaida is
		// then returned as the client's earlier note for the second round.
		notaSaida.setItens(CollectionUtil.listOf(item));
		
		// nota de saida anterior gera o mesmo impos mas somar o valor de todas as notas para assim reter o imposto
		ValorNF valorNfRetencaoLote = new ValorNF();
	    valorNfRetencaoLote.setPis(new ValorPIS());
	    valorNfRetencaoLote.getPis().setValor(new BigDecimal(10));
	    valorNfRetencaoLote.setCofins(new ValorCOFINS());
	    valorNfRetencaoLote.getCofins().setValor(new BigDecimal(20));
	    valorNfRetencaoLote.setCsll(new ValorCSLL());
	    valorNfRetencaoLote.getCsll().setValor(new BigDecimal(30));
		notaSaida.setValorNF(valorNfRetencaoLote);
		
        // A second set of oneOf expectations for the second totaliza call, since each earlier
        // oneOf allows only one call.
        mockery.checking(new Expectations() {{
            oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
            will(returnValue(1d));
            oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, notaSaida.getDataEmissao(), clienteComRetencao);
                will(returnValue(CollectionUtil.listOf(notaSaida)));
            oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class)));
                will(returnValue(1d));
        }});
        
        total = this.service.totaliza(this.operacao, this.clienteComRetencao, nota, CollectionUtil.listOf(item));
        
        assertValoresEmComumNotaServico(total);
        // The current note's own withholding does not change; the earlier note's amounts are
        // reported separately as 10, 20 and 30.
        assertCurrency(70d, total.getTotalRetidoPIS());
        assertCurrency(50d, total.getTotalRetidoCOFINS());
        assertCurrency(139.1d, total.getTotalRetidoCSLL());
        assertCurrency(10, total.getTotalRetidoOutrasNotasPIS());
        assertCurrency(20, total.getTotalRetidoOutrasNotasCOFINS());
        assertCurrency(30, total.getTotalRetidoOutrasNotasCSLL());
        
        // totaliza also updates the earlier note it was given: its PIS/COFINS/CSLL retained flag
        // is set and it gets a non-empty list of retention notes.
        assertTrue(notaSaida.getPisCofinsCsllRetidoFonte());
        assertTrue(!NullUtil.isEmpty(notaSaida.getNotasRetencaoPisCofinsCsll()));
	}

	/**
	 * Entrada de Fornecedor
	 * Totalização de Nota Fiscal
	 * Frete
	 * Contribuinte
	 */
	public void testTotalCial() {

		// The resource deserializes to a list in a fixed order: operation, supplier, header
		// ValorNF, then the item list. The casts below depend on that order.
		List<?> params = ResourceUtil.resourceListXStream(ValorNFServiceTest.class,
			Object.class,
			"valorNFService.total-cial.xml");

		OperacaoEntrada operacaoEntrada = (OperacaoEntrada) params.get(0);
		Fornecedor fornecedor = (Fornecedor) params.get(1);
		ValorNF nota = (ValorNF) params.get(2);
		@SuppressWarnings("unchecked")
		List<ItemNota> itensNota = (List<ItemNota>) params.get(3);

		// Every item is pointed at a note built by criaNota, replacing whatever note came from the
		// resource.
		DocumentoFiscal notaFiscal = criaNota();
		for (ItemNota item : itensNota) {
			item.setNota(notaFiscal);
		}

		// No NFSe parameter expectation is declared, so this data must not reach the IRRF or
		// PIS/COFINS/CSLL minimum lookups.
		TotalNFCalculado total = this.service.totaliza(operacaoEntrada, fornecedor, nota, itensNota);

		ItemNota itemNota1 = itensNota.get(0);

		// These are exact double comparisons, so the values must match after the service's own
		// rounding. For example, PIS 0.96 is 1.65% of 58.02 (0.957) rounded to cents.
		assertEquals(new Double(1.34), new Double(itemNota1.getRateio().getFreteRateado().doubleValue()));
		assertEquals(new Double(58.02), new Double(itemNota1.getPis().getBaseValor().doubleValue()));
		assertEquals(new Double(1.65), new Double(itemNota1.getPis().getAliquota().doubleValue()));
		assertEquals(new Double(0.96), new Double(itemNota1.getPis().getValor().doubleValue()));

		assertEquals(new Double(204.56), new Double(total.getTotalPIS().doubleValue()));
		assertEquals(new Double(945.63), new Double(total.getTotalCOFINS().doubleValue()));
	}

	/**
	 * Saída de Cliente
	 * Imposto de Serviço
	 */
	public void testNotaServicoSaidaIssAlterado() {

		// Same fixed resource order: operation, person, header ValorNF, items.
		List<?> params = ResourceUtil.resourceListXStream(ValorNFServiceTest.class,
			Object.class,
			"valorNFService.pcplace-21818.xml");

		OperacaoMovimentacao operacao = (OperacaoMovimentacao) params.get(0);
		Pessoa pessoa = (Pessoa) params.get(1);
		ValorNF total = (ValorNF) params.get(2);
		@SuppressWarnings("unchecked")
		Collection<ItemNota> itens = (Collection<ItemNota>) params.get(3);

		mockery.checking(new Expectations() {{
			// An IRRF minimum of 10.10 is the only parameter call this data may make, and it must
			// be made once.
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class))); will(returnValue(10.10d));
		}});

		TotalNFCalculado calculado = this.service.totaliza(operacao, pessoa, total, itens);

		// 44.25 is 2.5% of the 1770.07 ISS base (44.25175) rounded to cents.
		assertEquals(new Double(1770.07), new Double(calculado.getTotalBaseISS().doubleValue()));
		assertEquals(new Double(44.25), new Double(calculado.getTotalISS().doubleValue()));
		assertEquals(new Double(1699.27), new Double(calculado.getTotalValor().doubleValue()));
	}

	/**
	 * Values shared by every service-item scenario whatever the retention: no ICMS, IPI or ST;
	 * ISS, IRRF and CSLL on the 1070 base (1000 + 70); PIS and COFINS on the 1000 of items only.
	 */
	private void assertValoresEmComumNotaServico(TotalNFCalculado total) {
		assertCurrency(1000d, total.getTotalBrutoItens());
		assertCurrency(0d, total.getTotalDescontoItens());
		assertCurrency(1000d, total.getTotalItensDescontoCabecalho());
		assertCurrency(0d, total.getTotalBaseICMS());
		assertCurrency(0d, total.getTotalICMS());
		assertCurrency(0d, total.getTotalBaseIPI());
		assertCurrency(0d, total.getTotalIPI());
		assertCurrency(0d, total.getTotalBaseST());
		assertCurrency(0d, total.getTotalST());
		assertCurrency(1070d, total.getTotalBaseISS());
		assertCurrency(96.3d, total.getTotalISS());
		assertCurrency(1000d, total.getTotalBasePIS());
		assertCurrency(70d, total.getTotalPIS());
		assertCurrency(1000d, total.getTotalBaseCOFINS());
		assertCurrency(50d, total.getTotalCOFINS());
		assertCurrency(0d, total.getTotalBasePisST());
		assertCurrency(0d, total.getTotalPisST());
		assertCurrency(0d, total.getTotalBaseCofinsST());
		assertCurrency(0d, total.getTotalCofinsST());
		assertCurrency(1070d, total.getTotalBaseIRRF());
		assertCurrency(117.7d, total.getTotalIRRF());
		assertCurrency(1070d, total.getTotalBaseCSLL());
		assertCurrency(139.1d, total.getTotalCSLL());
	}

	/**
	 * Both sides go through BigDecimalUtil.currency, so the expected value may be any Number (int,
	 * double or BigDecimal) and is compared in the same form as the result.
	 */
	private static void assertCurrency(Number expected, BigDecimal actual) {
		assertEquals(BigDecimalUtil.currency(expected), BigDecimalUtil.currency(actual));
	}

	/**
	 * Entrada de Fornecedor
	 * Imposto de Serviço
	 * ICMS, IPI, PIS, COFINS S/ST
	 * Calculando impostos retidos na fonte: ISS, PIS, COFINS, IRRF, CSLL
	 *     Ative um ISSQN consignado no produto
	 *     Altere o fornecedor para Contribuinte/Consumidor
	 */
	public void testNotaServicoFornecedorSemRetencao() {
		ValorNF nota = new ValorNF();
		// The 1080 preset is not kept: the calculated total without retention, and the one copied
		// back to the header, are asserted at 1070.
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1080.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));
		
		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			will(returnValue(1d));
		}});

		// Passes fornecedorSemRetencao, the one person isConsumidorFinal is stubbed for; the
		// results match those for the client without retention.
		TotalNFCalculado total = this.service.totaliza(this.operacao, this.fornecedorSemRetencao, nota, CollectionUtil.listOf(item));
		
		assertValoresEmComumNotaServico(total);
		assertCurrency(0d, total.getTotalRetidoISS());
		assertCurrency(0d, total.getTotalRetidoPIS());
		assertCurrency(0d, total.getTotalRetidoCOFINS());
		assertCurrency(117.7d, total.getTotalRetidoIRRF());
		assertCurrency(0d, total.getTotalRetidoCSLL());
		assertCurrency(1070d, total.getTotalValorSemRetencao());
		assertCurrency(952.3d, total.getTotalValor());
		
		service.preencheComCalculado(nota, total);
		
		assertCurrency(0d, nota.getIss().getValorRetido());
		assertCurrency(0d, nota.getPis().getValorRetido());
		assertCurrency(0d, nota.getCofins().getValorRetido());
		assertCurrency(117.7d, nota.getIrrf().getValorRetido());
		assertCurrency(0d, nota.getCsll().getValorRetido());
		// Verifica o total sem desconto de retenção de imposto
		assertCurrency(1070d, nota.getTotalNF().getValorTotalSemRetencao());
		// Verifica o total com desconto de retenção de imposto
		assertCurrency(952.3d, nota.getTotalNF().getValorTotalNota());
	}

	/**
	 * Entrada de Fornecedor
	 * Imposto de Serviço
	 * ICMS, IPI, PIS, COFINS S/ST
	 * Calculando impostos retidos na fonte: ISS, PIS, COFINS, IRRF, CSLL
	 *     Ative um ISSQN consignado no produto
	 *     Altere o fornecedor para Contribuinte/Consumidor
	 */
	public void testNotaServicoFornecedorComRetencao() {
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1080.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));

		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();

		DocumentoSaida notaSaida = new DocumentoSaida();
		notaSaida.setDataEmissao(new Date());
		item.setNota(notaSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			will(returnValue(1d));

			// Exact-match expectation: the person handed to totaliza, here a Fornecedor, is what
			// the earlier-notes lookup receives, together with the filial and the item note's
			// date.
			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, notaSaida.getDataEmissao(), fornecedorComRetencao);
			will(returnValue(new ArrayList<>()));

			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class)));
			will(returnValue(2d));
		}});

		TotalNFCalculado total = this.service.totaliza(this.operacao, this.fornecedorComRetencao, nota, CollectionUtil.listOf(item));

		assertValoresEmComumNotaServico(total);
		assertCurrency(96.3d, total.getTotalRetidoISS());
		assertCurrency(70d, total.getTotalRetidoPIS());
		assertCurrency(50d, total.getTotalRetidoCOFINS());
		assertCurrency(117.7d, total.getTotalRetidoIRRF());
		assertCurrency(139.1d, total.getTotalRetidoCSLL());
		assertCurrency(1070d, total.getTotalValorSemRetencao());
		assertCurrency(596.9d, total.getTotalValor());

		service.preencheComCalculado(nota, total);

		assertCurrency(96.3d, nota.getIss().getValorRetido());
		assertCurrency(70d, nota.getPis().getValorRetido());
		assertCurrency(50d, nota.getCofins().getValorRetido());
		assertCurrency(117.7d, nota.getIrrf().getValorRetido());
		assertCurrency(139.1d, nota.getCsll().getValorRetido());
		// Verifica o total sem desconto de retenção de imposto
		assertCurrency(1070d, nota.getTotalNF().getValorTotalSemRetencao());
		// Verifica o total com desconto de retenção de imposto
		assertCurrency(596.9d, nota.getTotalNF().getValorTotalNota());
	}

	/**
	 * Entrada de Fornecedor
	 * Imposto de Serviço
	 * ICMS, IPI, PIS, COFINS S/ST
	 * Calculando impostos retidos na fonte: ISS, PIS, COFINS, IRRF, CSLL
	 *     Ative um ISSQN consignado no produto
	 *     Altere o fornecedor para Contribuinte/Consumidor
	 * 		Defina em parâmetro de NFSe um valor mínimo para pis, cofins e cslll e que seja maior que o valor total de impostos para também maior que o frete
	 */
	public void testNotaServicoFornecedorComRetencaoPisCofinsCsllAbaixoMinimo() {
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1080.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));

		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();

		DocumentoSaida notaSaida = new DocumentoSaida();
		notaSaida.setDataEmissao(new Date());
		item.setNota(notaSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			will(returnValue(1d));

			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, notaSaida.getDataEmissao(), fornecedorComRetencao);
			will(returnValue(new ArrayList<>()));

			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class)));
			// Same 2000 minimum as in the client case, with the same result: only IRRF is still
			// withheld.
			will(returnValue(2000d));
		}});

		TotalNFCalculado total = this.service.totaliza(this.operacao, this.fornecedorComRetencao, nota, CollectionUtil.listOf(item));

		assertValoresEmComumNotaServico(total);
		assertCurrency(0d, total.getTotalRetidoPIS());
		assertCurrency(0d, total.getTotalRetidoCOFINS());
		assertCurrency(117.7d, total.getTotalRetidoIRRF());
		assertCurrency(0d, total.getTotalRetidoCSLL());
	}


	/**
	 * Entrada de Fornecedor
	 * Imposto de Serviço
	 * ICMS, IPI, PIS, COFINS S/ST
	 * Calculando impostos retidos na fonte: ISS, PIS, COFINS, IRRF, CSLL
	 *     Ative um ISSQN consignado no produto
	 *     Altere o fornecedor para Contribuinte/Consumidor
	 * 	*	Defina em parâmetro de NFSe um valor mínimo para irrf que seja maior que o valor total de servico
	 */
	public void testNotaServicoFornecedorComRetencaoIrrfAbaixoMinimo() {
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1080.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));

		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();

		DocumentoSaida notaSaida = new DocumentoSaida();
		notaSaida.setDataEmissao(new Date());
		item.setNota(notaSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			// IRRF alone is blocked by its 2000 minimum, while the other withholdings stay as with
			// a minimum of 1.
			will(returnValue(2000d));

			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, notaSaida.getDataEmissao(), fornecedorComRetencao);
			will(returnValue(new ArrayList<>()));

			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class)));
			will(returnValue(2d));
		}});

		TotalNFCalculado total = this.service.totaliza(this.operacao, this.fornecedorComRetencao, nota, CollectionUtil.listOf(item));

		assertValoresEmComumNotaServico(total);
		assertCurrency(70d, total.getTotalRetidoPIS());
		assertCurrency(50d, total.getTotalRetidoCOFINS());
		assertCurrency(0d, total.getTotalRetidoIRRF());
		assertCurrency(139.1d, total.getTotalRetidoCSLL());
	}

	/**
	 * Entrada de Fornecedor
	 * Imposto de Serviço
	 * ICMS, IPI, PIS, COFINS S/ST
	 * Calculando impostos retidos na fonte: ISS, PIS, COFINS, IRRF, CSLL
	 *     Ative um ISSQN consignado no produto
	 *     Altere o fornecedor para Contribuinte/Consumidor
	 */
	public void testNotaServicoPessoaComRetencao() {
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));

		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();
		
		// A plain Pessoa with both retention flags gives the same withholding and totals as the
		// client and supplier with retention.
		DocumentoSaida notaSaida = new DocumentoSaida();
		notaSaida.setDataEmissao(new Date());
		item.setNota(notaSaida);

		mockery.checking(new Expectations() {{
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			will(returnValue(1d));

			oneOf(documentoSaidaBO).listaNotasClienteParaRetencao(filial, notaSaida.getDataEmissao(), pessoaComRetencao);
			will(returnValue(new ArrayList<>()));

			oneOf(parametroNFSe).getValorMinimoPisCofinsCsll(with(any(Filial.class)));
			will(returnValue(2d));
		}});

		TotalNFCalculado total = this.service.totaliza(this.operacao, this.pessoaComRetencao, nota, CollectionUtil.listOf(item));

		assertValoresEmComumNotaServico(total);
		assertCurrency(96.3d, total.getTotalRetidoISS());
		assertCurrency(70d, total.getTotalRetidoPIS());
		assertCurrency(50d, total.getTotalRetidoCOFINS());
		assertCurrency(117.7d, total.getTotalRetidoIRRF());
		assertCurrency(139.1d, total.getTotalRetidoCSLL());
		assertCurrency(1070d, total.getTotalValorSemRetencao());
		assertCurrency(596.9d, total.getTotalValor());

		service.preencheComCalculado(nota, total);

		assertCurrency(96.3d, nota.getIss().getValorRetido());
		assertCurrency(70d, nota.getPis().getValorRetido());
		assertCurrency(50d, nota.getCofins().getValorRetido());
		assertCurrency(117.7d, nota.getIrrf().getValorRetido());
		assertCurrency(139.1d, nota.getCsll().getValorRetido());
		// Verifica o total sem desconto de retenção de imposto
		assertCurrency(1070d, nota.getTotalNF().getValorTotalSemRetencao());
		// Verifica o total com desconto de retenção de imposto
		assertCurrency(596.9d, nota.getTotalNF().getValorTotalNota());
	}

	/**
	 * Tests sempreReterIRRF. The IRRF minimum is 2000, which blocked IRRF in the IrrfAbaixoMinimo
	 * tests, yet 117.7 is withheld here and the total drops to 952.3.
	 */
	public void testNotaServicoPessoaSempreReterIRRF() {
		ValorNF nota = new ValorNF();
		nota.getTotalNF().setValorTotalSemRetencao(new BigDecimal("1070.00"));
		nota.getFrete().setValorTotalFrete(new BigDecimal("70.00"));

		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.doProduto(servico)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(0)
				.aliquotaIpi(0)
				.aliquotaPis(7)
				.aliquotaCofins(5)
				.aliquotaIss(9)
				.constroi();

		mockery.checking(new Expectations() {{
			// Declared with oneOf, so the minimum is still read exactly once even though the flag
			// decides the outcome.
			oneOf(parametroNFSe).getValorMinimoIrrf(with(any(Filial.class)));
			will(returnValue(2000d));
		}});

		TotalNFCalculado total = this.service.totaliza(this.operacao, this.pessoaSempreReterIRRF, nota, CollectionUtil.listOf(item));

		assertValoresEmComumNotaServico(total);
		// The expected value is a BigDecimal built from a double, so it is not exactly 117.7; the
		// match relies on assertCurrency converting both sides before comparing.
		assertCurrency(new BigDecimal(117.7d), total.getTotalRetidoIRRF());
		assertCurrency(1070d, total.getTotalValorSemRetencao());
		assertCurrency(952.3d, total.getTotalValor());

		service.preencheComCalculado(nota, total);

		assertCurrency(117.7d, nota.getIrrf().getValorRetido());
		// Verifica o total sem desconto de retenção de imposto
		assertCurrency(1070d, nota.getTotalNF().getValorTotalSemRetencao());
		// Verifica o total com desconto de retenção de imposto
		assertCurrency(952.3d, nota.getTotalNF().getValorTotalNota());
	}

	/**
	 * Entrada de Fornecedor de ICMS com FCP
	 * Produto acabado
	 */
	public void testNotaProdutoFCP() {
		ValorNF nota = new ValorNF();

		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.daNota(criaNota())
				.doProduto(acabado)
				.comCst(cstICMS)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(18)
				.aliquotaFcp(2)
				.constroi();

		// FCP is computed apart from ICMS: 2% of 1000 gives 20 on the item and in the total, while
		// ICMS stays at 180.
		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteSemRetencao, nota, CollectionUtil.listOf(item));

		assertCurrency(180d, item.getIcm().getValor());
		assertCurrency(180d, total.getTotalICMS());
		assertCurrency(20d, item.getFcp().getValor());
		assertCurrency(20d, total.getTotalFcp());
	}

	/**
	 * Entrada de Fornecedor de ICMS com FCP com ST
	 * Produto acabado
	 */
	public void testNotaProdutoFcpST() {
		ValorNF nota = new ValorNF();

		ItemNota item = ItemNotaBuilder.itemNotaPreenchido(ItemNota.class)
				.daNota(criaNota())
				.doProduto(acabado)
				.comCst(cstST)
				.comQuantidade(10)
				.comValorUnitario(100d)
				.aliquotaIcms(18)
				.aliquotaSt(12)
				.aliquotaMva(50)
				.aliquotaFcpST(2)
				.constroi();

		// An MVA of 50% raises the ST base to 1000 × 1.5 = 1500. FCP-ST uses the same base, and 2%
		// of 1500 is 30, on the item and in the total.
		TotalNFCalculado total = this.service.totaliza(this.operacao, this.clienteSemRetencao, nota, CollectionUtil.listOf(item));

		assertCurrency(1500, item.getSt().getBaseValor());
		assertCurrency(1500, item.getFcpSt().getBaseValor());
		assertCurrency(30, item.getFcpSt().getValor());
		assertCurrency(30, total.getTotalFcpST());
	}

	/**
	 * Shared note for product items and testTotalCial. It links the filial from setUp and
	 * fornecedorSemRetencao with a fixed emission date, so no test depends on the current day.
	 */
	private DocumentoFiscal criaNota() {
		DocumentoFiscal nota = DocumentoFiscalBuilder.documentoFiscalPreenchido(DocumentoFiscal.class)
				.daFilial(filial)
				.daPessoa(fornecedorSemRetencao)
				.emitidoNoDia("01/01/2018")
				.constroi();

		return nota;
	}

}
