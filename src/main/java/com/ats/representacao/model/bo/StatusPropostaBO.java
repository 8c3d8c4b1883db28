/*
 * Contract for proposal status business objects. It adds a check of whether a status finalizes a
 * proposal, which PropostaBOImpl uses to refuse deletion.
 */
package com.ats.representacao.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.representacao.model.pojo.StatusProposta;

public interface StatusPropostaBO<Pojo extends StatusProposta>
		extends BO<Pojo> {
	/**
	 * Verifica se o status da proposta é considerado como 'Finalizado'.
	 * @param status status da proposta
	 * @return Boolean <code>true</code> o status não permite alterar ou excluir a proposta
	 */
	public Boolean isStatusFinalizar(Pojo status);
}
