/*
 * Starts a periodic poll of each tenant's JMS queue and hands every received message to the
 * injected MessageListener. inicializa walks all tenants through TenantConfigService. For each
 * tenant the facade reports as having access, it registers a task bound to that tenant id with
 * TenantUtil.bind, under the thread name "recepcao-jms-<tenant>". Each run of that task calls
 * recebeMensagem, which reads the current tenant id, so it relies on that binding. Errors never
 * leave either Runnable: they are logged, and the next tenant or the next run goes on.
 */
package com.ats.resulthgestor.service.impl;

import com.ats.comuns.service.ExecucaoPeriodicaService;
import com.ats.comuns.util.ExceptionUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.resulthgestor.facade.AcessoResulthGestorFacade;

import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.activemq.command.ActiveMQQueue;
import org.apache.log4j.Logger;
import org.springframework.jms.JmsException;
import org.springframework.jms.core.JmsTemplate;

public class CriaJMSMessageListenerTenantServiceImpl {

    private static final Logger logger = Logger.getLogger(CriaJMSMessageListenerTenantServiceImpl.class);

    private TenantConfigService tenantConfigService;
    private MessageListener messageListener;
    private JmsTemplate jmsTemplate;
    private ExecucaoPeriodicaService execucaoPeriodicaService;
    private AcessoResulthGestorFacade acessoResulthGestorFacade;

    /**
     * Call this after all setters. Tenants without access get no polling task, and the access
     * check happens only when this method runs.
     */
    public void inicializa() {
        // inicializa todos os tenants
        getTenantConfigService().executaParaCadaInquilino(new Runnable() {

            @Override
            public void run() {
                try {
                    // The tenant id current while executaParaCadaInquilino runs this callback is
                    // used three times: for the access check, for the thread name and for
                    // TenantUtil.bind.
                    if(getAcessoResulthGestorFacade().possuiAcessoResulthGestor(TenantUtil.getTenantId())){
                        // cria execucao periodica para cada tenant com acesso
                        String nomeThread = new StringBuilder().append("recepcao-jms-").append(TenantUtil.getTenantId()).toString();
                        getExecucaoPeriodicaService().executaPeriodicamente(TenantUtil.bind(new Runnable() {
    
                            @Override
                            public void run() {
                                try {
                                    Message message = recebeMensagem();
                                    // JmsTemplate.receive returns null when nothing arrives within
                                    // the template's receive timeout, so an empty poll simply ends
                                    // this run.
                                    if (message != null) {
                                        getMessageListener().onMessage(message);
                                    }
                                } catch (Exception e) {
                                    // A connection problem is logged as a one-line error, with the
                                    // stack trace only at debug level, so an outage does not flood
                                    // the log on every poll. Any other failure logs the full trace
                                    // at error level.
                                    if (ExceptionUtil.isProblemaConexao(e)) {
                                        logger.error(new StringBuilder().append("Erro ao conectar com ActiveMQ: ").append(e.getLocalizedMessage()).toString());
                                        logger.debug("Erro ao receber mensagem.", e);
                                    } else {
                                        logger.error("Erro ao receber mensagem.", e);
                                    }
                                }
                            }
                        }, TenantUtil.getTenantId()), nomeThread);
                        
                    }
                } catch (Exception e) {
                    // Same logging split as in the polling task. Catching here keeps a failure for
                    // this tenant from escaping the callback.
                    if (ExceptionUtil.isProblemaConexao(e)) {
                        logger.error(new StringBuilder().append("Erro ao conectar com ActiveMQ: ").append(e.getLocalizedMessage()).toString());
                        logger.debug("Erro ao iniciar recebimento das mensagens.", e);
                    } else {
                        logger.error("Erro ao iniciar recebimento das mensagens.", e);
                    }
                }
            }
        });
    }

    private Message recebeMensagem() {
        logger.debug("recebeMensagem via JMS do Resulth Gestor");
        // The queue name is "erp-" plus the current tenant id; for example, tenant "abc" reads
        // queue "erp-abc". This differs from the plain tenant-id queue used by
        // ResulthGestorJMSServiceImpl.
        Destination destination = new ActiveMQQueue(new StringBuilder().append("erp-").append(TenantUtil.getTenantId()).toString());
        try {
            return getJmsTemplate().receive(destination);
        } catch (JmsException e) {
            // The JmsException is kept as the cause, and the polling task's catch block handles it
            // like any other exception.
            throw new RuntimeException(e);
        }
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public JmsTemplate getJmsTemplate() {
        if (jmsTemplate == null) {
            throw new ConfigurationException("JMS não configurado.");
        }
        return jmsTemplate;
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    public TenantConfigService getTenantConfigService() {
        if (tenantConfigService == null) {
            throw new ConfigurationException("Servico de Tenant não configurado.");
        }
        return tenantConfigService;
    }

    public void setTenantConfigService(TenantConfigService tenantConfigService) {
        this.tenantConfigService = tenantConfigService;
    }

    public ExecucaoPeriodicaService getExecucaoPeriodicaService() {
        if (execucaoPeriodicaService == null) {
            throw new ConfigurationException("Servico de execucao periodica não configurado.");
        }
        return execucaoPeriodicaService;
    }

    public void setExecucaoPeriodicaService(ExecucaoPeriodicaService execucaoPeriodicaService) {
        this.execucaoPeriodicaService = execucaoPeriodicaService;
    }

    public AcessoResulthGestorFacade getAcessoResulthGestorFacade() {
        if (acessoResulthGestorFacade == null) {
            throw new ConfigurationException("Servico de acesso resutlh gestor não configurado.");
        }
        return acessoResulthGestorFacade;
    }

    public void setAcessoResulthGestorFacade(AcessoResulthGestorFacade acessoResulthGestorFacade) {
        this.acessoResulthGestorFacade = acessoResulthGestorFacade;
    }
}
