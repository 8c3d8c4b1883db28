/*
 * JUnit test using jMock that builds a MovimentoDocReceberBeanImpl with an EM_ABERTO
 * DocumentoReceber as the selected pojo. The bean gets a mocked message service and a mocked
 * cobrança bancária BO. testAltera checks that alterar reports exactly one ValidationException
 * when the document's cobrança bancária already has a remessa date.
 */
package com.ats.financeiro.view.bean.test;

import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.financeiro.view.bean.impl.MovimentoDocReceberBeanImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;

import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class MovimentoDocReceberBeanTest extends TestCase
{
	private Mockery mockery;
	
	private MovimentoDocReceberBeanImpl<DocumentoReceber, MovimentoDocPagarReceberFilter> bean;
	
	private DocumentoReceber pojoSelecionado;
	
	private CobrancaBancaria cobrancaBancaria;
	
	private MessageService messageService;
	private CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO;
	
	
	/**
	 * Runs before each test, so every test starts with a fresh mockery, bean and mocks.
	 */
	public void setUp()
	{
		this.mockery = new Mockery();
		this.bean = new MovimentoDocReceberBeanImpl<DocumentoReceber, MovimentoDocPagarReceberFilter>();
		
		this.pojoSelecionado = new DocumentoReceber();
		this.pojoSelecionado.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		
		this.cobrancaBancaria = new CobrancaBancaria();
		// The remessa date set here is what makes alterar refuse the change in testAltera.
		this.cobrancaBancaria.setDataRemessa(new Date());
		
		this.messageService = mockery.mock(MessageService.class);
		this.cobrancaBancariaBO = (CobrancaBancariaBO<CobrancaBancaria>) mockery.mock(CobrancaBancariaBO.class);
		
		this.bean.setPojoSelecionado(this.pojoSelecionado);
		this.bean.setMsgService(this.messageService);
		this.bean.setCobrancaBancariaBO(this.cobrancaBancariaBO);
	}
	
	//logo retorna uma mensagem de erro
	public void testAltera()
	{
		mockery.checking(new Expectations()
		{
			{
				// allowing lets buscaCobrancaBancaria be called any number of times with any
				// document, always returning the cobrança with a remessa date.
				allowing(cobrancaBancariaBO).buscaCobrancaBancaria(with(any(DocumentoReceber.class))); will(returnValue(cobrancaBancaria));

				// Exactly one exception call carrying a ValidationException is expected; any other
				// call on the message service is unexpected to jMock.
				oneOf(messageService).exception(with(any(ValidationException.class)));
			}
		});
		
		this.bean.alterar();
		
		mockery.assertIsSatisfied();
	}

}
