/*
 * Exercises the payment business object's validation rules against a jMock mock of the generic
 * DAO. The rules covered are: whether a payment may carry a payment condition, loose parcels or
 * both; whether a goods-entry note that generates financial entries has a payment; whether parcel
 * due dates fit the emission date; and whether parcel values add up to the expected total. setUp
 * gives each test a new Mockery, BO and mocked DAO, and tearDown checks that every expected DAO
 * call was made. valida reports problems by throwing ValidationException, while the other
 * validators append to a ListaMensagens that the test inspects afterwards.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.financeiro.model.bo.impl.PagamentoBOImpl;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collection;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PagamentoBOTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(PagamentoBOTest.class);

	private Mockery mockery;
	private PagamentoBOImpl<Pagamento> bo;
	private DAO<Pagamento, Long> dao;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		bo = new PagamentoBOImpl<>();
		// DAO.class is a raw type, so the mock is assigned to the generic field unchecked; after
		// setDao, DAO calls the BO makes through this instance are seen and checked by jMock.
		dao = mockery.mock(DAO.class);
		bo.setDao(dao);
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Fails the test if an expectation registered through expectDaoValida was never met, for
		// example if valida stopped calling the DAO.
		mockery.assertIsSatisfied();
	}
	
	
	public void testValida() {
		// Sem parcelas nem condição de pagamento - Inválido
		Pagamento semNada = new Pagamento();
		
		try {
			// No DAO expectation is registered yet, so a dao.valida call here would be reported by
			// jMock as unexpected; the rejection has to come from the BO's own checks before any
			// DAO call.
			bo.valida(semNada);
			fail("Aceitou um pagamento sem parcelas nem condição");
		} catch (ValidationException e) {
			logger.debug("Rejeitou o pagamento sem parcelas nem condição",e);
			// Lower-casing first makes the match ignore capitalisation, and only this fragment of
			// the message is checked, not its full text.
			assertTrue(e.getMessage().toLowerCase().contains("não foram informadas parcelas"));
		} 
		
		
		// Somente a condição de pagamento
		Pagamento comCondicao = new Pagamento();
		comCondicao.setCondicaoPagamento(new CondicaoPagamento());
		
		// The expectation must be registered before valida runs; it allows exactly one dao.valida
		// call with this same payment.
		expectDaoValida(comCondicao);
		bo.valida(comCondicao);
		
		
		// Somente as parcelas
		Pagamento comParcelas = new Pagamento();
		comParcelas.setParcelas(CollectionUtil.listOf(new Parcela()));
		
		expectDaoValida(comParcelas);
		
		bo.valida(comParcelas);
		// Validating loose parcels leaves a Documento set on the parcel; only the first parcel is
		// checked here.
		assertNotNull(comParcelas.getParcelas().iterator().next().getDocumento());
		
		
		// Condição + Parcelas - Inválido
		Pagamento comCondicaoEParcelas = new Pagamento();
		comCondicaoEParcelas.setCondicaoPagamento(new CondicaoPagamento());
		comCondicaoEParcelas.setParcelas(CollectionUtil.listOf(new Parcela()));
		
		try {
			// As in the first case, no DAO expectation is registered, so this must also fail
			// before the DAO is reached.
			bo.valida(comCondicaoEParcelas);
			fail("Aceitou um pagamento com condição de pagamento e parcelas avulsas simultaneamente.");
		} catch (ValidationException e) {
			logger.debug("Rejeitou o com condição de pagamento e parcelas avulsas simultaneamente.",e);
			assertTrue(e.getMessage().toLowerCase().contains("se forem informadas parcelas avulsas, não é permitido informar a condição de pagamento."));
		} 
	}
	
	public void testValidaCondicaoPagamentoNotaNaoAceita() {
		NotaEntradaMercadoria notaSemPagamento = criaNota();
		notaSemPagamento.setOperacao(criaOperacaoGeraFinanceiro());
		
		ListaMensagens msg = criaListaMensagens();
		
		String msgEsperada = "Informe uma condição de pagamento, ou pelo menos uma parcela avulsa.";
		
		// The note has an operation flagged to generate financial entries but no Pagamento at all,
		// which must add the expected message.
		bo.validaCondicaoPagamento(notaSemPagamento, msg);
		assertTrue(msgEsperada, msg.toString().contains(msgEsperada));
	}
	
	public void testValidaCondicaoPagamentoAceita() {
		NotaEntradaMercadoria notaComCondicao = criaNota();
		notaComCondicao.setOperacao(criaOperacaoGeraFinanceiro());
		// A condition with null parcels is the condition-only shape, which this case expects to
		// add no message.
		notaComCondicao.setPagamento(montaPagamento(new CondicaoPagamento(), null));
		
		ListaMensagens msg = criaListaMensagens();
		
		bo.validaCondicaoPagamento(notaComCondicao, msg);
		// contemMensagens being false means no message of any kind was added, not just the one
		// checked in the previous test.
		assertFalse("Não era para retornar um erro, mas retornou: "+msg,msg.contemMensagens());
	}
	
	public void testValidaVencimentoParcelasDataVencimentoAceita() {
		ListaMensagens msg = criaListaMensagens();
		
		Date dataEmissao = DateUtil.getDataAtual();
		
		// criaParcela dates the parcel today, so a due date equal to the emission date is
		// accepted.
		bo.validaVencimentoParcelas(dataEmissao, CollectionUtil.listOf(criaParcela()), msg);
		assertTrue(!msg.contemMensagens());
	}
	
	public void testValidaVencimentoParcelasDataVencimentoNaoAceita() {
		ListaMensagens msg = criaListaMensagens();
		
		Date dataEmissao = DateUtil.getDataAtual();
		
		Parcela parcela = criaParcela();
		// Replaces the due date with what DateUtil.setDia returns for -5; with emission today,
		// this case expects a message.
		parcela.setDataVencimento(DateUtil.setDia(DateUtil.getDataAtual(), -5));
		
		bo.validaVencimentoParcelas(dataEmissao, CollectionUtil.listOf(parcela), msg);
		assertTrue(msg.contemMensagens());
	}
	
	public void testValidaValorTotalParcelasAceita() {
		Parcela parcela = criaParcela();
		
		ListaMensagens msg = criaListaMensagens();
		
		// The expected total is the parcel's own value of 10 and the second amount is zero, so the
		// single parcel matches exactly.
		bo.validaValorTotalParcelas(BigDecimalUtil.currency(parcela.getValorParcela()), BigDecimalUtil.currency(0d), CollectionUtil.listOf(parcela), msg);
		
		assertTrue(!msg.contemMensagens());
	}
	
	public void testValidaValorTotalParcelasNaoAceita() {
		Parcela parcela = criaParcela();
		
		ListaMensagens msg = criaListaMensagens();
		
		// An expected total of 100 against a single parcel of 10 must produce a message.
		bo.validaValorTotalParcelas(BigDecimalUtil.currency(100d), BigDecimalUtil.currency(0d), CollectionUtil.listOf(parcela), msg);
		
		assertTrue(msg.contemMensagens());
	}
	
	public void testValidaValorTotalParcelasNoataFiscalAceita() {
		ListaMensagens msg = criaListaMensagens();
		
		Parcela parcela1 = criaParcela();
		Parcela parcela2 = criaParcela();
		parcela2.setValorParcela(30d);
		
		// The parcels sum to 40 (10 + 30). Passing 50 and 10 is accepted, while the next test
		// passes zero in place of 10 and is rejected, so the second amount is what reconciles 50
		// with the 40 in parcels.
		bo.validaValorTotalParcelasNotaFiscal(BigDecimalUtil.currency(50), BigDecimalUtil.currency(10), BigDecimalUtil.ZERO, CollectionUtil.listOf(parcela1,parcela2), msg);
		
		assertTrue(!msg.contemMensagens());
	}
	
	public void testValidaValorTotalParcelasNoataFiscalNaoAceita() {
		ListaMensagens msg = criaListaMensagens();
		
		Parcela parcela1 = criaParcela();
		Parcela parcela2 = criaParcela();
		parcela2.setValorParcela(30d);
		
		// Only the second amount differs from the accepted case, turning the same 40 in parcels
		// into a mismatch.
		bo.validaValorTotalParcelasNotaFiscal(BigDecimalUtil.currency(50), BigDecimalUtil.ZERO, BigDecimalUtil.ZERO, CollectionUtil.listOf(parcela1,parcela2), msg);
		
		assertTrue(msg.contemMensagens());
	}
	
	/**
	 * Baseline parcel for every test, worth 10 and due today; tests change the value or date
	 * afterwards when a case needs it.
	 */
	private Parcela criaParcela() {
		Parcela parcela = new Parcela();
		parcela.setValorParcela(10d);
		parcela.setDataVencimento(DateUtil.getDataAtual());
		return parcela;
	}
	
	private NotaEntradaMercadoria criaNota() {
		NotaEntradaMercadoria nota = new NotaEntradaMercadoria();
		
		return nota;
	}
	
	private OperacaoEntrada criaOperacao() {
		OperacaoEntrada op = new OperacaoEntrada();
		
		return op;
	}
	
	private OperacaoEntrada criaOperacaoGeraFinanceiro() {
		OperacaoEntrada op = criaOperacao();
		op.setGeraFinanceiro(true);
		
		return op;
	}
	
	/**
	 * Either argument may be null, which lets a test build condition-only or parcels-only
	 * payments.
	 */
	private Pagamento montaPagamento(CondicaoPagamento condicao, Collection<Parcela> parcelas) {
		Pagamento pag = new Pagamento();
		
		pag.setCondicaoPagamento(condicao);
		pag.setParcelas(parcelas);
		
		return pag;
	}
	
	private ListaMensagens criaListaMensagens() {
		return new ListaMensagens();
	}
	

	/**
	 * Registers that dao.valida is called exactly once with this payment and returns an empty
	 * ListaMensagens, so the DAO adds no errors of its own; tearDown fails the test if the call
	 * never happens.
	 */
	public void expectDaoValida(final Pagamento pag) {
		mockery.checking(new Expectations(){{
			oneOf(dao).valida(pag);
			will(returnValue(new ListaMensagens()));
		}});
	}
	
}
