/*
 * Screens of the module jnfe as the web start joins them (spring/modulos/jnfe.xml), driven through their actions outside
 * JSF: the beans that live in the HTTP session are kept per test thread, the README user is logged in and, where a screen
 * works with the branch, the session gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.jnfe.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.ClassUtil;
import com.ats.jnfe.applet.protocol.command.ComandoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.server.ComandoNFeSourceWebservice;
import com.ats.jnfe.view.bean.impl.ConfiguracaoCertificadoNFeDialogoBeanImpl;
import com.ats.jnfe.view.bean.impl.GestaoNFeBeanImpl;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class NFeTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		fabrica.registerScope("request", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	/** The certificate screen starts a task that the NF-e client takes through the command web service: the setup, then the end. */
	public void testCertificadoPedidoAoClientePeloWebservice() {
		ConfiguracaoCertificadoNFeDialogoBeanImpl tela = (ConfiguracaoCertificadoNFeDialogoBeanImpl) applicationContext
				.getBean("configuracaoCertificadoNFeDialogoBean");
		long tarefa = tela.getNumero();
		assertTrue("A tarefa não foi disparada.", tarefa > 0);
		ComandoNFeSourceWebservice ws = applicationContext.getBean("comandoNFeSourceWebservice", ComandoNFeSourceWebservice.class);
		InicioNFeMensagem inicio = new InicioNFeMensagem();
		inicio.setTransacao(tarefa);
		assertEquals(ComandoNFeMensagem.Tipo.CONFIGURA_CERTIFICADO, comando(ws, inicio).getTipo());
		assertEquals(ComandoNFeMensagem.Tipo.FIM, comando(ws, inicio).getTipo());
		assertEquals("Uma tarefa encerrada seguiu dando comandos.", ComandoNFeMensagem.Tipo.ERRO, comando(ws, inicio).getTipo());
	}

	private static ComandoNFeMensagem comando(ComandoNFeSourceWebservice ws, InicioNFeMensagem inicio) {
		return ClassUtil.stringParaObjeto(ws.aceitaComando(ClassUtil.objetoParaString(inicio)));
	}

	/** The management search runs for the branch of the session, with the filter as the screen leaves it after Limpar. */
	@SuppressWarnings("unchecked")
	public void testGestaoPesquisaNotasDaFilial() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		GestaoNFeBeanImpl<?, GestaoNFeFilter> tela = (GestaoNFeBeanImpl<?, GestaoNFeFilter>) applicationContext.getBean("gestaoNFeBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setNumero("999999999");
		assertNull(tela.executaConsulta());
		assertSame(filial, tela.getFiltro().getFilial());
		assertTrue(tela.getDadosPesquisa().isEmpty());
	}
}
