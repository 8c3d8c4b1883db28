/*
 * Customer equipment: the equipment of a person.
 */
package com.ats.ordemservico.model.bo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.Equipamento;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface EquipamentoBO <Pojo extends Equipamento> extends BO<Pojo> {

	/**
	 * Read-only with SUPPORTS propagation: it joins the caller's transaction when one is open and
	 * otherwise runs without one, so it may be called outside a transaction.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaEquipamentosPorPessoa(Pessoa pessoa);

}
