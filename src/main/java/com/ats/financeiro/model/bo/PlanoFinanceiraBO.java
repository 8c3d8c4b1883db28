/*
 * Declares the business contract for financing plans. It covers lookup key-value lists filtered by
 * text and plan type, lists tied to a card administrator and an installment count, a check for
 * whether a plan requires card authorisation, and marking a set of ids as synchronised with the
 * ECF.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.List;

public interface PlanoFinanceiraBO<Pojo extends PlanoFinanceira> extends BO<Pojo> {

	List<ChaveValor<Long,String>> chavesValorLookup(String textoFiltro, 
			TipoPlanoFinanceira tipoPlanoFinanceira, String propriedadeOrdem);

	List<ChaveValor<Long,String>> chavesValorComParcelas(AdmCartaoFinanceira admCartao, int numParcelas);

	boolean requerAutorizacaoCartao(Pojo planoFinanceira);

	void marcaComoSincronizadoECF(Collection<Long> ids);
}
