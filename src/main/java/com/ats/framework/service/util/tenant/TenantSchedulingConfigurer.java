/*
 * Registers a scheduled task once per tenant. Each copy runs, and computes its next execution
 * time, bound to its own tenant (TenantUtil.bind: in a Hibernate session closed when the pass
 * ends), on a thread renamed after the task and the tenant, so every
 * tenant keeps its own schedule and last-execution time. The tenants come from the
 * TenantConfigService at the moment the tasks are configured.
 */
package com.ats.framework.service.util.tenant;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

public class TenantSchedulingConfigurer {

	private static final Logger logger = LoggerFactory.getLogger(TenantSchedulingConfigurer.class);

	private TenantConfigService tenantConfigService;

	/**
	 * Adiciona ao registrador uma cópia da tarefa para cada inquilino.
	 *
	 * @param nome nome da tarefa, usado no log e no nome da thread
	 * @param registrar registrador de tarefas do Spring
	 * @param tarefa tarefa a executar
	 * @param trigger calcula a próxima execução de cada cópia
	 */
	public void addTriggerTask(final String nome, final ScheduledTaskRegistrar registrar, final Runnable tarefa,
			final Trigger trigger) {
		for (final String inquilino : getTenantConfigService().nomesInquilinos()) {
			logger.info("Agendando a tarefa {} para o inquilino {}", nome, inquilino);
			registrar.addTriggerTask(new Runnable() {
				@Override
				public void run() {
					String nomeAnterior = Thread.currentThread().getName();
					Thread.currentThread().setName(nome + "-" + inquilino);
					try {
						TenantUtil.bind(tarefa, inquilino).run();
					} catch (RuntimeException e) {
						logger.error("Erro na tarefa " + nome + " do inquilino " + inquilino, e);
					} finally {
						Thread.currentThread().setName(nomeAnterior);
					}
				}
			}, new Trigger() {
				@Override
				public Date nextExecutionTime(final TriggerContext contexto) {
					final Date[] proxima = new Date[1];
					TenantUtil.bind(new Runnable() {
						@Override
						public void run() {
							proxima[0] = trigger.nextExecutionTime(contexto);
						}
					}, inquilino).run();
					return proxima[0];
				}
			});
		}
	}

	public TenantConfigService getTenantConfigService() {
		if (tenantConfigService == null) {
			throw new ConfigurationException("TenantConfigService não informado.");
		}
		return tenantConfigService;
	}

	public void setTenantConfigService(TenantConfigService tenantConfigService) {
		this.tenantConfigService = tenantConfigService;
	}

}
