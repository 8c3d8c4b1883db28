/*
 * Reports user messages by adding them as FacesMessages to the current JSF context, and also
 * writes each one to the log at the matching level. exception routes a Throwable through the
 * injected ExceptionTranslationService and then lista. lista turns the resulting warnings and
 * errors into messages and records any attached cause objects in the request map under
 * CHAVE_CAUSAS. getInfos and its siblings read back from the same context by filtering its
 * messages by severity, and getCauses returns the accumulated cause list. Outside a JSF request
 * nothing reaches the context, but every message is still logged.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.MessageCauses;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ListaMensagensDetalhada;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 * Implementation of MessageService that adds the messages to the current JSF context and logs them.
 * 
 */
public class MessageServiceImpl implements MessageService, MessageCauses
{
    /** Message for unknown errors. */
    public static String EXCECAO_DESCONHECIDA = "Erro inesperado. Favor, contactar o suporte.";

    /** Logger. */
    private static final Logger logger = Logger.getLogger(MessageServiceImpl.class);

    /** Key for the list of message causes in the JSF request map. */
    private static final String CHAVE_CAUSAS = MessageServiceImpl.class.getCanonicalName() + "--causas";

    /** Exception translator. */
    private ExceptionTranslationService translator;

    /**
     * Throws ConfigurationException on use when no translator was injected, so a missing setter
     * call shows up only when exception is first called.
     */
    public ExceptionTranslationService getTranslator()
    {
        if (translator == null)
            throw new ConfigurationException("ExceptionTranslationService não definido!");

        return translator;
    }

    public void setTranslator(ExceptionTranslationService translator)
    {
        this.translator = translator;
    }

    /**
     * @see MessageService#info(String)
     */
    @Override
    public void info(String msg)
    {
        info(msg, null);
    }

    /**
     * @see MessageService#info(String, String)
     */
    @Override
    public void info(String msg, String detalhes)
    {
        // Info messages never carry causes; only warnings and errors coming from lista do.
        addMessage(FacesMessage.SEVERITY_INFO, msg, detalhes, null);

        logger.info(formataLog(msg, detalhes));
    }

    /**
     * @see MessageService#warn(String)
     */
    @Override
    public void warn(String msg)
    {
        warn(msg, null);
    }

    /**
     * Delegates to the private overload with no causes.
     */
    @Override
    public void warn(String msg, String detalhes)
    {
        warn(msg, detalhes, null);
    }

    /**
     * @see MessageService#error(String)
     */
    @Override
    public void error(String msg)
    {
        error(msg, null);
    }

    /**
     * @see MessageService#error(String, String)
     */
    @Override
    public void error(String msg, String detalhes)
    {
        error(msg, detalhes, null);
    }

    /**
     * @see MessageService#fatal(String)
     */
    @Override
    public void fatal(String msg)
    {
        fatal(msg, null);
    }

    /**
     * @see MessageService#fatal(String, String)
     */
    @Override
    public void fatal(String msg, String detalhes)
    {
        // Fatal messages, like info, never carry causes.
        addMessage(FacesMessage.SEVERITY_FATAL, msg, detalhes, null);

        logger.fatal(formataLog(msg, detalhes));
    }

    @Override
    public void exception(Throwable e)
    {
        //Translate the exception into user-friendly messages
        ListaMensagens mensagens = getTranslator().toListaMensagens(e);

        // Warnings are added before errors, each group in list order.
        lista(mensagens);

        //Unknown error if nothing comes along
        if (!mensagens.contemMensagens())
            error("Ocorreu um erro não identificado. Favor, entrar em contato com o suporte técnico.");

        // The full stack trace is logged at error level on every call, in addition to the
        // per-message log lines that lista and error wrote.
        logger.error(e.getMessage(), e);
    }

    /**
     * @see MessageService#lista(ListaMensagens)
     */
    @Override
    public void lista(ListaMensagens mensagens)
    {
        // causas stays null for a plain ListaMensagens, and registraCausas then records nothing.
        Object[] causas = null;

        if (mensagens instanceof ListaMensagensDetalhada)
            causas = ((ListaMensagensDetalhada) mensagens).getCausas();

        // The same causas array goes with every message, and each message appends all causes
        // again. For example, two alerts, one error and causes [a, b] leave the request list as
        // [a, b, a, b, a, b].
        for (String msg : mensagens.getAlertas())
            warn(msg, null, causas);

        for (String msg : mensagens.getErros())
            error(msg, null, causas);
    }

