/*
 * Orders offered to solve a card confirmation without receivable, and linking one of their
 * receivables to it.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Works in two steps: lista gives master-detail rows for the filter, and atualiza receives one
 * detail of those rows together with the confirmation result to link it to.
 */
public interface DocumentoConciliacaoConfirmacaoFacade {

	/**
	 * Read-only with SUPPORTS propagation: it joins the caller's transaction if present and starts
	 * none.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<DocumentoConciliacaoConfirmacaoMestreDetalhe> lista(DocumentoConciliacaoConfirmacaoFilter filtro);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void atualiza(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado, DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe detalhe);
}
