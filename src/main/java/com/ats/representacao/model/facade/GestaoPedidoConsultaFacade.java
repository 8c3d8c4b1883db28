/*
 * Declares the order-management query contract: a PesquisaDetalhavelFacade whose masters are
 * PedidoMestreAux rows and whose details nest item and component rows, filtered by
 * GestaoPedidoFilter; it adds no methods.
 */
package com.ats.representacao.model.facade;

import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.representacao.model.pojo.auxiliar.PedidoItemComponenteAux;
import com.ats.representacao.model.pojo.auxiliar.PedidoMestreAux;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;

public interface GestaoPedidoConsultaFacade<Mestre extends PedidoMestreAux, Detalhe extends MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>, Filtro extends GestaoPedidoFilter>
  extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {

}
