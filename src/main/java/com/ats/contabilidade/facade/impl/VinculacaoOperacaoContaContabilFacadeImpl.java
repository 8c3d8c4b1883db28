/*
 * Saves an operation's accounting account link by handing the whole Operacao to the injected
 * OperacaoBO as a manual change. Both collaborators arrive through setters and are checked for
 * null each time their getter runs.
 */
package com.ats.contabilidade.facade.impl;

import com.ats.contabilidade.facade.VinculacaoOperacaoContaContabilFacade;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.OperacaoBO;
import com.ats.framework.service.util.MessageService;

/**
 * A implementação dessa fachada {@link VinculacaoOperacaoContaContabilFacade} serve como mecanismo para interagir
 * na ação de salvar a conta contábil de uma operação, delegando este encargo para {@link OperacaoBO}.
 */
public class VinculacaoOperacaoContaContabilFacadeImpl implements VinculacaoOperacaoContaContabilFacade {

    /**
     * Must be injected before salvaOperacaoContaContabil runs, or getOperacaoBO throws
     * ConfigurationException.
     */
    private OperacaoBO<Operacao> operacaoBO;
    private MessageService msgService;

    /**
     * Salva a conta contábil da operação por meio do bo, como uma alteração manual da operação.
     *
     * @param operacao {@link Operacao}
     */
    @Override
    public void salvaOperacaoContaContabil(final Operacao operacao) {
        // Reads the BO through its getter so a missing BO fails with ConfigurationException rather
        // than a NullPointerException.
        getOperacaoBO().alteraManual(operacao);
    }

    public OperacaoBO<Operacao> getOperacaoBO() {
        if (operacaoBO == null) {
            throw new ConfigurationException("BO de Opera\u00e7\u00e3o n\u00e3o configurado.");
        }
        return operacaoBO;
    }

    public void setOperacaoBO(final OperacaoBO<Operacao> operacaoBO) {
        this.operacaoBO = operacaoBO;
    }

    /**
     * Throws ConfigurationException instead of returning null when no MessageService was injected.
     */
    public MessageService getMsgService() {
        if (msgService == null) {
            throw new ConfigurationException("MessageService n\u00e3o configurado.");
        }
        return msgService;
    }

    public void setMsgService(final MessageService msgService) {
        this.msgService = msgService;
    }
}
