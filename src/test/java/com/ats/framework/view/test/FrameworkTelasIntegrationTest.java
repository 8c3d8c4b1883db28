/*
 * Screens of the framework as the web start joins them (spring/modulos/framework-telas.xml),
 * driven through their actions outside JSF: the beans that live in the HTTP session are kept per
 * test thread and the README user, who has full access, is logged in.
 */
package com.ats.framework.view.test;

import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.acesso.impl.AcessoManutencaoBeanImpl;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class FrameworkTelasIntegrationTest extends BaseTestCase {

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
	public void testUsuarioAlteradoPeloGerente() {
		UsuarioBO<Usuario> bo = (UsuarioBO<Usuario>) applicationContext.getBean("usuarioBO");
		Usuario usuario = bo.buscaPeloLogin("ADMIN");
		AcessoManutencaoBeanImpl<Usuario> dialogo = (AcessoManutencaoBeanImpl<Usuario>) applicationContext.getBean("acessoManutencaoBean");
		dialogo.setPojo(usuario);
		dialogo.setModo("alteracao");
		usuario.setEmail("admin@erp.local");
		assertEquals("confirmacaoAlteracao", dialogo.alterar());
		assertEquals("admin@erp.local", bo.buscaPeloLogin("ADMIN").getEmail());
	}
}
