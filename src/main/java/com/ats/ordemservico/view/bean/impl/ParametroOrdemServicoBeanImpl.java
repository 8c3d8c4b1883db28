/*
 * Backs the configuration dialog for ParametroOrdemServico. The dialog flow comes from
 * ConfiguracaoDialogoBean, and this class adds one flag read from an injected OrdemServicoBO.
 * setOrdemServicoBO must be called before getAtivaParametroTipoOrdemServico, otherwise the getter
 * throws ConfigurationException.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.ParametroOrdemServico;

/**
 * Classe de cadastro de configuração dos parâmetros de ordem de serviço. - Tela de configuração.
 * 
 */
public class ParametroOrdemServicoBeanImpl extends ConfiguracaoDialogoBean<ParametroOrdemServico, ConfiguracaoFacade<ParametroOrdemServico>> {

    private static final long serialVersionUID = -1716875439035642054L;
    
    private OrdemServicoBO<OrdemServico> ordemServicoBO;

    public Boolean getAtivaParametroTipoOrdemServico() {
        // Asks the BO on every call, so the flag is never cached in this bean.
        return getOrdemServicoBO().ativaParametroTipoOrdemServico();
    }
    
    public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
        // Throws ConfigurationException when no BO was injected, instead of returning null and
        // failing later.
        if (ordemServicoBO == null) {
            throw new ConfigurationException("BO de ordem de serviço não informado.");
        }
        return ordemServicoBO;
    }
    
    public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
        this.ordemServicoBO = ordemServicoBO;
    }
    
}
