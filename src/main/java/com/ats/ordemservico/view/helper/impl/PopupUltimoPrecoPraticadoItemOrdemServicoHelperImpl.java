/*
 * Enables the popup's data only when a PedidoItem is set and its price, read through
 * NullUtil.doubleNotNull, is above zero.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.ordemservico.view.helper.PopupUltimoPrecoPraticadoItemOrdemServicoHelper;
import com.ats.venda.model.pojo.PedidoItem;

public class PopupUltimoPrecoPraticadoItemOrdemServicoHelperImpl extends
		AbstractPopupHelper implements PopupUltimoPrecoPraticadoItemOrdemServicoHelper {

	private PedidoItem pedidoitem;
	
	public PedidoItem getPedidoitem() {
		return pedidoitem;
	}

	@Override
	public void setPedidoitem(PedidoItem pedidoitem) {
		this.pedidoitem = pedidoitem;
	}

	@Override
	public Boolean getDadosEnabled() {					
		return isValido();
	}
	
	private Boolean isValido(){
		// For example, a price of 12.5 enables the data, while 0, a negative price or a null item
		// disables it.
		if(getPedidoitem() != null && NullUtil.doubleNotNull(getPedidoitem().getPreco()) > 0){
			return true;
		}else{
			return false;
		}
	}
}
