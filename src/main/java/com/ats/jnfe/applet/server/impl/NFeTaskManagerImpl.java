/*
 * Runs each NF-e operation of the screens as a task on a pool thread, bound to the tenant of the
 * request, to its command channel and to a Hibernate session of its own for the task's length (as
 * the pages have theirs), and registers it under a random positive number until its
 * client takes the final command. The screen hands the number to the NF-e client, which then
 * exchanges the commands of the task through the command web service.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.jnfe.applet.server.NFeTaskManager;
import com.ats.jnfe.applet.server.NFeTaskService;
import com.google.common.base.Function;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.w3c.dom.Document;

public class NFeTaskManagerImpl implements NFeTaskManager {

	private static final Logger logger = LoggerFactory.getLogger(NFeTaskManagerImpl.class);

	/**
	 * Holds each task from dispara until remove or abortaTarefa takes it out. Lookups and removals
	 * skip the lock at 72; only the choice of a new number is locked.
	 */
	private final Map<Long, TarefaNFe> tarefas = new ConcurrentHashMap<>();

	private final SecureRandom random = new SecureRandom();

	/**
	 * Default pool, replaceable through setExecutor. It makes threads as needed and reuses idle
	 * ones, so a later task can run on a thread an earlier task used.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();

	private NFeTaskService nfeTaskService;

	private SessionFactory sessionFactory;

	/**
	 * @return a tarefa do número, ou null
	 */
	public TarefaNFe tarefa(long numero) {
		return tarefas.get(numero);
	}

	/**
	 * Descarta a tarefa cujo comando final já foi entregue ao cliente.
	 */
	public void remove(long numero) {
		tarefas.remove(numero);
	}

	private long dispara(final Runnable operacao) {
		long numero;
		TarefaNFe tarefa;
		// The lock makes the free-number check and the put one step between concurrent dispara
		// calls, so two tasks never get the same number.
		synchronized (tarefas) {
			do {
				// The mask clears the sign bit and the lowest bit, and the added 1 makes the
				// number odd and within 1..Long.MAX_VALUE. For example, nextLong() = 6 gives 6 &
				// ...FE = 6, then 7; nextLong() = -1 gives Long.MAX_VALUE - 1, then
				// Long.MAX_VALUE.
				numero = 1 + (random.nextLong() & (Long.MAX_VALUE - 1));
			} while (tarefas.containsKey(numero));
			tarefa = new TarefaNFe(numero);
			tarefas.put(numero, tarefa);
		}
		final TarefaNFe emExecucao = tarefa;
		// The task is in the map before it is submitted, so its Future is set only after the put.
		// abortaTarefa can therefore find a null execucao.
		tarefa.setExecucao(executor.submit(TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				// Binds the task to this pool thread, so the command channel calls made inside
				// operacao reach this task's queues.
				ServerComandoAppletNFeServiceImpl.vincula(emExecucao);
				// A thread may already carry a session, and then it is reused and left alone.
				// Otherwise the task opens its own session and must close it in the finally block.
				boolean sessaoPropria = sessionFactory != null && !TransactionSynchronizationManager.hasResource(sessionFactory);
				if (sessaoPropria) {
					Session sessao = SessionFactoryUtils.getSession(sessionFactory, true);
					// With FlushMode.MANUAL, Hibernate writes changes only on an explicit flush,
					// as NeoGridGravacaoServiceImpl does after each save.
					sessao.setFlushMode(FlushMode.MANUAL);
					TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(sessao));
				}
				try {
					operacao.run();
				} catch (Throwable e) {
					logger.error("Erro não tratado na tarefa de NF-e " + emExecucao.getNumero(), e);
				} finally {
					if (sessaoPropria) {
						// Unbinding before closing leaves the reused pool thread with no session,
						// so the next task opens a fresh one.
						SessionFactoryUtils.closeSession(((SessionHolder) TransactionSynchronizationManager.unbindResource(sessionFactory)).getSession());
					}
					// Clears the thread-local task so a later task on this thread never sees this
					// one.
					ServerComandoAppletNFeServiceImpl.desvincula();
				}
			}
		})));
		logger.info("Tarefa de NF-e {} disparada.", numero);
		return numero;
	}

	/**
	 * The branch of the screen, read in the login's session, read again in the task's own session,
	 * where its address and city are read.
	 */
	private Filial recarrega(Filial filial) {
		// A null branch, or a manager with no session factory, returns the argument unchanged.
		// getSession(sessionFactory, false) does not create a session, so it relies on the session
		// dispara bound.
		return filial == null || sessionFactory == null ? filial : (Filial) SessionFactoryUtils.getSession(sessionFactory, false).get(Filial.class, filial.getId());
	}

	@Override
	public long enviaNFe(Collection<? extends DocumentoFiscal> docs) {
		// Copies the caller's collection when the task is created, so later changes to it do not
		// reach the running task.
		final Collection<DocumentoFiscal> lista = Collections.unmodifiableCollection(new ArrayList<DocumentoFiscal>(docs));
		return dispara(new Runnable() {
			@Override
			public void run() {
				getNfeTaskService().enviaNFe(lista);
			}
		});
	}

	@Override
	public long atualizaStatusNFe(final Long idDocumento) {
		return dispara(new Runnable() {
			@Override
			public void run() {
				getNfeTaskService().atualizaStatusNFeWebService(idDocumento);
			}
		});
	}

	@Override
	public long cancelaNFe(final Collection<DocumentoFiscal> docs, final String justificativa, final boolean cancelaPedido,
			final String statusCancelamentoOS, final String idMotivoRecusa) {
		return dispara(new Runnable() {
			@Override
			public void run() {
				getNfeTaskService().cancelaNFe(docs, justificativa, cancelaPedido, statusCancelamentoOS, idMotivoRecusa);
			}
		});
	}

	@Override
	public long enviarCartaCorrecao(final Collection<DocumentoFiscal> docs) {
		return dispara(new Runnable() {
			@Override
			public void run() {
				getNfeTaskService().registroCartaCorrecao(docs);
			}
		});
	}

	@Override
	public long enviarNumerosNfeInutilizar(final RelacaoNumeroInutilizado relacao, final Filial filial) {
		return dispara(new Runnable() {
			@Override
			public void run() {
				getNfeTaskService().inutilizaNumeroNFe(relacao, recarrega(filial));
			}
		});
	}

	@Override
	public long configuraCertificado() {
		return dispara(new Runnable() {
			@Override
			public void run() {
				getNfeTaskService().configuraCertificado();
			}
		});
	}

	@Override
	public long baixaXML(final Filial filial, final String chaveNFe, final Function<Document, ?> callback, final Function<Set<String>, ?> callbackError) {
		return dispara(new Runnable() {
			@Override
			public void run() {
				getNfeTaskService().baixaXML(recarrega(filial), chaveNFe, callback, callbackError);
			}
		});
	}

	@Override
	public long enviarManifesto(final Filial filial, final ManifestoDestinatario manifesto, final Function<?, ?> callback) {
		return dispara(new Runnable() {
			@Override
			public void run() {
				getNfeTaskService().enviarManifesto(recarrega(filial), manifesto, callback);
			}
		});
	}

	@Override
	public boolean existeTarefa(long numero) {
		TarefaNFe tarefa = tarefas.get(numero);
		// Returns false for an unknown number and for a task whose final command was already taken
		// but not yet removed.
		return tarefa != null && !tarefa.isEncerrada();
	}

	@Override
	public void abortaTarefa(long numero) {
		// Removing the task first stops new lookups from finding it. cancel(true) then interrupts
		// the thread, and a wait inside executa turns that into NFeSemRetornoComunicacaoException.
		TarefaNFe tarefa = tarefas.remove(numero);
		if (tarefa != null) {
			tarefa.encerra();
			if (tarefa.getExecucao() != null) {
				tarefa.getExecucao().cancel(true);
			}
			logger.info("Tarefa de NF-e {} abortada.", numero);
		}
	}

	public void destroy() {
		// shutdownNow interrupts the running tasks and drops any not yet started.
		executor.shutdownNow();
	}

	public NFeTaskService getNfeTaskService() {
		// Checked when a task runs, so a missing service fails inside the pool thread and is only
		// logged at 92.
		if (nfeTaskService == null) {
			throw new ConfigurationException("Serviço de tarefas de NF-e não informado.");
		}
		return nfeTaskService;
	}

	public void setNfeTaskService(NFeTaskService nfeTaskService) {
		this.nfeTaskService = nfeTaskService;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public void setExecutor(ExecutorService executor) {
		this.executor = executor;
	}
}
