/*
 * Business-layer contract for opportunities: the generic BO operations plus a listing driven by an
 * OportunidadeFilter.
 */
package com.ats.crm.model.bo;

import com.ats.crm.model.pojo.Oportunidade;
import com.ats.crm.model.pojo.filtro.OportunidadeFilter;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface OportunidadeBO<Pojo extends Oportunidade> extends BO<Pojo> {

	public List<Pojo> listaOportunidade(OportunidadeFilter filtro);

}
