/*
 * Maintenance facade of the kinds of bank entry: every kind for the selection of the forms of
 * payment, and a kind may be changed only while no form of payment moves the bank with it.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.TipoLancamentoBancoFacade;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class TipoLancamentoBancoFacadeImpl<Pojo extends TipoLancamentoBanco> extends GenericCadastroFacade<Pojo> implements TipoLancamentoBancoFacade<Pojo> {

	private static final long serialVersionUID = -2580127004307934385L;

	private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;

	@Override
	public Collection<Pojo> buscaTudo() {
		try {
			return getBo().buscaTodos();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public boolean alteracaoPermitidaMovFormaPag(Pojo tipo) {
		try {
			return !getFormaPagamentoBO().tipoLancamentoBancoUtilizado(tipo);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
		if (formaPagamentoBO == null) {
			throw new ConfigurationException("BO de forma de pagamento não configurado.");
		}
		return formaPagamentoBO;
	}

	public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
		this.formaPagamentoBO = formaPagamentoBO;
	}
}
