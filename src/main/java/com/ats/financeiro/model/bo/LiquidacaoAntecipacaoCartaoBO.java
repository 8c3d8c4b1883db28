/*
 * Business rules of the prepayments of card receivables: building them from the reconciled
 * prepayment records, liquidating their receivables, and finding the one of a liquidation.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface LiquidacaoAntecipacaoCartaoBO<Pojo extends LiquidacaoAntecipacaoCartao> extends BO<Pojo> {

	List<Pojo> montaLiquidacoes(Iterable<ConciliacaoCartaoAntecipacao> antecipacoes);

	void liquida(Pojo liquidacao);

	Pojo pelaLiquidacaoDocumento(LiquidacaoDocumento liquidacao);
}
