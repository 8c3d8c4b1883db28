/*
 * Declares the order-entry search facade, typing PesquisaSemLuceneFacade to representation orders
 * and LancamentoPedidoFilter without adding operations.
 */
package com.ats.representacao.model.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.filtro.LancamentoPedidoFilter;

public interface LancamentoPedidoPesquisaFacade<Pojo extends PedidoRepresentacao, Filtro extends LancamentoPedidoFilter>
	extends PesquisaSemLuceneFacade<Pojo, Filtro> {

}
