/*
 * Defects with their causes and solutions: the active defects, a cause with its solutions, and
 * whether a defect is in use.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DefeitoECausaBO <Pojo extends DefeitoModeloMarca> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaCausasAtivas();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Causa buscaCausa(Causa causa);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean causaUtilizada(Pojo defeito);

}
