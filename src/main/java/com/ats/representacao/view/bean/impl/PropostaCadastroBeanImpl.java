/*
 * Backs the proposal maintenance dialog and adds a single guard: a proposal whose status
 * StatusPropostaBO marks as finalizing cannot be altered. The check runs before the inherited
 * alterar. The BO must be injected, or a ConfigurationException is raised on first use.
 */
package com.ats.representacao.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.representacao.model.bo.StatusPropostaBO;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusProposta;
import com.ats.representacao.view.bean.PropostaCadastroBean;

public class PropostaCadastroBeanImpl<Pojo extends Proposta> extends
                GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> implements
                PropostaCadastroBean<Pojo> {

    /**
     * Serial.
     */
    private static final long serialVersionUID = 4924435869768668544L;

    /**
     * StatusPropostaBO.
     */
    private StatusPropostaBO<StatusProposta> statusPropostaBO;

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public String alterar() {
        try {
            // The condition is true only when the current status is not a finalizing one.
            // Otherwise validation fails with the message, and super.alterar never runs.
            new ValidationDSL().verdadeiro(
                            "O status atual desta proposta a define como finalizada e portanto não é permitido altera-la ou excluí-la. ",
                            !this.getStatusPropostaBO().isStatusFinalizar(this.getPojo().getStatus())).valida();
            return super.alterar();
        } catch (Exception e) {
            // Either the validation message or any error from the inherited change is shown, and
            // null keeps the user on the page.
            this.getMsgService().exception(e);
            return null;
        }
    }

    /**
     * StatusPropostaBO.
     * @return statusPropostaBO
     */
    public StatusPropostaBO<StatusProposta> getStatusPropostaBO() {
        // Checked on every access, so a missing injection is reported as a configuration problem.
        if (this.statusPropostaBO == null) { throw new ConfigurationException("O BO de Status Proposta não informado."); }
        return this.statusPropostaBO;
    }

    /**
     * StatusPropostaBO.
     * @param statusPropostaBO statusPropostaBO.
     */
    public void setStatusPropostaBO(final StatusPropostaBO<StatusProposta> statusPropostaBO) {
        this.statusPropostaBO = statusPropostaBO;
    }

}
