/*
 * Tests the web service call in LayoutRemessaLookupService with jMock mocks for the port, its
 * locator and the message service, using a 15 ms timeout. A single test runs a fixed sequence
 * against one cache key: failure with an empty cache, success, fast delayed success, a slow call
 * served from the cache, then success with new layouts. Each step relies on the cache state left
 * by the steps before it, and tearDown verifies that every expectation was met.
 */
package com.ats.cobrancaeletronica.service.lookup.test;

import com.ats.cobrancaeletronica.service.lookup.LayoutRemessaLookupService;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebService;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebServiceservice;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;

import java.rmi.RemoteException;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Assert;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe de teste do LayoutRemessaLookupService.
 */
public class LayoutRemessaLookupServiceTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(LayoutRemessaLookupServiceTest.class);
	
	private Mockery mockery;
	private LayoutRemessaLookupService service;
	private ICobrancaEletronicaWebService webService;
	private ICobrancaEletronicaWebServiceservice webServiceLocator;
	private MessageService messageService;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		service = new LayoutRemessaLookupService();
		webService = mockery.mock(ICobrancaEletronicaWebService.class);
		webServiceLocator = mockery.mock(ICobrancaEletronicaWebServiceservice.class);
		messageService = mockery.mock(MessageService.class);
		service.setWebServiceLocator(webServiceLocator);
		service.setMessageService(messageService);
		
		//Timeout baixo - para os testes não serem muito lentos
		service.setTimeoutMillis(15);

		mockery.checking(new Expectations() {{
			// allowing lets getWebService fetch the port any number of times, since every
			// buscaLayouts call asks the locator again.
			allowing(webServiceLocator).getICobrancaEletronicaWebServicePort(); will(returnValue(webService));
		}});
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		
		//Verifica se todas as expectations executadas até aqui.
		mockery.assertIsSatisfied();
	}
	
	/**
	 * Testa o método buscaLayouts.
	 * @throws Throwable Caso haja algum erro.
	 */
	public void testBuscaLayouts() throws Throwable {
		//Define o tenant, pois no método de verificação do cache, utiliza o TenantUtil para logar o erro
		TenantUtil.setTenantId("erp"); // o inquilino dos testes: a tarefa do pool abre uma sessão dele (TenantUtil.bind)
		
		final String [] semLayouts = new String[0];
		final String [] layouts = new String [] {"ABC","DEF"};
		final String [] outrosLayouts = new String [] {"GHI","JKL"};
		
		//Primeira execução, fica vazio, pois não houve buscas anteriores
		mockery.checking(new Expectations() {{
			oneOf(webService).buscaLayoutsArquivoRemessa("123", "456"); will(throwException(new RemoteException("O WS deu erro.")));
			oneOf(messageService).warn(with(any(String.class)));
		}});
		
		// The RemoteException reaches the service wrapped in ExecutionException. With nothing
		// cached yet, the fallback is an empty array plus exactly one warning.
		Assert.assertArrayEquals(semLayouts, buscaLayouts("123", "456"));
		mockery.assertIsSatisfied();
		
		//Atualiza o cache
		mockery.checking(new Expectations() {{
			oneOf(webService).buscaLayoutsArquivoRemessa("123", "456"); will(returnValue(layouts));
		}});
		
		// This successful call stores {"ABC","DEF"} under "123;456", and the timeout step below
		// returns that entry.
		Assert.assertArrayEquals(layouts, buscaLayouts("123", "456"));
		
		//Busca em um tempo menor que o timeout estabelecido.
		mockery.checking(new Expectations() {{
			// A 5 ms delay stays under the 15 ms timeout, so the answer arrives in time and no
			// warning is expected.
			oneOf(webService).buscaLayoutsArquivoRemessa("123", "456"); will(MockUtil.delay(returnValue(layouts), 5L));
		}});
		
		Assert.assertArrayEquals(layouts, buscaLayouts("123", "456"));
		
		//Busca em um tempo acima do timeout estabelecido, utilizando o cache.
		mockery.checking(new Expectations() {{
			oneOf(webService).buscaLayoutsArquivoRemessa("123", "456"); will(MockUtil.delay(returnValue(outrosLayouts), 100L)); //Ignora a chamada, mas já coloca no cache
			oneOf(messageService).warn(with(any(String.class)));
		}});
		
		// The 100 ms delay exceeds the timeout, so the cached ABC/DEF comes back with a warning
		// while the slow task keeps running and later writes GHI/JKL into the cache.
		Assert.assertArrayEquals(layouts, buscaLayouts("123", "456"));
		mockery.assertIsSatisfied();
		
		//Atualiza o cache, agora para a partir da próxima busca (não haverá tempo de entrar em timeout)
		mockery.checking(new Expectations() {{
			oneOf(webService).buscaLayoutsArquivoRemessa("123", "456"); will(returnValue(outrosLayouts));
		}});
		
		Assert.assertArrayEquals(outrosLayouts, buscaLayouts("123", "456"));

		//Aguarda as execuções em segundo plano
		Thread.sleep(100);
	}


	/**
	 * Chama o método buscaLayouts, através da técnica de Reflection.
	 * @param cpfCnpj CPF/CNPJ desejado.
	 * @param idModalidade Id da modalidade desejada.
	 * @return Layouts buscados.
	 * @throws Throwable Caso ocorra algum erro.
	 */
	private String[] buscaLayouts(String cpfCnpj, String idModalidade) throws Throwable {
		// Passing two Strings targets the protected buscaLayouts(String, String), which this test
		// cannot call directly from another package.
		return (String[]) ClassUtil.executaMetodoPrivado(service, "buscaLayouts", new Object[] {cpfCnpj, idModalidade});
	}
}
