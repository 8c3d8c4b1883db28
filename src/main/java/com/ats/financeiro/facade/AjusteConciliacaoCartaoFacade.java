/*
 * Adjustment of the card confirmations with problems: the receivables they may be linked to, the
 * installments of a confirmation, the administrators and plans offered to a correction, and
 * recording the links and corrections chosen.
 */
package com.ats.financeiro.facade;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAcao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AjusteConciliacaoCartaoFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<AjusteConciliacaoDocAux> listaReceber(AjusteConciliacaoFilter filtro, List<AjusteConciliacaoAux> cartoes);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<RetornoCartao> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ChaveValor<String, String>> listaAdministradoras(TipoOperadoraCartao operadora);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ChaveValor<String, String>> listaPlanos(AjusteConciliacaoAcao acao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	PlanoFinanceira buscaPlano(AjusteConciliacaoAcao acao);

	/**
	 * Links each group of confirmations to the payment whose id keys it, and applies the correction
	 * chosen for each return, keyed by the return id.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void grava(Map<Long, List<AjusteConciliacaoAux>> conciliacoesPorPagamento, Map<Long, AjusteConciliacaoAcao> acoesPorRetorno);
}
