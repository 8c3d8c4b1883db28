/*
 * Handles JMS messages inside a temporary session context, which is opened first and always closed
 * in the finally block. Only MapMessage input is read, and boolean flags pick exactly one action
 * in fixed order. The actions are a token-checked sync release that saves
 * ParametroSincronizacaoGestor and runs a manual sync, a trend release that runs the sync
 * directly, or cancelling or approving a LiberacaoRemotaResulthGestor. Collaborators arrive
 * through setters, and JMS read errors are logged and passed to MessageService rather than
 * rethrown.
 */
package com.ats.resulthgestor.service.impl;

import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.mobile.bo.LiberacaoDispositivoGestorBO;
import com.ats.mobile.model.pojo.LiberacaoDispositivoGestor;
import com.ats.resulthgestor.config.pojo.ParametroSincronizacaoGestor;
import com.ats.resulthgestor.facade.ParametroSyncGestorFacade;
import com.ats.resulthgestor.model.entity.LiberacaoRemotaResulthGestor;
import com.ats.resulthgestor.model.service.LiberacaoRemotaResulthGestorService;
import com.ats.resulthgestor.service.SincronizaResulthGestorService;
import com.newrelic.api.agent.Trace;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.log4j.Logger;
import org.springframework.jms.JmsException;

public class SincronizacaoResulthGestorMessageListenerImpl implements
        MessageListener {

    private static final Logger logger = Logger
            .getLogger(SincronizacaoResulthGestorMessageListenerImpl.class);

    /**
     * Each of these is set by its setter and read only through its getter. The getter throws
     * ConfigurationException while the field is null, so missing wiring shows up as a
     * configuration error at first use instead of a NullPointerException.
     */
    private MessageService messageService;
    private ParametroSyncGestorFacade parametroFacade;
    private SincronizaResulthGestorService serviceSincronizacao;
    private TemporarioSessaoService sessaoService;
    private LiberacaoRemotaResulthGestorService liberacaoGestorService;
    private LiberacaoDispositivoGestorBO<LiberacaoDispositivoGestor> liberacaoDispositivoGestorBO;

    @Override
    @Trace
    public void onMessage(Message message) {
        try {
            // The context is created before the type check, so even a non-MapMessage opens and
            // closes one, and any later failure still reaches the finally that destroys it.
            getSessaoService().criaContextoTemporario();
            if (message instanceof MapMessage) {
                MapMessage msg = (MapMessage) message;
                logger.info("Recepção da mensagem JMS: " + msg.toString());
                // Both the liberouSync flag and a non-null token are required, and under the JMS
                // MapMessage conversion rules an absent boolean key reads as false. If liberouSync
                // is true but token is null, control falls through to the other flags.
                if (msg.getBoolean("liberouSync") && msg.getString("token") != null) {
                    // If the BO rejects the token, handling ends here with nothing saved and no
                    // other branch tried.
                    if(getLiberacaoDispositivoGestorBO().deveAceitarSincronizacao(msg.getString("token"))) {
                        ParametroSincronizacaoGestor pojo = new ParametroSincronizacaoGestor();
                        // Always true at this point, because the enclosing condition already
                        // required it.
                        pojo.setSincronizacaoLiberada(msg.getBoolean("liberouSync"));
                        pojo.setTokenSistema(msg.getString("token"));
                        pojo.setTokenAutenticacao(msg.getString("tokenAutorizacao"));
                        // The parameters are saved before the manual sync starts, and the tenant
                        // comes from TenantUtil within the temporary context just created.
                        getParametroFacade().salva(pojo);
                        getServiceSincronizacao().sincronizaManual(TenantUtil.getTenantId());
                    }
                } else if(msg.getBoolean("liberaSincTendencia")) {
                    getServiceSincronizacao().sincronizaManual(TenantUtil.getTenantId());
                } else if(msg.getBoolean("cancelaLiberacao")) {
                    logger.info("Mensagem JMS de cancelamento da liberação");
                    LiberacaoRemotaResulthGestor liberacaoCancelamento = new LiberacaoRemotaResulthGestor();
                    // All fields are read by key name, and the date string is converted by
                    // DateUtil.stringParaDataHora before it is set.
                    liberacaoCancelamento.setChaveERP(msg.getLong("chaveERP"));
                    liberacaoCancelamento.setChaveFilial(msg.getLong("chaveFilial"));
                    liberacaoCancelamento.setDataHoraCancelamento(DateUtil.stringParaDataHora(msg.getString("dataHoraCancelamento")));
                    liberacaoCancelamento.setChaveUsuarioCancelamento(msg.getLong("chaveUsuarioCancelamento"));
                    // Enum.valueOf needs the exact constant name, so an unknown or null status
                    // throws an exception this method does not catch, though the finally still
                    // closes the context.
                    liberacaoCancelamento.setStatus(StatusLiberacao.valueOf(msg.getString("status")));
                    if(liberacaoCancelamento != null) {
                        getLiberacaoGestorService().cancelaLiberacao(liberacaoCancelamento);
                    }
                } else if(msg.getBoolean("aprovaLiberacao")) {   
                    logger.info("Mensagem JMS de aprovação da liberação");
                    LiberacaoRemotaResulthGestor liberacaoAprovacao = new LiberacaoRemotaResulthGestor();
                    liberacaoAprovacao.setChaveERP(msg.getLong("chaveERP"));
                    liberacaoAprovacao.setChaveFilial(msg.getLong("chaveFilial"));
                    liberacaoAprovacao.setDataHoraResposta(DateUtil.stringParaDataHora(msg.getString("dataHoraResposta")));
                    liberacaoAprovacao.setJustificativaResposta(msg.getString("justificativaResposta"));
                    liberacaoAprovacao.setChaveUsuarioResposta(msg.getLong("chaveUsuarioResposta"));
                    liberacaoAprovacao.setStatus(StatusLiberacao.valueOf(msg.getString("status")));
                    if(liberacaoAprovacao != null) {
                        getLiberacaoGestorService().aprovaLiberacao(liberacaoAprovacao);
                    }
                }
            }
        } catch (JmsException | JMSException e) {
            logger.error("Erro ao receber uma mensagem", e);
            getMessageService().exception(e);
        } finally {
            getSessaoService().destroiContextoTemporario();
        }
    }
    public MessageService getMessageService() {
        if(messageService == null){
            throw new ConfigurationException("Message Service não informado.");
        }
        return messageService;
    }
    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }
    public SincronizaResulthGestorService getServiceSincronizacao() {
        if(serviceSincronizacao == null){
            throw new ConfigurationException("Service de sincronizacao do resulth gestor não informado.");
        }
        return serviceSincronizacao;
    }
    public void setServiceSincronizacao(
            SincronizaResulthGestorService serviceSincronizacao) {
        this.serviceSincronizacao = serviceSincronizacao;
    }
    public ParametroSyncGestorFacade getParametroFacade() {
        if(parametroFacade == null){
            throw new ConfigurationException("Fachada do ParametroSincronizacaoGestor não informado.");
        }
        return parametroFacade;
    }
    public void setParametroFacade(ParametroSyncGestorFacade parametroFacade) {
        this.parametroFacade = parametroFacade;
    }
    public TemporarioSessaoService getSessaoService() {
        if(sessaoService == null){
            throw new ConfigurationException("Service de sessão não informado.");
        }
        return sessaoService;
    }
    public void setSessaoService(TemporarioSessaoService sessaoService) {
        this.sessaoService = sessaoService;
    }
    public LiberacaoRemotaResulthGestorService getLiberacaoGestorService() {
        if(liberacaoGestorService == null){
            throw new ConfigurationException("Service de liberacao remota gestor não informado.");
        }
        return liberacaoGestorService;
    }
    public void setLiberacaoGestorService(
            LiberacaoRemotaResulthGestorService liberacaoGestorService) {
        this.liberacaoGestorService = liberacaoGestorService;
    }
    public LiberacaoDispositivoGestorBO<LiberacaoDispositivoGestor> getLiberacaoDispositivoGestorBO() {
        if(liberacaoDispositivoGestorBO == null){
            throw new ConfigurationException("BO de liberacao dispositivo gestor não informado.");
        }
        return liberacaoDispositivoGestorBO;
    }
    public void setLiberacaoDispositivoGestorBO(
            LiberacaoDispositivoGestorBO<LiberacaoDispositivoGestor> liberacaoDispositivoGestorBO) {
        this.liberacaoDispositivoGestorBO = liberacaoDispositivoGestorBO;
    }

}
