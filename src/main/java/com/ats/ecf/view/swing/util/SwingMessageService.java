/*
 * Implements the framework MessageService by showing each message at once in an ECFMessageDialog
 * rather than storing it. Info maps to exibeInformacao, warnings to exibeAlerta, errors and fatals
 * to exibeErro, throwables to exibeThrowable and message lists to exibeListaMensagens.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Implementação do serviço de mensagens para Swing.
 */
public class SwingMessageService implements MessageService {

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#info(java.lang.String)
     */
    public void info(final String msg) {
        // Single-message forms pass the message as the dialog's first argument and null as the
        // second; warn, error and fatal follow the same pattern.
        ECFMessageDialog.exibeInformacao(msg, null);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#info(java.lang.String, java.lang.String)
     */
    public void info(final String msg, final String detalhes) {
        // Two-argument forms put detalhes first and msg second, so the message goes where the
        // single-message forms pass null; warn, error and fatal do the same.
        ECFMessageDialog.exibeInformacao(detalhes, msg);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#warn(java.lang.String)
     */
    public void warn(final String msg) {
        ECFMessageDialog.exibeAlerta(msg, null);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#warn(java.lang.String, java.lang.String)
     */
    public void warn(final String msg, final String detalhes) {
        ECFMessageDialog.exibeAlerta(detalhes, msg);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#error(java.lang.String)
     */
    public void error(final String msg) {
        ECFMessageDialog.exibeErro(msg, null);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#error(java.lang.String, java.lang.String)
     */
    public void error(final String msg, final String detalhes) {
        ECFMessageDialog.exibeErro(detalhes, msg);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#fatal(java.lang.String)
     */
    public void fatal(final String msg) {
        // Fatal uses the same dialog as error, so the two levels look alike to the user.
        ECFMessageDialog.exibeErro(msg, null);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#fatal(java.lang.String, java.lang.String)
     */
    public void fatal(final String msg, final String detalhes) {
        ECFMessageDialog.exibeErro(detalhes, msg);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#exception(java.lang.Throwable)
     */
    public void exception(final Throwable e) {
        // The whole Throwable is handed over, with no separate message text.
        ECFMessageDialog.exibeThrowable(e);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#lista(com.ats.framework.util.ListaMensagens)
     */
    public void lista(final ListaMensagens lista) {
        // lista must not be null; a list without messages shows no dialog at all.
        if (!lista.contemMensagens()) {
            return;
        }
        // No second text is ever passed with a list.
        ECFMessageDialog.exibeListaMensagens(lista, null);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#getInfos()
     */
    public Collection<String> getInfos() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#getWarns()
     */
    public Collection<String> getWarns() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#getErrors()
     */
    public Collection<String> getErrors() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /* (non-Javadoc)
     * @see com.ats.framework.service.util.MessageService#getFatals()
     */
    public Collection<String> getFatals() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
