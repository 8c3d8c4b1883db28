/*
 * Maintenance of vehicles: a vehicle of a service order is not deleted, and the screen shows the
 * service order and distribution centre fields only to users of those systems.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.Veiculo;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface VeiculoCadastroFacade <Pojo extends Veiculo> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean veiculoUtilizado(Pojo veiculo);

	Boolean getPossuiAcessoOrdemServico();

	Boolean getPossuiAcessoSistemaCentroDistribuicao();

}
