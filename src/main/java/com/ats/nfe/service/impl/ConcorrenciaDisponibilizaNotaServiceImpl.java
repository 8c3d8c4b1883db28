/*
 * Runs the note-publishing job every hour for each tenant, with no overlapping runs.
 * enviaPendentes targets either the current tenant or, when none is defined, every tenant through
 * the tenant config service. For each tenant it queues a task on a four-thread pool wrapped by
 * TenantUtil.makeAware. The task calls the target DisponibilizaNotaService, which does the actual
 * sending, guarded by the TenantMutex flags. A request that arrives during a run is folded into
 * one extra pass of that run instead of starting a parallel one, and each finished run holds its
 * pool thread for a 30 second pause.
 */
package com.ats.nfe.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantMutex;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.util.concurrent.NamedThreadFactory;
import com.ats.nfe.service.DisponibilizaNotaService;
import com.newrelic.api.agent.Trace;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;

public class ConcorrenciaDisponibilizaNotaServiceImpl
		implements
			DisponibilizaNotaService {

	private static final Logger logger = LoggerFactory.getLogger(ConcorrenciaDisponibilizaNotaServiceImpl.class);

	/**
	 * Delegate that does the sending; it must be set before the first run, or getTarget throws
	 * ConfigurationException.
	 */
	private DisponibilizaNotaService target;
	private TenantConfigService tenantConfigService;
	private final TenantMutex mutex = new TenantMutex();

	/**
	 * At most four tenant runs execute at once and further tasks wait in the pool's queue; because
	 * each run ends with a 30 second pause, every task keeps a pool thread busy for at least that
	 * long.
	 */
	private Executor threadPool = TenantUtil.makeAware(Executors.newFixedThreadPool(4, new NamedThreadFactory("disponibilizaNota-{0}")));

	/**
	 * Fires at second 0, minute 0 of every hour.
	 */
	@Override
	@Trace
	@Scheduled(cron = "0 0 * * * ?")
	public void enviaPendentes() {
		if (TenantUtil.isTenantDefined()) {
			logger.info("Método enviaPendentes() invocado para \"{}\"", TenantUtil.getTenantId());
			enfileiraProcessamentoInquilino();
		} else {
			logger.info("Método enviaPendentes() invocado para todos os inquilinos.");
			// Each tenant's callback only enqueues a task, so this call returns without waiting
			// for any sending.
			getTenantConfigService().executaParaCadaInquilino(new Runnable() {
				@Override
				public void run() {
					enfileiraProcessamentoInquilino();
				}
			});
		}
	}

	@Trace
	private void enfileiraProcessamentoInquilino() {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				TenantUtil.changeThreadName();
				processaInquilino();
			}
		});
	}

	@Trace
	private void processaInquilino() {
		final String tenantId = TenantUtil.getTenantRequerido();

		// The tenant named "setup" is never processed.
		if ("setup".equals(tenantId)) {
			logger.debug("Disponibilização de notas não será executada para \"{}\".", tenantId);
			return;
		}

		// A request while a run is active only raises the requested flag, and the active run's
		// loop then calls the target once more; three requests during one pass still yield a
		// single extra pass.
		synchronized (mutex) {
			if (mutex.isEmProcessamento()) {
				logger.debug("Disponibilização de notas já está em processamento para \"{}\". Será executado novamente quando o processamento inicial houver terminado.", tenantId);
				mutex.setProcessamentoRequisitado(true);
				return;
			}
			mutex.setEmProcessamento(true);
		}

		try {
			logger.info("Disponibilização de notas de \"{}\" iniciada", tenantId);
			// Requested is set to true before the loop so the first pass always runs; each pass
			// clears the flag first, so a request that lands during the pass triggers the next
			// one.
			mutex.setEmProcessamento(true);
			mutex.setProcessamentoRequisitado(true);
			while (mutex.isProcessamentoRequisitado()) {
				mutex.setProcessamentoRequisitado(false);
				getTarget().enviaPendentes();
			}
		} catch (Exception e) {
			// Any failure ends this run's loop; it is logged and not rethrown, so the pool thread
			// goes on to its next task.
			logger.error("Erro inesperado durante a disponibiliação das notas de " + tenantId, e);
		} finally {
			// Cleared in finally so a failed run does not block later requests for this tenant.
			mutex.setEmProcessamento(false);
			logger.info("Disponibilização de notas de \"{}\" concluída.", tenantId);

			// espera 30 segundos para não sobrecarregar o banco de dados
			try {
				logger.debug("Aguardando 30 segundos para não sobrecarregar o banco de dados...");
				// The sleep happens on the pool thread, so it occupies one of the four slots for
				// the whole pause.
				Thread.sleep(30000);
				logger.debug("Pronto.");
			} catch (InterruptedException e) {
				logger.warn("Pausa interrompida.", e);
			}
		}
	}

	/**
	 * Getters throw ConfigurationException when the dependency was never set, so missing wiring
	 * fails at first use.
	 */
	public DisponibilizaNotaService getTarget() {
		if (target == null) {
			throw new ConfigurationException("Serviço de disponibilização de notas não informado.");
		}
		return target;
	}

	public void setTarget(final DisponibilizaNotaService target) {
		this.target = target;
	}

	public TenantConfigService getTenantConfigService() {
		if (tenantConfigService == null) {
			throw new ConfigurationException("Serviço de configuração de tenants não informado.");
		}
		return tenantConfigService;
	}

	@Resource(name = "tenantConfigService")
	public void setTenantConfigService(final TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}

}
