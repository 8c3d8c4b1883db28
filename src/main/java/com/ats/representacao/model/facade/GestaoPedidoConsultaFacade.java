/*
 * Declares the order-management query contract: a PesquisaDetalhavelFacade whose masters are
 * PedidoMestreAux rows and whose details nest item and component rows, filtered by
 * GestaoPedidoFilter; it adds no methods. It is also the paged search the consultation screen reads
 * (PesquisaPaginavelFacade of the master-detail rows).
 */
package com.ats.representacao.model.facade;

import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.representacao.model.pojo.auxiliar.PedidoItemComponenteAux;
import com.ats.representacao.model.pojo.auxiliar.PedidoMestreAux;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;

public interface GestaoPedidoConsultaFacade<Mestre extends PedidoMestreAux, Detalhe extends MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>, Filtro extends GestaoPedidoFilter>
  extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro>, PesquisaPaginavelFacade<MestreDetalhe<Mestre, Detalhe>, Filtro> {

}
