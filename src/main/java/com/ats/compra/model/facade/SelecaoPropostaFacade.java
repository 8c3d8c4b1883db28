/*
 * Facade of the proposal selection: lists the quotations with proposals, loads their proposals
 * and turns the winning offers into purchase orders.
 */
package com.ats.compra.model.facade;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAdicionalAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaItemAuxiliar;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SelecaoPropostaFacade<Pojo, Filtro> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	CotacaoCompra buscaCotacao(CotacaoCompra cotacao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Fornecedor> buscaFornecedoresCotacao(CotacaoCompra cotacao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<CotacaoPreco> buscaPropostasCotacao(CotacaoCompra cotacao);

	/**
	 * One purchase order per supplier that wins at least one line.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	List<OrdemCompra> gerarOrdemCompra(List<? extends SelecaoPropostaItemAuxiliar> itens,
			Map<Fornecedor, SelecaoPropostaAdicionalAuxiliar> adicionais);

}
