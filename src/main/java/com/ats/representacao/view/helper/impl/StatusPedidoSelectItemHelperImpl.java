/*
 * Builds the key-value options for an order-status selector from every StatusPedido that the
 * business object returns, keeping only the active ones.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;
import com.ats.representacao.model.pojo.StatusPedido;

import java.util.ArrayList;
import java.util.Collection;

public class StatusPedidoSelectItemHelperImpl extends ChaveValorSelectItemHelper{
	
	private static final long serialVersionUID = 7150131744875287015L;

	@Override
	protected Collection<ChaveValor> listaChaveValor() {
		Collection<Persistent> listStatus = getBo().buscaTodos();
		Collection<ChaveValor> valores = new ArrayList<ChaveValor>();
		for(Persistent persistent : NullUtil.collectionNotNull(listStatus)){
			StatusPedido status = (StatusPedido)persistent;
			if(NullUtil.booleanNotNull(status.getAtivo())){
				// The key is the id as text and the label is the description, so a status with id
				// 3 yields key "3". Every record must be a StatusPedido, or the cast above fails.
				valores.add(new ChaveValorImpl(status.getId().toString(), status.getDescricao()));	
			}
		}
		
		return valores;
	}
	
}
