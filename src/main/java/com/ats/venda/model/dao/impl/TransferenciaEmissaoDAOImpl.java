/*
 * Looks up the invoice emission documents linked to one stock transfer, given either the transfer
 * itself or just its id. Both lookups add one equality restriction to the criteria from
 * criaCriterio() and pass the list through NullUtil.listNotNull before returning it.
 */
package com.ats.venda.model.dao.impl;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.TransferenciaEmissaoDAO;
import com.ats.venda.model.pojo.TransferenciaEmissaoNF;

import java.util.List;

import org.hibernate.criterion.Restrictions;

@SuppressWarnings("rawtypes")
public class TransferenciaEmissaoDAOImpl<Pojo extends TransferenciaEmissaoNF> extends DoctoPedidoDevolucaoDAOImpl<Pojo> 
		implements TransferenciaEmissaoDAO<Pojo> {

	private static final long serialVersionUID = -2609858103779337492L;

	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> buscaNotasTransferencia(TransferenciaEstoque transferencia) {
		
		// Matches on the transfer association itself, so the caller passes a transfer entity.
		List<Pojo> result = criaCriterio()
			.add( Restrictions.eq("transferenciaEstoque", transferencia) )
			.list();
		
		return NullUtil.listNotNull(result);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> buscaNotasTransferencia(Long idTransferencia) {
		
		// Matches through the path transferenciaEstoque.id, so only the id is needed and no
		// transfer entity has to be loaded.
		List<Pojo> result = criaCriterio()
			.add( Restrictions.eq("transferenciaEstoque.id", idTransferencia) )
			.list();
		
		return NullUtil.listNotNull(result);
	}

}
