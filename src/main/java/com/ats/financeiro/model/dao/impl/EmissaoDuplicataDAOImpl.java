/*
 * Adds duplicata-emission data access on top of RelatorioDAOImpl and finds the order behind a
 * receivable document in two steps. An HQL query first collects order ids, and a Criteria query
 * then loads those Pedido entities.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.EmissaoDuplicataDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.EmissaoDuplicataFilter;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.dao.impl.RelatorioDAOImpl;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.Pedido;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class EmissaoDuplicataDAOImpl 
	extends RelatorioDAOImpl<Relatorio, EmissaoDuplicataFilter> 
	implements EmissaoDuplicataDAO {


	@SuppressWarnings("unchecked")
	@Override
	public Pedido buscaPedidoDocumento (Documento documento) {
		// A receivable matches when its numDocOrig is also an origin document of the payment in a
		// PagamentoPedidoReceber; the order is the document of that payment's encerramento.
		String hql = "select ped.id \n " +
				"from DocumentoReceber doc \n " +
				"inner join doc.numDocOrig docOrigem1," +
				"\n PagamentoPedidoReceber ppr\n " +
				"inner join ppr.pagamento pag\n " +
				"inner join pag.documentosOrigem docOrigem2\n " +
				"inner join ppr.encerramento enc\n " +
				"inner join enc.documento ped\n " +
				"where doc.id = ?\n " +
				"and docOrigem1 = docOrigem2";
		List<Long> listaIdDocto = (List<Long>) getHibernateTemplate().find(hql, new Object[]{documento.getId()});
		List<Pedido> lista = new ArrayList<Pedido>();
        // With no ids, the Criteria query is skipped and lista stays empty, so null is returned.
        if (!NullUtil.isEmpty(listaIdDocto)) {
        	Criteria cri = getSession().createCriteria(Pedido.class);
        	cri.add(Restrictions.in("id", listaIdDocto));
        	lista = (List<Pedido>) cri.list();
        }
	    if (NullUtil.isEmpty(lista)) {
	        return null;
	    } else {
	        // Several orders may match, and the Criteria sets no ordering, so which one comes
	        // first is not fixed.
	        return lista.iterator().next();
	    }
	}
	
	
	public void evict(Relatorio relatorio) {
		
	}
	

}
