/*
 * Binds the commission query filter, master row and detail row types to the framework's
 * master-detail search facade, declaring no operations of its own.
 */
package com.ats.comissao.model.facade;

import com.ats.comissao.model.pojo.auxiliar.ConsultaComissaoDetalhe;
import com.ats.comissao.model.pojo.auxiliar.ConsultaComissaoMestre;
import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;

public interface ConsultaComissaoFacade<Filtro extends ConsultaComissaoFilter, Mestre extends ConsultaComissaoMestre, Detalhe extends ConsultaComissaoDetalhe> 
	extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro>{
	
}
