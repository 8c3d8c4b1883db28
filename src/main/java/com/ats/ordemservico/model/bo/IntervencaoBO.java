/*
 * Intervention reasons: the active refusal, stoppage and cancellation reasons, and whether one is
 * in use.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.Intervencao;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * All four methods are read-only with SUPPORTS propagation, so each joins an open transaction and
 * otherwise runs with none.
 */
public interface IntervencaoBO <Pojo extends Intervencao> extends BO<Pojo> {

	/**
	 * The Collection return type of the three lists promises no order of the reasons.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaRecusas();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaParalizacoes();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> cancelamentos();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean intervencaoUtilizada(Pojo intervencao);

}
