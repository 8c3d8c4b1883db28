/*
 * Screens of the module contabilidade as the web start joins them (spring/modulos/contabilidade.xml),
 * driven outside JSF: the beans of the HTTP session are kept per test thread and the README user is
 * logged in. A maintenance dialog clears its record for the next one once it is saved, so the
 * dialog is driven, as in a request, with no transaction of the test around it.
 */
package com.ats.contabilidade.view.test;

import com.ats.basico.model.pojo.HistoricoContabil;
import com.ats.contabilidade.view.bean.impl.GeracaoArquivoContabilAlterDataBeanImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class ContabilidadeTelasIntegrationTest extends BaseTestCase {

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
	public void testHistoricoIncluidoPelaTela() {
		final GenericDialogoManutencaoBean<HistoricoContabil, ?, ?> tela = (GenericDialogoManutencaoBean<HistoricoContabil, ?, ?>) applicationContext
				.getBean("historicoContabilDialogoManutencaoBean");
		HistoricoContabil historico = new HistoricoContabil();
		historico.setHistorico("Pagamento de fornecedor");
		historico.setAtivo(true);
		tela.setPojo(historico);
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus s) {
				return tela.confirmar();
			}
		});
		final HistoricoContabil gravado = tela.getUltimoPojo();
		assertNotNull("O histórico não foi gravado pela tela.", gravado);
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus s) {
				BO<HistoricoContabil> bo = (BO<HistoricoContabil>) applicationContext.getBean("historicoContabilBO");
				return bo.exclui(bo.buscaPeloId(gravado.getId()));
			}
		});
	}

	public void testArquivoAlterDataComecaNoMesSemLancamentos() {
		GeracaoArquivoContabilAlterDataBeanImpl tela = (GeracaoArquivoContabilAlterDataBeanImpl) applicationContext.getBean("geracaoArquivoContabilAlterDataBean");
		assertNotNull(tela.getFiltro().getPeriodo().getDataInicio());
		assertFalse(tela.getFiltro().getContabilizarNotasSaida());
		assertFalse("Há arquivo a baixar antes de gerar.", tela.getPossuiDadosABaixar());
	}

	private Object semTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		return modelo.execute(acao);
	}
}
