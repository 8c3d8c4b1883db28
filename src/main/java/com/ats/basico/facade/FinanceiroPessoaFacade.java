/*
 * Gathers the financial position of a person (credit, open documents, cheques) for the remote
 * authorization screens.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoFinanceiroPessoaAux;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FinanceiroPessoaFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	InformacaoFinanceiroPessoaAux buscaInformacoesFinanceirosPessoa(Pessoa pessoa);

}
