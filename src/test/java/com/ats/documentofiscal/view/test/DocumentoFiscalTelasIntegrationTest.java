/*
 * Screens of the module documentofiscal as the web start joins them (spring/modulos/documentofiscal.xml),
 * driven through their actions outside JSF: the beans that live in the HTTP session are kept per
 * test thread, the README user is logged in and, where a screen works with the branch, the session
 * gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.documentofiscal.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.documentofiscal.view.bean.impl.CancelamentoLoteNFEntradaDialogoBeanImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class DocumentoFiscalTelasIntegrationTest extends BaseTestCase {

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
	public void testContaDeEmailDoCompradorGravadaPeloDialogo() {
		BO<Comprador> bo = (BO<Comprador>) applicationContext.getBean("compradorBO");
		Comprador comprador = new Comprador();
		comprador.setCodigo("CMPT1");
		comprador.setNome("Comprador dos testes");
		bo.inclui(comprador);
		GenericDialogoManutencaoBean<Comprador, ?, ?> dialogo = (GenericDialogoManutencaoBean<Comprador, ?, ?>) applicationContext
				.getBean("compradorDialogoManutencaoBean");
		dialogo.setPojo(comprador);
		dialogo.setModo("alteracao");
		ConfigEnvioEmail email = new ConfigEnvioEmail();
		email.setServidorEnvio("smtp.localhost");
		email.setUsuario("compras");
		comprador.setConfigEnvioEmail(email);
		assertNull("A conta de e-mail sem porta foi aceita.", dialogo.alterar());
		email.setPorta(25);
		assertEquals("confirmacaoAlteracao", dialogo.alterar());
		assertEquals("smtp.localhost", bo.buscaPeloId(comprador.getId()).getConfigEnvioEmail().getServidorEnvio());
	}

	@SuppressWarnings("unchecked")
	public void testCancelamentoDeLoteSemFiltroRecusado() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		CancelamentoLoteNFEntradaDialogoBeanImpl<?> tela = (CancelamentoLoteNFEntradaDialogoBeanImpl<?>) applicationContext
				.getBean("cancelamentoLoteNFEntradaDialogoBean");
		tela.limpar();
		assertNull(tela.filtrar());
		assertNull("Um lote foi escolhido sem filtro.", tela.getIdLote());
	}
}
