/*
 * Business rules of the forms of payment; the form used for liquidations by return of goods is
 * found by its DAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.dao.FormaPagamentoDAO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.framework.model.bo.impl.GenericBO;

public class FormaPagamentoBOImpl<Pojo extends FormaPagamento> extends GenericBO<Pojo, Long> implements FormaPagamentoBO<Pojo> {

	private static final long serialVersionUID = 2410815322574406823L;

	@Override
	public Pojo buscaFormaPagamentoPorDevolucao() {
		return getFormaPagamentoDAO().buscaFormaPagamentoPorDevolucao();
	}

	@SuppressWarnings("unchecked")
	protected FormaPagamentoDAO<Pojo> getFormaPagamentoDAO() {
		return (FormaPagamentoDAO<Pojo>) getDao();
	}
}
