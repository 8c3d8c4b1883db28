/*
 * Backs the cash-account settings dialog. The mask getter and setter pass straight through to an
 * injected ParametroContaCaixa, so edits land on that shared parameter object rather than on a
 * local copy. Confirming adds an informational message and then hands off to the inherited
 * confirmation. The injected ContaCaixaBO is used only to check whether any account exists.
 */
package com.ats.caixa.view.bean.impl;

import com.ats.caixa.dinamico.ParametroContaCaixa;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.view.bean.ContaCaixaConfiguracaoDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.impl.ParametroDialogoBeanImpl;

import java.util.Collection;

public class ContaCaixaConfiguracaoDialogoBeanImpl extends ParametroDialogoBeanImpl implements ContaCaixaConfiguracaoDialogoBean {

    private ParametroContaCaixa parametroContaCaixa;
    private ContaCaixaBO<ContaCaixa> contaCaixaBO;

    /**
     * Fails fast with a ConfigurationException when the BO was never injected, so a wiring error
     * surfaces here rather than as a NullPointerException later.
     */
    public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
        if (contaCaixaBO == null) {
            throw new ConfigurationException("BO de contas caixa não foi configurado corretamente.");
        }
        return contaCaixaBO;
    }

    public void setContaCaixaBO(final ContaCaixaBO<ContaCaixa> contaCaixaBO) {
        this.contaCaixaBO = contaCaixaBO;
    }

    /**
     * Both mask accessors go through this getter, so reading or writing the mask before the
     * parameter is injected raises ConfigurationException.
     */
    public ParametroContaCaixa getParametroContaCaixa() {
        if (parametroContaCaixa == null) {
            throw new ConfigurationException("O parâmetro de contas caixa não foi configurado corretamente!");
        }
        return parametroContaCaixa;
    }

    public void setParametroContaCaixa(final ParametroContaCaixa parametroContaCaixa) {
        this.parametroContaCaixa = parametroContaCaixa;
    }

    @Override
    public String getMascara() {
        return getParametroContaCaixa().getMascara();
    }

    @Override
    public void setMascara(final String mascara) {
        getParametroContaCaixa().setMascara(mascara);
    }
    
    @Override
    protected String executaConfirmacao() {
        // The message is queued before the inherited confirmation runs, so it is shown even if
        // that step then does more work.
        getMsgService().info("Atualizado.");
        return super.executaConfirmacao();
    }

    @Override
    public Boolean getExisteContaCaixaCadastrada() {
        // Loads every account and checks only whether the collection is non-empty. A null result
        // is treated the same as an empty one and gives false.
        final Collection<ContaCaixa> tudo = getContaCaixaBO().buscaTodos();
        if (tudo != null && tudo.size() > 0) {
            return true;
        }
        return false;
    }
    
    

}
