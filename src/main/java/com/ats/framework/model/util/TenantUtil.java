/*
 * Keeps the tenant (inquilino) of the running thread. Requests, scheduled jobs and worker threads
 * set it before touching tenant data; bind and makeAware carry it from the thread that creates a
 * task to the thread that runs it, and forEachTenant runs a task once under each tenant. The
 * thread name can carry the tenant too, so logs show whose work a thread is doing. Once the session
 * factory is given (after the tenants are up), a bound task that finds no Hibernate session on its
 * thread runs in one of its own, closed when the task ends, as a page runs in the session of its
 * request. The Manager tells registered listeners when a tenant is removed, so they drop what they
 * hold for it.
 */
package com.ats.framework.model.util;

import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class TenantUtil {

	private static final ThreadLocal<String> TENANT = new ThreadLocal<String>();

	/**
	 * Name the thread had before changeThreadName, so clearThreadName can restore it.
	 */
	private static final ThreadLocal<String> NOME_ORIGINAL = new ThreadLocal<String>();

	/**
	 * Session factory of the tenant of the thread (the master context's proxy), in which bound tasks run.
	 */
	private static volatile SessionFactory sessionFactory;

	private TenantUtil() {
	}

	public static void setSessionFactory(final SessionFactory fabrica) {
		sessionFactory = fabrica;
	}

	public static String getTenantId() {
		return TENANT.get();
	}

	/**
	 * The current tenant; a thread without one is a wiring fault and throws.
	 */
	public static String getTenantRequerido() {
		String tenantId = TENANT.get();
		if (tenantId == null) {
			throw new ConfigurationException("Nenhum inquilino definido para a thread " + Thread.currentThread().getName() + ".");
		}
		return tenantId;
	}

	/**
	 * Sets the tenant of the thread; null clears it.
	 */
	public static void setTenantId(final String tenantId) {
		if (tenantId == null) {
			TENANT.remove();
		} else {
			TENANT.set(tenantId);
		}
	}

	public static boolean isTenantDefined() {
		return TENANT.get() != null;
	}

	/**
	 * Wraps the task so that it runs under the tenant current now, whatever thread runs it.
	 */
	public static Runnable bind(final Runnable tarefa) {
		return bind(tarefa, getTenantId());
	}

	/**
	 * Wraps the task so that it runs under the given tenant, in a Hibernate session of its own when
	 * its thread has none (closed when the task ends); the running thread gets its own tenant back
	 * afterwards.
	 */
	public static Runnable bind(final Runnable tarefa, final String tenantId) {
		return new Runnable() {

			@Override
			public void run() {
				String anterior = getTenantId();
				setTenantId(tenantId);
				SessionFactory fabrica = sessionFactory;
				boolean sessaoPropria = fabrica != null && tenantId != null && !TransactionSynchronizationManager.hasResource(fabrica);
				if (sessaoPropria) {
					Session sessao = SessionFactoryUtils.getNewSession(fabrica);
					sessao.setFlushMode(FlushMode.MANUAL);
					TransactionSynchronizationManager.bindResource(fabrica, new SessionHolder(sessao));
				}
				try {
					tarefa.run();
				} finally {
					if (sessaoPropria) {
						SessionFactoryUtils.closeSession(((SessionHolder) TransactionSynchronizationManager.unbindResource(fabrica)).getSession());
					}
					setTenantId(anterior);
				}
			}
		};
	}

	/**
	 * Executor that binds each task to the tenant of the thread that submits it.
	 */
	public static ExecutorService makeAware(final ExecutorService executor) {
		return new AbstractExecutorService() {

			@Override
			public void execute(final Runnable command) {
				executor.execute(bind(command));
			}

			@Override
			public void shutdown() {
				executor.shutdown();
			}

			@Override
			public List<Runnable> shutdownNow() {
				return executor.shutdownNow();
			}

			@Override
			public boolean isShutdown() {
				return executor.isShutdown();
			}

			@Override
			public boolean isTerminated() {
				return executor.isTerminated();
			}

			@Override
			public boolean awaitTermination(final long timeout, final TimeUnit unit) throws InterruptedException {
				return executor.awaitTermination(timeout, unit);
			}
		};
	}

	/**
	 * Runs the task once under each tenant, in order, on this thread; the thread gets its own
	 * tenant back afterwards.
	 */
	public static void forEachTenant(final Runnable tarefa, final String... tenantIds) {
		for (String tenantId : tenantIds) {
			bind(tarefa, tenantId).run();
		}
	}

	/**
	 * Adds the current tenant to the name of the thread.
	 */
	public static void changeThreadName() {
		changeThreadName(getTenantId());
	}

	/**
	 * Adds the description to the name the thread had before any change, as "name [descricao]".
	 */
	public static void changeThreadName(final String descricao) {
		Thread atual = Thread.currentThread();
		if (NOME_ORIGINAL.get() == null) {
			NOME_ORIGINAL.set(atual.getName());
		}
		atual.setName(NOME_ORIGINAL.get() + " [" + descricao + "]");
	}

	public static void clearThreadName() {
		String original = NOME_ORIGINAL.get();
		if (original != null) {
			Thread.currentThread().setName(original);
			NOME_ORIGINAL.remove();
		}
	}

	/**
	 * Told when a tenant is removed, to drop what it keeps for that tenant.
	 */
	public interface TenantRemovalListener {

		void inquilinoRemovido(String tenantId);

	}

	/**
	 * Registry of the TenantRemovalListener objects.
	 */
	public static final class Manager {

		private static final Collection<TenantRemovalListener> LISTENERS = new CopyOnWriteArrayList<TenantRemovalListener>();

		private Manager() {
		}

		public static void registraListener(final TenantRemovalListener listener) {
			LISTENERS.add(listener);
		}

		public static void removeListener(final TenantRemovalListener listener) {
			LISTENERS.remove(listener);
		}

		/**
		 * Tells every listener, in the order they registered, that the tenant was removed.
		 */
		public static void notificaRemocao(final String tenantId) {
			for (TenantRemovalListener listener : new ArrayList<TenantRemovalListener>(LISTENERS)) {
				listener.inquilinoRemovido(tenantId);
			}
		}

	}

}