    /**
     * Adds a warning and its causes and logs it.
     * 
     * @param msg - summary message
     * @param detalhes - large message
     * @param causas - objects caused by this messages
     */
    private void warn(String msg, String detalhes, Object[] causas)
    {
        addMessage(FacesMessage.SEVERITY_WARN, msg, detalhes, causas);

        logger.warn(formataLog(msg, detalhes));
    }

    /**
     * Adds an error and its causes and logs it.
     * 
     * @param msg - summary message
     * @param detalhes - large message
     * @param causas - objects caused by this messages
     */
    private void error(String msg, String detalhes, Object[] causas)
    {
        addMessage(FacesMessage.SEVERITY_ERROR, msg, detalhes, causas);

        logger.error(formataLog(msg, detalhes));
    }

    /**
     * Builds a message.
     * 
     * @param severidade - message severity
     * @param titulo - message title
     * @param descricao - message description
     * @param causas - array of objects caused by the message
     */
    private void addMessage(FacesMessage.Severity severidade, String titulo, String descricao, Object[] causas)
    {
        FacesContext facesContext = getContext();

        // FacesContext.getCurrentInstance returns null outside a JSF request thread. The message
        // then never reaches the UI and its causes are not recorded, but the callers still log it.
        if (facesContext != null)
        {
            // A null client id makes this a global message, not bound to any component.
            facesContext.addMessage(null, new FacesMessage(severidade, titulo, descricao));

            registraCausas(facesContext, causas);
        }
    }

    /**
     * Registers the causes at the faces context.
     * 
     * @param facesContext - the current context
     * @param causas - list of causes
     */
    private void registraCausas(FacesContext facesContext, Object[] causas)
    {
        if (causas == null || causas.length == 0)
            return;

        // The request map lives only for the current request, so causes gathered here are gone
        // once it ends. The unchecked cast relies on this key holding a List.
        List<Object> lista = (List<Object>) facesContext.getExternalContext().getRequestMap().get(CHAVE_CAUSAS);

        if (lista == null)
            lista = new ArrayList<Object>();

        for (Object c : causas)
            lista.add(c);

        // Storing the list is needed when it was just created; for an existing list it puts back
        // the same reference.
        facesContext.getExternalContext().getRequestMap().put(CHAVE_CAUSAS, lista);
    }

    /**
     * @return current JSF context
     */
    protected FacesContext getContext()
    {
        // Protected, so a subclass can supply another context.
        FacesContext facesContext = javax.faces.context.FacesContext.getCurrentInstance();

        return facesContext;
    }

    /**
     * Format message and details.
     * 
     * @param msg - message to be formated
     * @param detalhes - details to be formated
     * @return a full formated message
     */
    protected String formataLog(String msg, String detalhes)
    {
        // Example: ("Saved", null) gives "Saved", and ("Saved", "id 7") gives "Saved; id 7".
        if (detalhes == null)
            return msg;

        return msg + "; " + detalhes;
    }

    /**
     * @see MessageService#getInfos()
     */
    @Override
    public Collection<String> getInfos()
    {
        return getMessages(FacesMessage.SEVERITY_INFO);
    }

    /**
     * @see MessageService#getWarns()
     */
    @Override
    public Collection<String> getWarns()
    {
        return getMessages(FacesMessage.SEVERITY_WARN);
    }

    /**
     * @see MessageService#getErrors()
     */
    @Override
    public Collection<String> getErrors()
    {
        return getMessages(FacesMessage.SEVERITY_ERROR);
    }

    /**
     * @see MessageService#getFatals()
     */
    @Override
    public Collection<String> getFatals()
    {
        return getMessages(FacesMessage.SEVERITY_FATAL);
    }

    /**
     * @see MessageCauses#getCauses()
     */
    @Override
    public Collection<?> getCauses()
    {
        // Returns null when no causes were recorded in this request. Unlike addMessage, it uses
        // getContext without a null check, so it needs an active JSF context.
        return (Collection<?>) getContext().getExternalContext().getRequestMap().get(CHAVE_CAUSAS);
    }

    /**
     * Collects the details of the context messages with the given severity.
     * 
     * @param severity - severity of the wanted messages
     * @return the details of the matching messages
     */
    protected Collection<String> getMessages(FacesMessage.Severity severity)
    {
        // Needs an active JSF context. The iterator covers every message in the context, including
        // those not added through this class.
        Iterator<?> it = getContext().getMessages();

        Collection<String> lista = new ArrayList<String>();

        FacesMessage msg;

        while (it.hasNext())
        {
            msg = (FacesMessage) it.next();

            // Collects the detail, not the summary, so a message added without details, such as
            // info("Saved"), contributes a null entry.
            if (severity.equals(msg.getSeverity()))
                lista.add(msg.getDetail());
        }

        return lista;
    }

}
