package com.ats.documentofiscal.service.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.service.impl.ImpostoServiceImpl;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.service.impl.ItemNotaRateioComFreteServiceCampoStrategy;
import com.ats.documentofiscal.service.impl.RateioValorNFServiceImpl;
import com.ats.documentofiscal.service.impl.ValorNFServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.rateio.impl.RateioServiceImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Plain JUnit 3 test case, so `setUp` runs before every `test*` method and each test gets a fresh
 * service, mocks and fixtures.
 */
public class ConferenciaImpostosTest extends TestCase {
	
	/**
	 * Owns every mock created in `setUp`; its expectations must be registered before `totaliza`
	 * touches the mocks.
	 */
	private Mockery mockery;
	
	/**
	 * Serviço a ser testado
	 */
	private ValorNFServiceImpl<ValorNF> service;
	/**
	 * Item lookup double whose calls are all allowed, so the service can call it any number of
	 * times, including zero.
	 */
	private ItemBO<Item> itemBO;
	private PessoaBO<Pessoa> pessoaBO;
	private AcessoService<Permissao> acessoService;
	private ParametroNFSe parametroNFSe;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	
	/**
	 * Finished product shared by every item that `criaItemNota` builds; its own tax record carries
	 * IPI CST "50".
	 */
	private Acabado acabado;
	/**
	 * Issuing branch, set to the real-profit regime; it is returned by `acessoService.getFilial()`
	 * and placed on every note.
	 */
	private Filial filial;
	/**
	 * Customer passed to `totaliza`; as the name says, the expected totals assume no withheld
	 * amounts.
	 */
	private Cliente clienteSemRetencao;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		
		service = new ValorNFServiceImpl<>();
		
		// RATEIO
		RateioValorNFServiceImpl<ValorNF, ItemNota> rateioService = new RateioValorNFServiceImpl<>();
		// Freight is split across items in proportion to item value. With 100 of freight over
		// items of 1200 and 500 (total 1700), the shares are 70.59 and 29.41, which
		// `testPlanilha3` asserts as 1270.59 and 529.41.
		rateioService.setRateioComFrete(new RateioServiceImpl(new ItemNotaRateioComFreteServiceCampoStrategy()));
		service.setRateioService(rateioService);
		
		// Property Service
		service.setImpostoService(new ImpostoServiceImpl());
		itemBO = mockery.mock(ItemBO.class);
		pessoaBO = mockery.mock(PessoaBO.class);
		acessoService = mockery.mock(AcessoService.class);
		documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
		
		service.setItemBO(itemBO);
		service.setPessoaBO(pessoaBO);
		service.setAcessoService(acessoService);
		service.setParametroNFSe(parametroNFSe);
		service.setDocumentoSaidaBO(documentoSaidaBO);
		
		// Built after the mocks but before the expectations block; the fixtures are plain objects
		// and need no mock setup.
		clienteSemRetencao = ClienteBuilder.clientePreenchido(Cliente.class).constroi();
		
