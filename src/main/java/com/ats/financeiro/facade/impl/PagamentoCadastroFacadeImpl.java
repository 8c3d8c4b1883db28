/*
 * Maintenance facade of the payments (parcel plans of documents); the incoming invoices choose
 * among the active payment conditions of payables (or of both sides).
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.PagamentoCadastroFacade;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Payment maintenance facade with an extra condition BO injected by setter; the getter throws
 * ConfigurationException when it is unset.
 */
public class PagamentoCadastroFacadeImpl<Pojo extends Pagamento> extends GenericCadastroFacade<Pojo> implements PagamentoCadastroFacade<Pojo> {

	private static final long serialVersionUID = 3358003932766599413L;

	private CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO;

	@Override
	public Collection<CondicaoPagamento> listaCondicoesValidasNFEntrada() {
		try {
			Collection<CondicaoPagamento> validas = new ArrayList<CondicaoPagamento>();
			// Every condition is loaded through buscaTodos and filtered in memory, keeping the
			// order buscaTodos returns.
			for (CondicaoPagamento condicao : NullUtil.collectionNotNull(getCondicaoPagamentoBO().buscaTodos())) {
				// A condition is kept only when its active flag reads true and its type is AMBOS
				// or PAGAR; for example, an active RECEBER condition is dropped, and so is an
				// inactive PAGAR one.
				if (NullUtil.booleanNotNull(condicao.getAtivo())
						&& (condicao.getTipoCondicao() == AmbasReceberPagar.AMBOS || condicao.getTipoCondicao() == AmbasReceberPagar.PAGAR)) {
					validas.add(condicao);
				}
			}
			// A new collection is built on each call.
			return validas;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public CondicaoPagamentoBO<CondicaoPagamento> getCondicaoPagamentoBO() {
		// Checked on each use so a missing wiring fails here.
		if (condicaoPagamentoBO == null) {
			throw new ConfigurationException("BO de condição de pagamento não configurado.");
		}
		return condicaoPagamentoBO;
	}

	public void setCondicaoPagamentoBO(CondicaoPagamentoBO<CondicaoPagamento> condicaoPagamentoBO) {
		this.condicaoPagamentoBO = condicaoPagamentoBO;
	}
}
