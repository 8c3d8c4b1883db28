/*
 * Registration facade over prospective customers, with the search of the prospects to import as
 * customers.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ImportaClienteProspeccaoFacade;
import com.ats.basico.model.bo.ClienteProspeccaoBO;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.List;

public class ImportaClienteProspeccaoFacadeImpl<Pojo extends ClienteProspeccao> extends GenericCadastroFacade<Pojo>
		implements ImportaClienteProspeccaoFacade<Pojo> {

	private static final long serialVersionUID = -2874312011309585741L;

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaClienteProspeccao(String valorPesquisa) {
		// The generic BO must be a ClienteProspeccaoBO.
		return ((ClienteProspeccaoBO<Pojo>) getBo()).buscaClienteProspeccao(valorPesquisa);
	}

}
