/*
 * Declares data access for financing plans keyed by Long ids: key/value lookups filtered by branch
 * and plan type, pairs tied to a card administrator and an installment count, and a bulk
 * ECF-synchronized marking by id.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.List;

public interface PlanoFinanceiraDAO<Pojo extends PlanoFinanceira> extends DAO<Pojo, Long> {

	List<ChaveValor<Long, String>> chavesValorLookup(Filial filial, String campoChave, TipoPlanoFinanceira tipoPlano, String campoValor);

	List<ChaveValor<Long, String>> chavesValorComParcelas(AdmCartaoFinanceira admCartao, int quantidadeParcelas);

	void marcaComoSincronizadoECF(Collection<Long> idsProdutos);
}
