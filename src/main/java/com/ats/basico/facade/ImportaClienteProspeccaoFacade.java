/*
 * Registration facade for prospects, adding the search of prospects to import as customers.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.framework.facade.CadastroFacade;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ImportaClienteProspeccaoFacade<Pojo extends ClienteProspeccao> extends CadastroFacade<Pojo> {

	/** Prospecções cujo nome, código ou CPF/CNPJ correspondem ao valor pesquisado. */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaClienteProspeccao(String valorPesquisa);

}
