/*
 * Screens of the module basico as the web start joins them (spring/modulos/basico.xml), driven
 * through their actions outside JSF: the beans that live in the HTTP session are kept per test
 * thread and the README user is logged in.
 */
package com.ats.basico.view.test;

import com.ats.basico.model.bo.itemestoque.SecaoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class BasicoTelasIntegrationTest extends BaseTestCase {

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
	public void testSecaoAlteradaPeloDialogo() {
		SecaoBO<Secao> bo = (SecaoBO<Secao>) applicationContext.getBean("secaoBO");
		Secao secao = new Secao();
		secao.setCodigo("T1");
		secao.setNome("Seção dos testes");
		secao.setOrdem(1);
		secao.setAtivo(true);
		bo.inclui(secao);
		GenericDialogoManutencaoBean<Secao, ?, ?> dialogo = (GenericDialogoManutencaoBean<Secao, ?, ?>) applicationContext
				.getBean("secaoDialogoManutencaoBean");
		dialogo.setPojo(secao);
		dialogo.setModo("alteracao");
		secao.setNome("Seção alterada");
		assertEquals("confirmacaoAlteracao", dialogo.alterar());
		assertEquals("Seção alterada", bo.buscaPeloId(secao.getId()).getNome());
	}

	@SuppressWarnings("unchecked")
	public void testLocalizacaoSemDescricaoRecusada() {
		GenericDialogoManutencaoBean<Localizacao, ?, ?> dialogo = (GenericDialogoManutencaoBean<Localizacao, ?, ?>) applicationContext
				.getBean("localizacaoDialogoManutencaoBean");
		dialogo.getPojo().setCodigo("1");
		assertNull("A localização sem descrição foi gravada.", dialogo.incluir());
		assertNull(dialogo.getUltimoPojo());
	}
}
