/*
 * Maintenance of service orders: besides the generic operations, the lookup by id, the check that an
 * order may still be changed, the credit limit check, reopening a closed order and registering
 * that an order was printed.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.OrdemServico;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OrdemServicoCadastroFacade <Pojo extends OrdemServico> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo busca(Long id);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void verificaOrdemServico(Pojo ordemServico);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean osUtrapassouLimiteCredito(Pojo ordemServico);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void reabrirOrdemServico(Pojo ordemServico);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void registraImpressao(Long idOrdemServico);

	void validaParametros();

}
