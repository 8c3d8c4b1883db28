/*
 * Screens of the modules etiqueta and etiquetavisao as the web start joins them
 * (spring/modulos/etiqueta.xml), driven through their actions outside JSF: the beans that live in
 * the HTTP session are kept per test thread and the README user is logged in.
 */
package com.ats.etiqueta.view.test;

import com.ats.etiqueta.service.EtiquetaService;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaClienteDialogoBeanImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class EtiquetaTelasIntegrationTest extends BaseTestCase {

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

	public void testEtiquetasDeClientesSemModeloNaoImprimem() {
		EtiquetaClienteDialogoBeanImpl tela = (EtiquetaClienteDialogoBeanImpl) applicationContext.getBean("etiquetaClienteDialogoBean");
		tela.inicializa();
		assertEquals(Long.valueOf(0), tela.getEtiquetaHelper().getIdSelecionado());
		assertEquals(1, tela.getEtiquetaHelper().getEtiquetas().size());
		assertNull(tela.imprimir());
	}

	public void testConfiguracaoDoEditorDasEtiquetasDeProdutos() {
		EtiquetaService servico = (EtiquetaService) applicationContext.getBean("produtoEtiquetaService");
		assertTrue(servico.jsonConfiguracao().contains("descricao"));
	}
}
