/*
 * Tests the cash-payment cancellation service by driving its cancela method through the two
 * settings of the financial "utFechCaixa" flag, and checks the integration-info result. setUp
 * builds the real service with jMock collaborators. Each test then stubs the calls that its path
 * may make. The financial configuration mock is never injected directly; the service can only
 * reach it through the order configuration's getFinanceiro(). The cash-register check
 * possuiCaixaAberto is stubbed only in the test where the flag is true.
 */
package com.ats.venda.service.cancelamento.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.cancelamento.impl.CancelamentoDinheiroPedidoServiceImpl;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CancelamentoDinheiroPedidoServiceTest extends TestCase {

	/**
	 * Owns every mock in the test. assertIsSatisfied at the end of each cancela test verifies the
	 * expectations registered on it.
	 */
	private Mockery mockery;
	/**
	 * The real object under test, not a mock. setUp wires its collaborators through setters.
	 */
	private CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro> bo;
	private AcessoService<Permissao> serviceAcesso;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfigService;
	/**
	 * Not handed to bo. The cancela tests return it from pedidoConfigService.getFinanceiro(), so
	 * the flag is read through that chain.
	 */
	private PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> pedidoFinanceiroConfig;
	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	private Filial filialDefault;
	private Usuario usuarioDefault;

	/**
	 * JUnit 3 calls this before every test method, so each test starts with fresh mocks and a
	 * freshly wired service.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.mockery = new Mockery();
		this.serviceAcesso = this.mockery.mock(AcessoService.class);
		this.pedidoConfigService = this.mockery.mock(PedidoConfigurationService.class);
		this.pedidoFinanceiroConfig = this.mockery.mock(PedidoFinanceiroConfigurationService.class);
		this.aberturaCaixaBO = this.mockery.mock(AberturaCaixaBO.class);
		this.bo = new CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro>();
		this.bo.setConfiguracao(pedidoConfigService);
		this.bo.setAcessoService(serviceAcesso);
		this.bo.setAberturaCaixaBO(aberturaCaixaBO);
		this.filialDefault = criaFilial();
		this.usuarioDefault = criaUsuario();
	}

	/**
	 * allowing permits any number of calls, including none. Whatever branch or user lookup bo
	 * performs sees the same fixed Filial and Usuario.
	 */
	private void addExpectation() {
		this.mockery.checking(new Expectations() {
			{
				allowing(serviceAcesso).getFilial();
				will(returnValue(filialDefault));
				allowing(serviceAcesso).getUsuario();
				will(returnValue(usuarioDefault));
			}
		});
	}

	/**
	 * Flag true: possuiCaixaAberto is allowed for any user and branch and answers true.
	 */
	public void testCancelaUtFechamento() {
		addExpectation();
		this.mockery.checking(new Expectations() {
			{
				allowing(pedidoConfigService).getFinanceiro();
				will(returnValue(pedidoFinanceiroConfig));
				allowing(pedidoFinanceiroConfig).getUtFechCaixa();
				will(returnValue(true));

				allowing(aberturaCaixaBO).possuiCaixaAberto(with(any(Usuario.class)), with(any(Filial.class)));
				will(returnValue(true));
			}
		});

		PagamentoPedidoDinheiro pojo = criaPagamentoPedidoDinheiro();
		bo.cancela(pojo);

		this.mockery.assertIsSatisfied();
	}

	/**
	 * Flag false: no expectation is set for possuiCaixaAberto. In jMock a call to it on this path
	 * fails the test as an unexpected invocation.
	 */
	public void testCancelaNotFechamentoCx() {
		addExpectation();
		this.mockery.checking(new Expectations() {
			{
				allowing(pedidoConfigService).getFinanceiro();
				will(returnValue(pedidoFinanceiroConfig));
				allowing(pedidoFinanceiroConfig).getUtFechCaixa();
				will(returnValue(false));
				
			}
		});

		PagamentoPedidoDinheiro pojo = criaPagamentoPedidoDinheiro();
		bo.cancela(pojo);

		this.mockery.assertIsSatisfied();
	}

	public void testGetInformacaoIntegracaoRetaguarda() {
		// A separate instance on which no setters are called, so this result must be computed
		// without the injected collaborators.
		CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro> service = new CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro>();
		InformacaoIntegracaoRetaguarda<PagamentoPedidoDinheiro> info = service
				.getInformacaoIntegracaoRetaguarda(criaPagamentoPedidoDinheiro());
		assertNotNull(info);
		// For an empty payment all three "gerou" flags are expected to be false.
		assertFalse(info.getGerouCaixa());
		assertFalse(info.getGerouReceber());
		assertFalse(info.getGerouBanco());
	}

	protected PagamentoPedidoDinheiro criaPagamentoPedidoDinheiro() {
		// No fields are set; both the cancela tests and the integration test work on this empty
		// payment.
		return new PagamentoPedidoDinheiro();
	}

	protected CancelamentoPagamentoPedidoService<PagamentoPedidoDinheiro> criaCancelamentoPagamentoPedidoService(
			Mockery mockery) {
		return new CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro>();
	}

	private Filial criaFilial() {
		// Uses a fixed CNPJ and the builder's default address.
		return PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("47871223000198").noEnderecoPadrao().constroi();
	}
	
	private Usuario criaUsuario(){
		Usuario usuario = new Usuario();
		usuario.setNome("Teste");
		return usuario;
	}

}
