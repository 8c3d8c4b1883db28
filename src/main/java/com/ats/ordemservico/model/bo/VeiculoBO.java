/*
 * Vehicles: lookups by plate, chassis, RENAVAM and owner, and the lookup field of the loads screen.
 */
package com.ats.ordemservico.model.bo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method is read-only with SUPPORTS propagation: it joins a running transaction or runs with
 * none.
 */
public interface VeiculoBO <Pojo extends Veiculo> extends BO<Pojo> {

	/**
	 * The plate, chassis and RENAVAM lookups each return one vehicle, while the owner lookup and
	 * the lookup field return lists.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaVeiculoPorPlaca(String placa);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaVeiculoPorChassi(String chassi);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaVeiculoPorRenavam(String renavam);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaVeiculoPorPessoa(Pessoa pessoa);

	/**
	 * Takes a plain Veiculo as the example, not Pojo, so any vehicle type may serve as the search
	 * example.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaVeiculosPorPlacaChassiRenavam(Veiculo exemplo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaVeiculoLookup(String valor);

	/**
	 * Both vehicle facades, register and search, cast their BO to this type and forward to this
	 * check.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean veiculoUtilizado(Pojo veiculo);

}
