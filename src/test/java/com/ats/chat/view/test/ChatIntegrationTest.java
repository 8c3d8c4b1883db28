/*
 * The chat screen and its REST support as the web start joins them (spring/modulos/chat.xml): the
 * screen's bean keeps the chat's visibility in the HTTP session (kept per test thread), and the prebind
 * of the XMPP session fails as a connection error while no chat server is configured.
 */
package com.ats.chat.view.test;

import com.ats.chat.service.ChatSessionService;
import com.ats.chat.view.ChatBean;
import com.ats.chat.webservice.ChatRestFacade;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;

import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class ChatIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		((AbstractApplicationContext) applicationContext).getBeanFactory().registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	/** The screen's toggle flips the session's visibility; the chat shows only where it is permitted. */
	public void testChatComutaVisibilidade() {
		ChatBean tela = (ChatBean) applicationContext.getBean("chatBean");
		ChatSessionService sessao = (ChatSessionService) applicationContext.getBean("chatSessionService");
		boolean visivel = sessao.isChatVisivel();
		tela.comutaChatVisivel();
		assertEquals(!visivel, sessao.isChatVisivel());
		assertFalse(tela.isChatVisivel());
	}

	/** Without a chat server the prebind of the XMPP session is refused as a connection error. */
	public void testPrebindSemServidorRecusado() {
		try {
			((ChatRestFacade) applicationContext.getBean("chatRestFacade")).info();
			fail("O prebind foi feito sem servidor de chat.");
		} catch (RuntimeIOException e) {
			assertNotNull(e.getCause());
		}
	}
}
