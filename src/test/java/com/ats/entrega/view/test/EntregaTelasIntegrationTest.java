/*
 * Screens and lookups of the modules entrega and entregavisao as the web start joins them
 * (spring/modulos/entrega.xml), driven through their actions outside JSF: the beans that live in
 * the HTTP session are kept per test thread and the README user is logged in.
 */
package com.ats.entrega.view.test;

import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.entregavisao.view.bean.impl.MontagemCargaPesquisaBeanImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class EntregaTelasIntegrationTest extends BaseTestCase {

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
	public void testMontagemDeCargaComPeriodoInvertidoRecusada() {
		MontagemCargaPesquisaBeanImpl<?, ?, MontagemCargaFilter> tela = (MontagemCargaPesquisaBeanImpl<?, ?, MontagemCargaFilter>) applicationContext
				.getBean("montagemCargaPesquisaBean");
		tela.getFiltro().getPeriodo().setDataInicio(DateUtil.incrementaDia(DateUtil.getDataAtual(), 2));
		tela.getFiltro().getPeriodo().setDataFinal(DateUtil.getDataAtual());
		try {
			tela.validaFiltro();
			fail("O período invertido foi aceito.");
		} catch (ValidationException e) {
			assertTrue(e.getMessage().contains("período final maior que o inicial"));
		}
	}

	public void testVeiculoNaoEncontradoPeloLookup() {
		BaseLookupService<?> lookup = (BaseLookupService<?>) applicationContext.getBean("veiculoLookup");
		assertTrue(lookup.buscaPeloValor("ZZZ9Z99").isEmpty());
	}
}
