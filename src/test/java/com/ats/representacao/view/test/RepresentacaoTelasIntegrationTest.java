/*
 * Screens of the module representacao as the web start joins them (spring/modulos/representacao.xml),
 * driven outside JSF: the beans of the HTTP session are kept per test thread, the README user is
 * logged in and the session gets the branch of the first load directly, as the login does after a
 * valid licence. A maintenance dialog clears its record for the next one once it is saved, so the
 * dialog is driven, as in a request, with no transaction of the test around it.
 */
package com.ats.representacao.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.representacao.model.bo.StatusPedidoBO;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.filtro.LancamentoPedidoFilter;
import com.ats.representacao.view.bean.impl.GestaoPedidoConsultaBeanImpl;

import java.io.ByteArrayOutputStream;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class RepresentacaoTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	private Filial filial;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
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

	@SuppressWarnings("unchecked")
	public void testStatusDePedidoIncluidoPelaTela() {
		final GenericDialogoManutencaoBean<StatusPedido, ?, ?> tela = (GenericDialogoManutencaoBean<StatusPedido, ?, ?>) applicationContext
				.getBean("statusPedidoDialogoManutencaoBean");
		StatusPedido status = new StatusPedido();
		status.setDescricao("Aguardando entrega");
		status.setAtivo(true);
		tela.setPojo(status);
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus s) {
				return tela.confirmar();
			}
		});
		final StatusPedido gravado = tela.getUltimoPojo();
		assertNotNull("O status não foi gravado pela tela.", gravado);
		assertNotNull(gravado.getId());
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus s) {
				StatusPedidoBO<StatusPedido> bo = (StatusPedidoBO<StatusPedido>) applicationContext.getBean("statusPedidoBO");
				return bo.exclui(bo.buscaPeloId(gravado.getId()));
			}
		});
	}

	public void testGestaoDePedidosConsultadaNoMes() {
		GestaoPedidoConsultaBeanImpl<?, ?, ?> tela = (GestaoPedidoConsultaBeanImpl<?, ?, ?>) applicationContext.getBean("gestaoPedidoConsultaBean");
		tela.reiniciaConsulta();
		assertSame(filial, tela.getFiltro().getFiliais()[0]);
		assertNull(tela.filtrar());
		assertTrue(tela.getConsultou());
		assertTrue(tela.getDadosConsulta().isEmpty());
	}

	@SuppressWarnings("unchecked")
	public void testLancamentoInexistenteNaoImpresso() {
		GenericDialogoImpressaoBean<LancamentoPedidoFilter> impressao = (GenericDialogoImpressaoBean<LancamentoPedidoFilter>) applicationContext
				.getBean("lancamentoPedidoDialogoImpressaoBean");
		impressao.getFiltro().setNumeroPedido("99999999");
		try {
			impressao.getFacade().imprime(impressao.getRelatorio(), impressao.getFiltro(), FormatoRelatorio.PDF, impressao.getOpcao(), new ByteArrayOutputStream());
			fail("Um lançamento que não existe foi impresso.");
		} catch (FacadeException e) {
			assertTrue(e.getMessage(), String.valueOf(e.getMessage()).contains("Lancamento do pedido"));
		}
	}

	private Object semTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		return modelo.execute(acao);
	}
}
