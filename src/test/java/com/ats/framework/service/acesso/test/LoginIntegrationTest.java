/*
 * The login of the start (README): the login screen's bean, made by the master context as the web
 * start makes it, and the access service of the tenant "erp". The README user gets in and reaches
 * the main menu, a wrong password is refused with the service's message, and choosing the branch
 * is refused by the licence of use, which leaves the session without branch and licence.
 */
package com.ats.framework.service.acesso.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.acesso.impl.LoginBeanImpl;

public class LoginIntegrationTest extends BaseTestCase {

	private LoginBeanImpl loginBean;

	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		loginBean = applicationContext.getAutowireCapableBeanFactory().createBean(LoginBeanImpl.class);
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
	}

	@Override
	protected void tearDown() throws Exception {
		if (acessoService.logado()) {
			acessoService.logOff();
		}
		super.tearDown();
	}

	public void testLoginAbreOMenu() {
		loginBean.setLogin("ADMIN");
		loginBean.setSenha("admin");
		assertEquals("/menu?faces-redirect=true", loginBean.entrar());
		assertEquals("ADMIN", acessoService.getLoginUsuario());
	}

	public void testSenhaErradaRecusada() {
		loginBean.setLogin("ADMIN");
		loginBean.setSenha("errada");
		assertNull(loginBean.entrar());
		assertFalse(acessoService.logado());
		try {
			acessoService.logIn("ADMIN", "errada");
			fail("A senha errada foi aceita.");
		} catch (ValidationException e) {
			assertEquals("Usuário ou senha inválida.", e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	public void testFilialRecusadaPelaLicenca() {
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		assertNotNull("A filial da primeira carga não foi encontrada.", filial);
		try {
			acessoService.selecionaFilial(filial);
			fail("A licença de uso foi aceita.");
		} catch (ValidationException e) {
			assertEquals("Senha de uso do sistema inválida: a licença desta filial não pôde ser validada.", e.getMessage());
		}
		assertNull(acessoService.getFilial());
		assertNull(acessoService.getLicencaUso());
	}

}
