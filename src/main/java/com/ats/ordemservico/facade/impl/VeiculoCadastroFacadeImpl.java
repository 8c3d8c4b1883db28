/*
 * Maintenance of the vehicles: deletion is refused for a vehicle in use, and the screen shows the
 * service order and the delivery (distribution centre) data only to a licence holding those systems.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.ordemservico.facade.VeiculoCadastroFacade;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;

/**
 * Fachada de cadastro de veículos.
 *
 * @param <Pojo> Veículo.
 */
public class VeiculoCadastroFacadeImpl<Pojo extends Veiculo> extends GenericCadastroFacade<Pojo> implements VeiculoCadastroFacade<Pojo> {

	private static final long serialVersionUID = -5251862106826413290L;

	/** Sigla do sistema de centro de distribuição (entregas) na licença de uso. */
	private static final String SISTEMA_CENTRO_DISTRIBUICAO = "JDT";

	private AcessoService<Permissao> acessoService;

	@SuppressWarnings("unchecked")
	@Override
	public boolean veiculoUtilizado(Pojo veiculo) {
		return ((VeiculoBO<Pojo>) getBo()).veiculoUtilizado(veiculo);
	}

	@Override
	public Boolean getPossuiAcessoOrdemServico() {
		return getAcessoService().permiteAcesso(TipoSistema.JAVA_OS);
	}

	@Override
	public Boolean getPossuiAcessoSistemaCentroDistribuicao() {
		SenhaSistema senha = getAcessoService().getLicencaUso();
		return senha != null && senha.getSistemas() != null && senha.getSistemas().containsKey(SISTEMA_CENTRO_DISTRIBUICAO);
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
