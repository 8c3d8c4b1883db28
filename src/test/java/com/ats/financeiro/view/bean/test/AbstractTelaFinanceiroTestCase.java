/*
 * Base of the tests of the financeiro screens: the screen beans are taken from the master context
 * as the web start defines them, their HTTP session stood in for by a scope of the test's thread
 * (a new one for each test, so each test gets new screens). The user of the README is logged in;
 * a test may put the first load's branch in the session, as the code does after a valid licence
 * (no licence is validated). The messages of a screen go to a jMock MessageService when a test
 * expects them; reading the messages of the request is always allowed.
 */
package com.ats.financeiro.view.bean.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.test.BaseTestCase;

import java.util.Collections;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public abstract class AbstractTelaFinanceiroTestCase extends BaseTestCase {

	protected Mockery mockery;

	protected MessageService mensagens;

	protected AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableListableBeanFactory fabrica = ((ConfigurableApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		mockery = new Mockery();
		mensagens = mockery.mock(MessageService.class);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).getInfos(); will(returnValue(Collections.emptyList()));
				allowing(mensagens).getWarns(); will(returnValue(Collections.emptyList()));
				allowing(mensagens).getErrors(); will(returnValue(Collections.emptyList()));
				allowing(mensagens).getFatals(); will(returnValue(Collections.emptyList()));
			}
		});
	}

	@Override
	protected void tearDown() throws Exception {
		if (acessoService.logado()) {
			acessoService.logOff();
		}
		super.tearDown();
		mockery.assertIsSatisfied();
	}

	@SuppressWarnings("unchecked")
	protected <T> T tela(String nome) {
		return (T) applicationContext.getBean(nome);
	}

	/**
	 * Puts the branch of the first load in the session.
	 */
	@SuppressWarnings("unchecked")
	protected Filial selecionaFilial() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		assertNotNull("A filial da primeira carga não foi encontrada.", filial);
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		return filial;
	}
}
