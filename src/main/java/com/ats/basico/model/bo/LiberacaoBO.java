/*
 * Business object for authorizations (liberações): completes the data of a new authorization
 * and records its cancellation.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.MensagensConfirmacao;

public interface LiberacaoBO<Pojo extends Liberacao> extends BO<Pojo> {

	void completaPreenchimento(Pojo liberacao, MensagensConfirmacao.DescricaoMensagem descricaoMensagem);

	void salvaCancelamento(Pojo liberacao);

}
