/*
 * Maintenance dialog for entering supplier proposals (CotacaoPreco). Saving inserts or updates by
 * id, then resets the form while keeping the selected purchase quotation, so the next proposal can
 * be entered against it directly.
 */
package com.ats.compra.view.bean.impl;

import com.ats.compra.model.facade.CotacaoPrecoFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.view.bean.LancamentoPropostaManutencaoBean;
import com.ats.compra.view.helper.impl.LancamentoPropostaHelperImpl;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class LancamentoPropostaManutencaoBeanImpl<Pojo extends CotacaoPreco> extends
		GenericDialogoManutencaoBean<Pojo, CotacaoPrecoFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>>
		implements LancamentoPropostaManutencaoBean {

	private static final long serialVersionUID = -1353054480529335857L;

	@Override
	public String executarInclusao() {
		// A null id means a new proposal, so it is inserted; a proposal loaded for editing has an
		// id and is updated.
		if (getPojo().getId() == null) {
			super.executarInclusao();
		} else {
			super.executarAlteracao();
		}

		// Runs after both paths, and the superclass return value is ignored.
		limpa();
		return null;
	}

	/**
	 * Método reponsável por ao inserir, limpar os campos excerto a Cotação.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void limpa() {
		// The quotation reference is read before setPojo replaces the pojo; otherwise it would be
		// lost.
		CotacaoCompra cotacaoCompra = getPojo().getCotacao();

		setPojo((Pojo) new CotacaoPreco());
		// The helper is told about the kept quotation before it is cleared, and both casts require
		// the helper to be a LancamentoPropostaHelperImpl.
		getPojo().setCotacao(cotacaoCompra);

		((LancamentoPropostaHelperImpl) getHelper()).alteraCotacaoCompra();
		((LancamentoPropostaHelperImpl) getHelper()).limpa();

	}
}
