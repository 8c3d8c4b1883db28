/*
 * Supplies the current user's pending login messages to the view. The list is loaded through
 * MensagemLoginFacade once and kept in a RequestReference until that reference yields null or a
 * message is hidden. isTemMensagens and getMensagens share this cache, so checking for messages
 * also triggers the load. ocultarMensagem asks the facade to hide one message, then clears the
 * cache so the next read reloads. The facade, access service and message service are injected by
 * name through the @Resource setters, and their getters throw ConfigurationException when
 * injection did not happen.
 */
package com.ats.framework.view.bean.acesso.impl;

import com.ats.financeiro.model.pojo.MensagemLogin;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.MensagemLoginFacade;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

/**
 * Bean de mensagens de login.
 */
public class MensagemLoginBeanImpl {

    // ------------------------------------------------------------------------------------------------------------
    // Atributos
    // ------------------------------------------------------------------------------------------------------------

    /**
     * Fachada de mensagens de login.
     */
    private MensagemLoginFacade facade;

    /**
     * Serviço de acesso ao sistema.
     */
    private AcessoService<?> acessoService;

    /**
     * Serviço de mensagens.
     */
    private MessageService messageService;

    /**
     * Referência para mensagens preparadas.
     */
    private RequestReference<List<MensagemLogin>> mensagens;

    // ------------------------------------------------------------------------------------------------------------
    // Métodos
    // ------------------------------------------------------------------------------------------------------------

    /**
     * Indica se há mensagens pendentes.
     * 
     * @return Há mensagens pendentes?
     */
    public boolean isTemMensagens() {
        // Triggers the load on the first call and is true only when the list holds at least one
        // message; after a load failure the cached empty list makes this false.
        return !NullUtil.isEmpty(getMensagens());
    }

    // ------------------------------------------------------------------------------------------------------------

    /**
     * Obtém lista de mensagens de login pendentes do usuário.
     * 
     * @return Mensagens.
     */
    public List<MensagemLogin> getMensagens() {

        // A missing reference and a reference whose value is null both count as not loaded.
        List<MensagemLogin> lista = mensagens == null ? null : mensagens.get();
        if (lista == null) { 
            try {
                // Loads for whatever user the access service reports at this moment.
                lista = getFacade().mensagensPendentesUsuario(getAcessoService().getUsuario());
            } catch (Exception exception) { 
                // On failure the error is reported and an empty list is cached. The page still
                // gets a non-null list, and the facade is not called again while the reference
                // holds it.
                getMessageService().exception(exception);
                lista = Collections.emptyList();
            }
            // Each load wraps the list in a new reference, replacing the old one.
            mensagens = new RequestReference<List<MensagemLogin>>(lista);
        }
        return lista; }

    // ------------------------------------------------------------------------------------------------------------

    /**
     * Oculta a mensagem para o usuário atual.
     * 
     * @param mensagem
     *            - mensagem a ser ocultada.
     */
    public void ocultarMensagem(MensagemLogin mensagem) {
        try {
            // The single message is wrapped in a one-element list for the facade call.
            getFacade().oculta(getAcessoService().getUsuario(), Arrays.asList(mensagem));
        } catch (Exception exception) {
            getMessageService().exception(exception);
        }	
        // Cleared even when hiding failed, so the next getMensagens reloads from the facade.
        mensagens = null;	
    }

    // ------------------------------------------------------------------------------------------------------------
    // Get/Set
    // ------------------------------------------------------------------------------------------------------------

    public MensagemLoginFacade getFacade() {
        // Throws instead of returning null when injection is missing; the other two getters follow
        // the same rule.
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    // ------------------------------------------------------------------------------------------------------------

    @Resource(name = "mensagemLoginFacade")
    public void setFacade(MensagemLoginFacade facade) {
        this.facade = facade;
    }

    // ------------------------------------------------------------------------------------------------------------

    public AcessoService<?> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de acesso não informado.");
        }
        return acessoService;
    }

    // ------------------------------------------------------------------------------------------------------------

    @Resource(name = "acessoService")
    public void setAcessoService(AcessoService<?> acessoService) {
        this.acessoService = acessoService;
    }

    // ------------------------------------------------------------------------------------------------------------

    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("Serviço de mensagens não informado.");
        }
        return messageService;
    }

    // ------------------------------------------------------------------------------------------------------------

    @Resource(name = "messageService")
    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }
}
