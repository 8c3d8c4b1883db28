/*
 * Scheduled job that runs the target ConsultaBoletoAtsService's consultaBoletos at minute 30 of
 * every fourth hour, and the class implements the same interface it wraps. When a tenant is
 * already bound to the calling thread, that tenant is processed right away. Otherwise one task per
 * tenant is queued onto a four-thread pool. A mutex skips overlapping runs, and every run that
 * reaches the target ends with a 30-second pause.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.service.ConsultaBoletoAtsService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantMutex;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.util.concurrent.NamedThreadFactory;
import com.newrelic.api.agent.Trace;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Tarefa agendada para sincronizaçao dos boletos da ATS
 */
public class ConcorrenciaConsultaBoletoAtsServiceImpl implements ConsultaBoletoAtsService {
    
    private final Logger logger = Logger.getLogger(ConcorrenciaConsultaBoletoAtsServiceImpl.class);
    
    private ConsultaBoletoAtsService target;
    private TenantConfigService tenantConfigService;
    private final TenantMutex mutex = new TenantMutex();
    /**
     * At most four tenants are processed at once and the rest wait in the queue. Each worker is
     * also held during the 30-second pause, which limits how fast the queue drains.
     */
    private Executor threadPool = TenantUtil.makeAware(Executors.newFixedThreadPool(4, new NamedThreadFactory("sincronizaBoletoATS-{0}")));
    
    @Override
    @Trace
    @Scheduled(cron = "0 30 */4 * * *")
    public void consultaBoletos() {
        logger.info("Entrando em consultaBoletos()");

        if (TenantUtil.isTenantDefined()) {
            consultaInquilino();
        } else {
            // The per-tenant runnable only queues work, so the tenant loop finishes without
            // waiting for any consultation.
            getTenantConfigService().executaParaCadaInquilino(new Runnable() {
                public void run() {
                    enfileiraInquilino();
                }
            });
        }
    }
    
    @Trace
    private void enfileiraInquilino() {
        threadPool.execute(new Runnable() {

            public void run() {
                TenantUtil.changeThreadName();
                // The setup tenant is skipped before any consultation starts.
                if ("setup".equals(TenantUtil.getTenantId())) {
                    return;
                }
                try {
                    consultaInquilino();
                } catch (Exception e) {
                    logger.error("Erro desconhecido.", e);
                }
            }
        });
    }
    
    @Trace
    private void consultaInquilino() {
        // If a run is already in progress, this call returns at once, without running the target
        // and without the pause.
        synchronized (mutex) {
            if (mutex.isEmProcessamento()) {
                return;
            }
            mutex.setEmProcessamento(true);
        }
        try {
            getTarget().consultaBoletos();
        } finally {
            // The flag is cleared in finally, so an exception from the target does not block later
            // runs. The pause comes after the flag is cleared, so it holds the calling thread but
            // not the mutex.
            mutex.setEmProcessamento(false);
            try {
                logger.debug("Aguardando 30 segundos para não sobrecarregar o banco de dados...");
                Thread.sleep(30000L);
                logger.debug("Pronto.");
            } catch (InterruptedException e) {
                logger.warn("Pausa interrompida.", e);
            }
        }
    }
    
    public TenantConfigService getTenantConfigService() {
        if (tenantConfigService == null) {
            throw new ConfigurationException("TenantConfigService não foi configurado.");
        }
        return tenantConfigService;
    }
    
    public void setTenantConfigService(TenantConfigService tenantConfigService) {
        this.tenantConfigService = tenantConfigService;
    }
    
    public ConsultaBoletoAtsService getTarget() {
        if (target == null) {
            throw new ConfigurationException("Target não foi configurado.");
        }
        return target;
    }
    
    public void setTarget(ConsultaBoletoAtsService target) {
        this.target = target;
    }
}
