/*
 * Backs a dialog for ParametroVeiculo settings on top of AbstractDialogoBean. Confirm and cancel
 * only return fixed outcome strings, so no saving or discarding happens in this class. setParam
 * must be called before getParam is read.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.ordemservico.model.config.ParametroVeiculo;

/**
 * Classe de configuração / parametrização de Veiculo.
 * 
 */
public class ParametroVeiculoConfigurationBeanImpl extends AbstractDialogoBean {

    private static final long serialVersionUID = -7511032042375753734L;
    
	private ParametroVeiculo param;
	
	private static String RETORNO_CONFIRMAR = "confirmar";
	private static String RETORNO_CANCELAR = "cancelar";

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String executaCancelamento() {
		return RETORNO_CANCELAR;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String executaConfirmacao() {
		return RETORNO_CONFIRMAR;
	}

	public Boolean getAutorizado() {
		// Passes the access service's getUsuarioGerente flag through unchanged.
		return getAcessoService().getUsuarioGerente();
	}
	
    public ParametroVeiculo getParam() {
        if (param == null) {
            // Throws instead of returning null when no ParametroVeiculo was injected.
            throw new ConfigurationException("ParametroVeiculo não foi configurado.");
        }
        return param;
    }
	
    public void setParam(ParametroVeiculo param) {
        this.param = param;
    }

}
