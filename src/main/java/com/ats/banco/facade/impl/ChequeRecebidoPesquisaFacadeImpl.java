/*
 * Search facade of the received cheques, which tells from the stored cheque whether it has left
 * the open situation.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.ChequeRecebidoPesquisaFacade;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.ChequeRecebidoFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;

public class ChequeRecebidoPesquisaFacadeImpl<Pojo extends ChequeRecebido, Filtro extends ChequeRecebidoFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
		implements ChequeRecebidoPesquisaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 2358146607430658420L;

	@Override
	public boolean verificaSituacaoCheque(Pojo cheque) {
		// A null or unsaved cheque has no stored situation, so it counts as still open.
		if (cheque == null || cheque.getId() == null) {
			return false;
		}
		try {
			// The situation is read from the cheque loaded by id, not from the one passed in. A
			// missing cheque or a null situation gives false, and only a situation other than
			// ABERTO gives true.
			Pojo gravado = getBo().buscaPeloId(cheque.getId());
			return gravado != null && gravado.getSituacao() != null && gravado.getSituacao() != SituacaoCheque.ABERTO;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}
}
