/*
 * Maintenance dialog for Veiculo records. excluir refuses to delete a vehicle that the facade
 * reports as used, and shows an error that suggests deactivation. The same facade, cast to
 * VeiculoCadastroFacade, answers whether the user can reach the service-order and
 * distribution-center systems. A ParametroVeiculo must be injected before getParametroVeiculo is
 * read, or it throws ConfigurationException.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.ordemservico.facade.VeiculoCadastroFacade;
import com.ats.ordemservico.model.config.ParametroVeiculo;
import com.ats.ordemservico.model.pojo.Veiculo;

/**
 * Classe de manutenção de veiculo. - Tela de manutenção.
 * 
 */
@SuppressWarnings("unchecked")
public class VeiculoDialogoManutencaoBeanImpl<Pojo extends Veiculo> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    private static final long serialVersionUID = -8637894993697693355L;

    private ParametroVeiculo parametroVeiculo;

	/**
	 * Construtor default.
	 */
	public VeiculoDialogoManutencaoBeanImpl() {
		super();
	}

	@Override
	public String excluir() {
		// getPojo is cast to Pojo. When foiUtilizado is true the delete is skipped and null is
		// returned.
		if (foiUtilizado(getPojo())) {
			getMsgService().error("O veículo está sendo utilizado, portanto não será permitido a sua exclusão.\n\nSugestão: Desative o mesmo.");
			return null;
		}
		return super.excluir();
	}

	/**
	 * Verifica se o veiculo já foi utilizado.
	 * 
	 * @return boolean
	 */
	private boolean foiUtilizado(Pojo pojo) {
		return getVeiculoCadastroFacade().veiculoUtilizado(pojo);
	}

	/**
	 * Recupera acesso a fachada específica de cadastro de veiculo.
	 * 
	 * @return {@link VeiculoCadastroFacade}
	 */
	private VeiculoCadastroFacade<Pojo> getVeiculoCadastroFacade() {
		// Unchecked cast: this throws ClassCastException if the configured facade is not a
		// VeiculoCadastroFacade.
		return (VeiculoCadastroFacade<Pojo>) getFacade();
	}

	/**
	 * Método que identifica se o usuário possui acesso ao sistema de ordem de serviço.
	 * 
	 * @return Boolean
	 */
	public Boolean possuiAcessoOrdemServico() {
		// Read straight from the facade on each call, with no caching here.
		return getVeiculoCadastroFacade().getPossuiAcessoOrdemServico();
	}
	
	/**
	 * Método que identifica se o usuário possui acesso ao sistema de centro de distribuição (entregas).
	 * 
	 * @return Boolean
	 */
	public Boolean possuiAcessoEntregas() {
		return getVeiculoCadastroFacade().getPossuiAcessoSistemaCentroDistribuicao();
	}
	
    public ParametroVeiculo getParametroVeiculo() {
        // Throws instead of returning null when no ParametroVeiculo was injected.
        if (parametroVeiculo == null) {
            throw new ConfigurationException("ParametroVeiculo não foi configurado.");
        }
        return parametroVeiculo;
    }
    
    public void setParametroVeiculo(ParametroVeiculo parametroVeiculo) {
        this.parametroVeiculo = parametroVeiculo;
    }
	
}