		acabado = ProdutoBuilder.produtoPreenchido(Acabado.class).constroi();
		acabado.setImposto(new ImpostoProduto());
		acabado.getImposto().setCstIPI("50");
		
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).noEnderecoPadrao().constroi();
		filial.setId(1L);
		filial.setRegimeTributario(RegimeTributario.LUCRO_REAL);

		// Expectations
		mockery.checking(new Expectations() {{
			
			allowing(itemBO).busca(with(any(Item.class))); will(MockUtil.echo());
			allowing(itemBO).deproxy(with(any(Item.class)), with(any(Class.class))); will(MockUtil.echo());
			// Any non-null branch is treated as a final consumer, so every test runs under that
			// assumption.
			allowing(pessoaBO).isConsumidorFinal(with(aNonNull(Filial.class))); will(returnValue(true));
			allowing(acessoService).getFilial(); will(returnValue(filial));
			// Neither a return nor a typed-in entry for any item, so the normal outgoing
			// calculation path applies.
			allowing(documentoSaidaBO).isDevolucao(with(any(ItemNota.class))); will(returnValue(false));
			allowing(documentoSaidaBO).isDigitacao(with(any(ItemNota.class))); will(returnValue(false));
		}});
	}
	
	/**
	 * Teste sem ICMS-ST<br>
	 * Base ICMS: valor + IPI<br>
	 */
	public void testPlanilha1() {
		// IPI is calculated and added to the ICMS base, with no freight: item 1 is 6×200=1200, IPI
		// 10% gives 120, and ICMS is (1200+120)×12% = 158.40.
		OperacaoMovimentacao op = new OperacaoMovimentacao();
		op.setCalculaIpi(true);
		op.setCalculaIcms(true);
		op.getBaseIcms().setIpi(true);
		op.getBaseST().setIpi(true);
		
		DocumentoFiscal nota = criaNota();
		
		EnquadramentoIPI enquadramentoIPI = new EnquadramentoIPI();
		enquadramentoIPI.setCodigo("999");
		
		ItemNota itN1 = criaItemNota(6, 200, 10, "99", enquadramentoIPI, 12, 12, 0, 0, 0);
		// Item 2 is 5×100=500, IPI 50, and ICMS (500+50)×7% = 38.50; the header totals are the
		// sums 170 and 196.90.
		ItemNota itN2 = criaItemNota(5, 100, 10, "99", enquadramentoIPI, 7, 7, 0, 0, 0);
		associaItensCabecalho(nota, itN1, itN2);
		
		ValorNF valorNF = criaValorNF(1700, 12, 0);
		
		TotalNFCalculado total = service.totaliza(op, clienteSemRetencao, valorNF, CollectionUtil.listOf(itN1, itN2));
		
		// RATEIO
		assertCurrency(1200, itN1.getTotalItem());
		assertCurrency(1200, itN1.getTotalRateado());
		
		assertCurrency(120, itN1.getIpi().getValor());
		assertCurrency(0, itN1.getSt().getValor());
		assertCurrency(158.40, itN1.getIcm().getValor());
		
		assertCurrency(500, itN2.getTotalItem());
		assertCurrency(500, itN2.getTotalRateado());
		
		assertCurrency(50, itN2.getIpi().getValor());
		assertCurrency(0, itN2.getSt().getValor());
		assertCurrency(38.50, itN2.getIcm().getValor());
		
		// TOTAL
		assertCurrency(1700, total.getTotalBrutoItens());
		assertCurrency(170, total.getTotalIPI());
		assertCurrency(0, total.getTotalST());
		assertCurrency(196.90, total.getTotalICMS());
		// Total value is goods plus IPI, 1700+170 = 1870, which equals the ICMS base here because
		// both include IPI.
		assertCurrency(1870, total.getTotalValor());
		assertCurrency(1870, total.getTotalBaseICMS());
	}
	
	/**
	 * Base IPI: -<br>
	 * Base ICMS: valor + frete<br>
	 */
	public void testPlanilha3() {
		// No IPI, freight 100 in the ICMS and ST bases, and ST counted in the note total.
		OperacaoMovimentacao op = new OperacaoMovimentacao();
		op.setCalculaIcms(true);
		op.getBaseIcms().setFrete(true);
		op.getBaseST().setFrete(true);
		op.getCalcTotal().setSt(true);
		
		DocumentoFiscal nota = criaNota();
		
		EnquadramentoIPI enquadramentoIPI = new EnquadramentoIPI();
		enquadramentoIPI.setCodigo("999");
		
		ItemNota itN1 = criaItemNota(6, 200, 0, "99", enquadramentoIPI, 12, 18, 27, 0, 0);
		ItemNota itN2 = criaItemNota(5, 100, 0, "99", enquadramentoIPI, 12, 18, 23, 0, 0);
		associaItensCabecalho(nota, itN1, itN2);
		
		ValorNF valorNF = criaValorNF(1700, 12, 100);
		
		TotalNFCalculado total = service.totaliza(op, clienteSemRetencao, valorNF, CollectionUtil.listOf(itN1, itN2));
		
		// RATEIO
		assertCurrency(1200, itN1.getTotalItem());
		assertCurrency(1270.59, itN1.getTotalRateado());
		
		assertCurrency(0, itN1.getIpi().getValor());
		// The ST base is the apportioned value raised by MVA, 1270.59×1.27 = 1613.65. At 18% that
		// is 290.46, less own ICMS 152.47, giving 137.99. Item 2 gives 529.41×1.23×18% − 63.53 =
		// 53.68.
		assertCurrency(137.99, itN1.getSt().getValor());
		assertCurrency(152.47, itN1.getIcm().getValor());
		
		assertCurrency(500, itN2.getTotalItem());
		assertCurrency(529.41, itN2.getTotalRateado());
		
		assertCurrency(0, itN2.getIpi().getValor());
		assertCurrency(53.68, itN2.getSt().getValor());
		assertCurrency(63.53, itN2.getIcm().getValor());
		
		// TOTAL
		assertCurrency(1700, total.getTotalBrutoItens());
		assertCurrency(0, total.getTotalIPI());
		assertCurrency(191.67, total.getTotalST());
		// ICMS base is goods plus freight, 1700+100 = 1800, and 1800×12% = 216.
		assertCurrency(216, total.getTotalICMS());
		
		// Goods 1700 plus freight 100 plus ST 191.67.
		assertCurrency(1991.67, total.getTotalValor());
		assertCurrency(1800, total.getTotalBaseICMS());
	}
	
	public void testPlanilhaPisCofins() {
		OperacaoMovimentacao op = new OperacaoMovimentacao();
		op.setCalculaIcms(true);
		op.setCalculaPis(true);
		op.setCalculaCofins(true);
		
		// PIS and COFINS bases include freight, IPI and other expenses, while ICMS takes only
		// freight.
		op.getBasePis().setFrete(true);
		op.getBasePis().setIpi(true);
		op.getBasePis().setOutraDespesa(true);
		
		op.getBaseCofins().setFrete(true);
		op.getBaseCofins().setIpi(true);
		op.getBaseCofins().setOutraDespesa(true);
		
		op.getBaseIcms().setFrete(true);
		op.getBaseST().setFrete(true);
		op.getCalcTotal().setSt(true);
		
		DocumentoFiscal nota = criaNota();
		
		EnquadramentoIPI enquadramentoIPI = new EnquadramentoIPI();
		enquadramentoIPI.setCodigo("999");
		
		// Item 1: IPI 65.22×15% = 9.78 and freight share 65.22/314.03×10 ≈ 2.08. The PIS/COFINS
		// base is 65.22+2.08+9.78 = 77.08, giving PIS 1.27 and COFINS 5.86. ICMS is
		// (65.22+2.08)×12% = 8.08.
		ItemNota itN1 = criaItemNota(1, 65.22, 15, "99", enquadramentoIPI, 12, 0, 0, 1.65, 7.60);
		ItemNota itN2 = criaItemNota(3, 37.14, 5, "99", enquadramentoIPI, 12, 12, 36, 1.65, 7.60);
		// Item 3 gets the freight left over, 10−2.08−3.55 = 4.37, so its PIS base is
		// 137.39+4.37+20.61 = 162.37.
		ItemNota itN3 = criaItemNota(1, 137.39, 15, "99", enquadramentoIPI, 12, 0, 0, 1.65, 7.60);
		associaItensCabecalho(nota, itN1, itN2, itN3);
		
		ValorNF valorNF = criaValorNF(314.03, 0, 10);
		
		TotalNFCalculado total = service.totaliza(op, clienteSemRetencao, valorNF, CollectionUtil.listOf(itN1, itN2, itN3));
		
		// RATEIO
		assertCurrency(65.22, itN1.getTotalItem());
		
		assertCurrency(9.78, itN1.getIpi().getValor());
		assertCurrency(0, itN1.getSt().getValor());
		assertCurrency(8.08, itN1.getIcm().getValor());
		
		assertCurrency(77.08, itN1.getPis().getBaseValor());
		assertCurrency(1.27, itN1.getPis().getValor());
		assertCurrency(77.08, itN1.getCofins().getBaseValor());
		assertCurrency(5.86, itN1.getCofins().getValor());
		
		assertCurrency(111.42, itN2.getTotalItem());
		
		assertCurrency(5.57, itN2.getIpi().getValor());
		assertCurrency(7.69, itN2.getSt().getValor());
		assertCurrency(13.80, itN2.getIcm().getValor());
		
		assertCurrency(120.54, itN2.getPis().getBaseValor());
		assertCurrency(1.99, itN2.getPis().getValor());
		assertCurrency(120.54, itN2.getCofins().getBaseValor());
		assertCurrency(9.16, itN2.getCofins().getValor());
		
		assertCurrency(137.39, itN3.getTotalItem());
		
		assertCurrency(20.61, itN3.getIpi().getValor());
		assertCurrency(0, itN3.getSt().getValor());
		assertCurrency(17.01, itN3.getIcm().getValor());
		
		assertCurrency(162.37, itN3.getPis().getBaseValor());
		assertCurrency(2.68, itN3.getPis().getValor());
		assertCurrency(162.37, itN3.getCofins().getBaseValor());
		assertCurrency(12.34, itN3.getCofins().getValor());
		
		// TOTAL
		assertCurrency(314.03, total.getTotalBrutoItens());
		assertCurrency(35.96, total.getTotalIPI());
		assertCurrency(7.69, total.getTotalST());
		assertCurrency(38.89, total.getTotalICMS());
		
		// Goods 314.03 + IPI 35.96 + ST 7.69 + freight 10 = 367.68. The ICMS base 324.03 is goods
		// plus freight only.
		assertCurrency(367.68, total.getTotalValor());
		assertCurrency(324.03, total.getTotalBaseICMS());
	}
	
	/**
	 * All numeric inputs, quantity included, are converted with `BigDecimalUtil.currency` before
	 * being stored on the item's IPI, ST, ICMS, PIS and COFINS records. A zero rate or zero MVA
	 * yields a zero tax for that item.
	 */
	private ItemNota criaItemNota(Number qtd, Number valUnit, Number aliqIpi, String cstIPI, EnquadramentoIPI enquadramentoIPI, Number aliqIcms, Number aliqSt, Number mva, Number aliqPis, Number aliqCofins) {
		ItemNota itemNota = new ItemNota();
		
		itemNota.setItem(acabado);
		itemNota.setQuantidade(BigDecimalUtil.currency(qtd));
		itemNota.setPreco(BigDecimalUtil.currency(valUnit));
		
		itemNota.getIpi().setCst(cstIPI);
		itemNota.getIpi().setEnquadramentoIPI(enquadramentoIPI);
		itemNota.getIpi().setAliquota(BigDecimalUtil.currency(aliqIpi));
		itemNota.getSt().setMva(BigDecimalUtil.currency(mva));
		itemNota.getSt().setAliquota(BigDecimalUtil.currency(aliqSt));
		itemNota.getIcm().setAliquota(BigDecimalUtil.currency(aliqIcms));
		
		itemNota.getPis().setAliquota(BigDecimalUtil.currency(aliqPis));
		itemNota.getCofins().setAliquota(BigDecimalUtil.currency(aliqCofins));
		
		return itemNota;
	}
	
	/**
	 * `valor` becomes the header total without withholdings, `frete` is the freight the
	 * apportionment spreads over the items, and `aliqFrete` is the freight ICMS rate.
	 */
	private ValorNF criaValorNF(Number valor, Number aliqFrete, Number frete) {
		ValorNF valorNF = new ValorNF();
		
		valorNF.getTotalNF().setValorTotalSemRetencao(BigDecimalUtil.currency(valor));
		valorNF.getFrete().setValorAliqIcmsFrete(BigDecimalUtil.currency(aliqFrete));
		valorNF.getFrete().setValorTotalFrete(BigDecimalUtil.currency(frete));
		
		return valorNF;
	}
	
	/**
	 * Gives each item the back-reference to its note; called with no items, it does nothing.
	 */
	private void associaItensCabecalho(DocumentoFiscal nota, ItemNota ... itens) {
		for (ItemNota item : itens) {
			item.setNota(nota);
		}
	}
	
	/**
	 * Every note gets the shared branch, a supplier as counterpart and a fixed issue date, so
	 * results do not depend on the current day.
	 */
	private DocumentoFiscal criaNota() {
		DocumentoFiscal nota = new DocumentoFiscal();
		
		nota.setFilial(filial);
		nota.setPessoa(PessoaBuilder.pessoaPreenchida(Fornecedor.class).noEnderecoPadrao().constroi());
		nota.setDataEmissao(DateUtil.stringParaData("01/01/2018"));
		
		return nota;
	}
	
	/**
	 * Both sides are normalized with `BigDecimalUtil.currency` because `BigDecimal.equals` also
	 * compares scale, so 120 and 120.00 would otherwise fail.
	 */
	private static void assertCurrency(Number expected, Number actual) {
		assertEquals(BigDecimalUtil.currency(expected), BigDecimalUtil.currency(actual));
	}
}
