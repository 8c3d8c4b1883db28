/*
 * The financial position of a person for the approver of a remote release (ClienteLiberacaoRemotaBeanImpl). The
 * summary type of the build (InformacaoFinanceiroPessoaAux) carries no data yet, so a person gets an empty one and
 * no person gets none.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.FinanceiroPessoaFacade;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoFinanceiroPessoaAux;

public class FinanceiroPessoaFacadeImpl implements FinanceiroPessoaFacade {

	@Override
	public InformacaoFinanceiroPessoaAux buscaInformacoesFinanceirosPessoa(Pessoa pessoa) {
		return pessoa == null ? null : new InformacaoFinanceiroPessoaAux();
	}
}
