/*
 * Extends the master/detail search contract for withdrawal dispatch with steps that post-process
 * results, carry out the withdrawal and validate an order. Search results arrive as MestreDetalhe
 * pairs and can be reshaped against the filter. The withdrawal itself takes each master mapped to
 * its detail list. Only the withdrawal and the product lookup declare transaction rules here.
 */
package com.ats.entrega.model.facade;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetiradaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetiradaMestre;
import com.ats.entregapojo.model.pojo.filtro.ExpedicaoRetiradaFilter;
import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ExpedicaoRetiradaFacade<Mestre extends ExpedicaoRetiradaMestre, Detalhe extends ExpedicaoRetiradaDetalhe,Filtro extends ExpedicaoRetiradaFilter>
		extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {

	/**
	 * No transaction annotation is declared here, so any transaction comes only from the caller or
	 * from inherited settings.
	 */
	void processaDados(List<MestreDetalhe<Mestre, Detalhe>> pesquisa, Filtro filtro);
	
	/**
	 * The whole map is processed under one REQUIRED transaction, so a failure on any master rolls
	 * back every entry applied in that call.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	void executaRetirada(Map<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> pesquisaDTO);

	/**
	 * Returns nothing, so any check outcome can reach the caller only by side effect or exception.
	 */
	void validaEmissaoNotaPedido(Long idPedido);
	
	/**
	 * The read-only flag applies to the enclosing transaction, and REQUIRED joins a caller's
	 * transaction when one exists.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	Produto getProduto(String idProduto);
}
