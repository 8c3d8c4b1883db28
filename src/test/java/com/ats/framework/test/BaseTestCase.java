/*
 * Base of the integration tests that need the application's Spring beans: the context is built
 * once per set of configuration files (getConfigLocations) and shared by the tests, which reach
 * the beans through applicationContext and log through logger. Each test runs outside JSF (a JSF
 * context that a mock-based test left on the thread is removed), for the tenant of the context's
 * inquilinoTestes, inside a temporary session of its sessaoService (where a login is kept, as for
 * the syncs and web services) and in a transaction of its transactionManager, each if the context
 * has it: what the test wrote is flushed to the database (so the constraints are checked) and then
 * rolled back, and the next test finds the data as the start left it. comoPagina runs a step as a page
 * request does instead: outside that transaction, in a Hibernate session of its own (what it saves is
 * committed).
 */
package com.ats.framework.test;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.view.mock.FacesMockUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

public abstract class BaseTestCase extends TestCase {

	/** Contextos já criados, por conjunto de arquivos de configuração. */
	private static final Map<String, ApplicationContext> CONTEXTOS = new HashMap<String, ApplicationContext>();

	/** Log da classe de teste. */
	protected final Logger logger = Logger.getLogger(getClass());

	/** Contexto Spring da aplicação. */
	protected ApplicationContext applicationContext;

	/** Transação do teste, desfeita ao fim dele. */
	private TransactionStatus transacao;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		String[] locais = getConfigLocations();
		String chave = Arrays.toString(locais);
		synchronized (CONTEXTOS) {
			applicationContext = CONTEXTOS.get(chave);
			if (applicationContext == null) {
				applicationContext = new ClassPathXmlApplicationContext(locais);
				CONTEXTOS.put(chave, applicationContext);
			}
		}
		FacesMockUtil.cleanup();
		if (applicationContext.containsBean("inquilinoTestes")) {
			TenantUtil.setTenantId(applicationContext.getBean("inquilinoTestes", String.class));
		}
		if (applicationContext.containsBean("sessaoService")) {
			applicationContext.getBean("sessaoService", TemporarioSessaoService.class).criaContextoTemporario();
		}
		if (applicationContext.containsBean("transactionManager")) {
			transacao = getTransactionManager().getTransaction(new DefaultTransactionDefinition());
		}
	}

	@Override
	protected void tearDown() throws Exception {
		if (transacao != null) {
			try {
				if (!transacao.isRollbackOnly()) {
					transacao.flush();
				}
			} finally {
				getTransactionManager().rollback(transacao);
				transacao = null;
				// the parameters' cache may hold rows that the rollback undid, or rows as the test's session first read
				// them: the next test finds it empty, as after a start
				if (applicationContext.containsBean("parameterBO") && TenantUtil.isTenantDefined()) {
					((TenantUtil.TenantRemovalListener) applicationContext.getBean("parameterBO")).inquilinoRemovido(TenantUtil.getTenantId());
				}
			}
		}
		super.tearDown();
	}

	/**
	 * Runs the work as a page request does: outside the test's transaction, in a Hibernate session of its own
	 * for the whole request (TenantUtil.bind gives the session that OpenSessionInViewFilter gives a page).
	 */
	protected void comoPagina(final Runnable trabalho) {
		TransactionTemplate fora = new TransactionTemplate(getTransactionManager());
		fora.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		fora.execute(status -> {
			// a page has no transaction synchronization outside the transactions of its BOs
			TransactionSynchronizationManager.clearSynchronization();
			try {
				TenantUtil.bind(trabalho).run();
			} finally {
				TransactionSynchronizationManager.initSynchronization();
			}
			return null;
		});
	}

	private PlatformTransactionManager getTransactionManager() {
		return applicationContext.getBean("transactionManager", PlatformTransactionManager.class);
	}

	/**
	 * @return os arquivos de configuração Spring do contexto dos testes
	 */
	protected String[] getConfigLocations() {
		return new String[] { "classpath:applicationContext-test.xml" };
	}

}
