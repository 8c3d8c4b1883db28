/*
 * Binds the standard maintenance dialog contract to order/return documents and their form helper,
 * and adds only a query for whether the document is closed.
 */
package com.ats.venda.view.bean;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.view.helper.impl.DoctoPedidoDevolucaoFormHelper;

public interface DoctoPedidoDevolucaoDialogoManutencaoBeanInterface <Pojo extends DoctoPedidoDevolucao> extends StandardDialogoManutencaoBean<Pojo, DoctoPedidoDevolucaoFormHelper<StandardDialogoManutencaoBean, Pojo>> {
	/**
	 * Documento Fechado ?
	 */
	public Boolean getDocumentoFechado();
	
	
	
}
