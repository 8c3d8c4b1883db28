/*
 * The Resulth Gestor link as the web start joins it (spring/modulos/resulthgestor.xml), against the
 * stand-in of the manager's server (stubs/resulthgestor) on the port and broker that pom.xml's test
 * settings name: the release of the sync for the token of the "Liberação do Resulth Gestor" screen,
 * the branch data the sync then sends, and an order's release asked for remotely and answered. The
 * messages of the queue erp-<tenant> are read as the tenant's periodic reading does (it runs only for
 * a licensed tenant, which this build never is). Each test's data is rolled back.
 */
package com.ats.resulthgestor.test;

import com.ats.basico.facade.LiberacaoFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.LiberacaoImpressao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.mobile.model.pojo.LiberacaoDispositivoGestor;
import com.ats.resulthgestor.config.ParametroSincronizacaoGestor;
import com.ats.resulthgestor.facade.SincronizadorResulthGestorFacade;
import com.ats.resulthgestor.model.entity.AbstractEntityGestor;
import com.ats.resulthgestor.model.service.LiberacaoRemotaResulthGestorService;
import com.ats.resulthgestor.service.impl.SincronizaResulthGestorServiceImpl;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.jms.Message;
import javax.jms.MessageListener;

import org.springframework.jms.core.JmsTemplate;

import resulthgestor.ServidorResulthGestor;

public class ResulthGestorIntegrationTest extends BaseTestCase {

	private static ServidorResulthGestor gestor;

	private AcessoService<?> acessoService;

	private Filial filial;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		if (gestor == null) {
			gestor = new ServidorResulthGestor().inicia(18095, "vm://resulthgestor", true, "erp");
		}
		super.setUp();
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	/** Hands the next message of the tenant's queue to the program's listener, as the periodic reading does. */
	private void recebeDoGestor() {
		Message mensagem = ((JmsTemplate) applicationContext.getBean("resulthGestorJmsTemplate")).receive("erp-erp");
		for (int i = 0; mensagem == null && i < 10; i++) {
			mensagem = ((JmsTemplate) applicationContext.getBean("resulthGestorJmsTemplate")).receive("erp-erp");
		}
		assertNotNull("O gestor não respondeu.", mensagem);
		((MessageListener) applicationContext.getBean("sincronizacaoResulthGestorMessageListener")).onMessage(mensagem);
	}

	/**
	 * The manager's app reads the token of the release screen and the manager's server releases the
	 * sync; a pass of the sync sends the branch's cash balances and sales results; then an
	 * order's release asked for remotely is answered by the manager and shows as released. (One flow:
	 * the parameters that the release writes are cached by parameterBO beyond the rolled back test.)
	 */
	@SuppressWarnings("unchecked")
	public void testSincronizacaoLiberadaEPedidoLiberadoPeloGestor() throws Exception {
		CadastroFacade<LiberacaoDispositivoGestor> cadastro = (CadastroFacade<LiberacaoDispositivoGestor>) applicationContext
				.getBean("liberacaoDispositivoGestorCadastroFacade");
		// The listener ends the temporary session it opens for each message: the user is kept before.
		Usuario usuario = acessoService.getUsuario();
		LiberacaoDispositivoGestor liberacaoGestor = new LiberacaoDispositivoGestor();
		liberacaoGestor.setUsuario(usuario);
		liberacaoGestor.setFilial(filial);
		cadastro.inclui(liberacaoGestor);
		String token = liberacaoGestor.getTokenEmpresa();
		assertNotNull(token);
		// Stored before the manager's app reads it, as a release made on the screen is.
		((FlushingBO<?>) applicationContext.getBean("liberacaoDispositivoGestorBO")).flush();

		gestor.liberaSincronizacao("erp", token);
		recebeDoGestor();
		ParametroSincronizacaoGestor parametro = (ParametroSincronizacaoGestor) applicationContext.getBean("parametroSincronizacaoGestor");
		assertTrue(parametro.getSincronizacaoLiberada());
		assertEquals(token, parametro.getTokenSistema());

		// One pass of the sync, as sincronizaResulthGestorService runs it for the tenant.
		for (SincronizadorResulthGestorFacade<AbstractEntityGestor> facade : ((SincronizaResulthGestorServiceImpl<SincronizadorResulthGestorFacade<AbstractEntityGestor>>) applicationContext
				.getBean("sincronizaResulthGestorService")).getFacades()) {
			facade.sincroniza();
		}
		List<Map<String, Object>> saldos = gestor.recebidos(token, "saldocaixa");
		assertEquals("O saldo de caixa de ontem e de hoje da filial.", 2, saldos.size());
		assertEquals(filial.getId().intValue(), ((Number) saldos.get(0).get("chaveFilialERP")).intValue());
		assertEquals("O resultado de vendas do mês e do mesmo mês do ano anterior.", 2, gestor.recebidos(token, "resultadovenda").size());

		Liberacao liberacao = new Liberacao();
		liberacao.setFilial(filial);
		liberacao.setUsuarioSolicitacao(usuario);
		liberacao.setDataHoraSolicitacao(new Date());
		liberacao.setStatus(StatusLiberacao.AGUARDANDO_RESPOSTA);
		liberacao.setJustificativaSolicitacao("Impressão do pedido 123");
		LiberacaoImpressao dados = new LiberacaoImpressao();
		dados.setCodigoPedido("123");
		dados.setDataPedido(new Date());
		liberacao.setDadosLiberacao(dados);
		LiberacaoFacade facade = (LiberacaoFacade) applicationContext.getBean("liberacaoFacade");
		facade.salvaLiberacao(liberacao);

		((LiberacaoRemotaResulthGestorService) applicationContext.getBean("liberacaoRemotaResulthGestorService")).enviaLiberacao(liberacao);
		recebeDoGestor();
		Map<String, Object> pedido = gestor.getLiberacoes().get(gestor.getLiberacoes().size() - 1);
		assertEquals(String.valueOf(liberacao.getId()), pedido.get("chaveERP"));
		assertEquals("Liberação de Impressão do Pedido", pedido.get("tituloLiberacao"));
		assertEquals(StatusLiberacao.LIBERADA, facade.buscaPeloChave(liberacao.getId()).getStatus());
	}

}
