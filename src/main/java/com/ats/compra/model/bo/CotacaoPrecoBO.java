/*
 * Business rules of the suppliers' proposals for purchase quotations.
 */
package com.ats.compra.model.bo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.model.bo.BO;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CotacaoPrecoBO<Pojo extends CotacaoPreco> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaCotacaoPreco(CotacaoCompra cotacao, Fornecedor fornecedor);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPorChaveAleatoria(String chave);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaPropostas(CotacaoCompra cotacao);

	/**
	 * Saves without the validation of a typed proposal: used when the proposal is created
	 * empty, before the supplier fills it.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void incluiSemValidar(Pojo pojo);

}
