/*
 * Business rules of the forms of payment over a FormaPagamentoDAO: the form used for liquidations
 * by return of goods, whether a kind of bank entry is used by some form, and the refusal to delete
 * a form already used in liquidations or order payments.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.dao.FormaPagamentoDAO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

public class FormaPagamentoBOImpl<Pojo extends FormaPagamento> extends GenericBO<Pojo, Long> implements FormaPagamentoBO<Pojo> {

	private static final long serialVersionUID = 2410815322574406823L;

	@Override
	public Pojo buscaFormaPagamentoPorDevolucao() {
		return getFormaPagamentoDAO().buscaFormaPagamentoPorDevolucao();
	}

	@Override
	public boolean tipoLancamentoBancoUtilizado(TipoLancamentoBanco tipo) {
		return getFormaPagamentoDAO().verExisFormaPorTipoLanBanc(tipo, "tipoLancamentoBancoReceber")
				|| getFormaPagamentoDAO().verExisFormaPorTipoLanBanc(tipo, "tipoLancamentoBancoPagar");
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		if (pojo.getId() != null && NullUtil.booleanNotNull(getFormaPagamentoDAO().verificaFormaPagamentoJaUtilizada(pojo))) {
			throw new ValidationException("Esta forma de pagamento não pode ser excluída pois já foi utilizada. Sugestão: Marque esta forma de pagamento como inativa.");
		}
	}

	@SuppressWarnings("unchecked")
	protected FormaPagamentoDAO<Pojo> getFormaPagamentoDAO() {
		return (FormaPagamentoDAO<Pojo>) getDao();
	}
}
