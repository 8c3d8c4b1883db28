/*
 * Maintenance of the intervention reasons; deletion is refused for a reason given on a service order.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.IntervencaoCadastroFacade;
import com.ats.ordemservico.model.bo.IntervencaoBO;
import com.ats.ordemservico.model.pojo.Intervencao;

/**
 * Fachada de cadastro de Intervencao.
 *
 * @param <Pojo> Intervencao.
 */
public class IntervencaoCadastroFacadeImpl<Pojo extends Intervencao> extends GenericCadastroFacade<Pojo> implements IntervencaoCadastroFacade<Pojo> {

	private static final long serialVersionUID = 427885801459288686L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean intervencaoUtilizada(Intervencao intervencao) {
		return ((IntervencaoBO<Pojo>) getBo()).intervencaoUtilizada((Pojo) intervencao);
	}

}
