/*
 * Screens of the module banco as the web start joins them (spring/modulos/banco.xml), driven
 * through their actions outside JSF: the beans that live in the HTTP session are kept per test
 * thread, the README user is logged in and, where a screen works with the branch, the session
 * gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.banco.view.test;

import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.ParametroBancoCaixa;
import com.ats.banco.view.bean.impl.ParametroBancoCaixaBeanImpl;
import com.ats.banco.view.bean.impl.TransferenciaBancariaPesquisaBeanImpl;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class BancoTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	public void testParametrosDeBancoGravadosPelaTela() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		ParametroBancoCaixaBeanImpl tela = (ParametroBancoCaixaBeanImpl) applicationContext.getBean("parametroBancoCaixaBean");
		ParametroBancoCaixa parametros = tela.getPojo();
		parametros.setPercentualCPMF(0.38);
		parametros.setAcumulaCPMF(true);
		assertEquals("confirmar", tela.confirmar());
		ParametroBanco parametroBanco = (ParametroBanco) applicationContext.getBean("parametroBanco");
		assertEquals(0.38, parametroBanco.getPercentualCPMF(), 0.0001);
		assertTrue(parametroBanco.getAcumulaCPMF());
	}

	public void testTransferenciaRecusadaSemTiposDeLancamento() {
		TransferenciaBancariaPesquisaBeanImpl<?, ?> tela = (TransferenciaBancariaPesquisaBeanImpl<?, ?>) applicationContext
				.getBean("transferenciaBancariaPesquisaBean");
		assertNull("A transferência foi aberta sem os tipos de lançamento dos parâmetros.", tela.incluir());
	}
}
