/*
 * Maintenance of the payment conditions.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.List;

public interface CondicaoPagamentoFacade<Pojo extends CondicaoPagamento> extends CadastroFacade<Pojo> {

	/**
	 * Orders the installments by days and renumbers their sequence from 1.
	 */
	<T extends ParcelaCondicao> List<T> ordenaParcelas(Collection<T> parcelas);
}
