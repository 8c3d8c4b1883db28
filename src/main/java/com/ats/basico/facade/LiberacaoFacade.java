/*
 * Facade over authorizations (liberações): saves an authorization (completing its data when the
 * message that asked for it is given), records its cancellation and finds it by id.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.util.MensagensConfirmacao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface LiberacaoFacade {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaLiberacao(Liberacao liberacao, MensagensConfirmacao.DescricaoMensagem descricaoMensagem);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaLiberacao(Liberacao liberacao);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaCancelamento(Liberacao liberacao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Liberacao buscaPeloChave(Long chave);

}
