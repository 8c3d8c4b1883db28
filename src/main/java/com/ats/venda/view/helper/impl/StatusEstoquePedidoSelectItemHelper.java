/*
 * Turns the selected key from a resource-backed select list into a `StatusEstoquePedido` constant,
 * with a null or empty key meaning no selection.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.StatusEstoquePedido;

import org.apache.log4j.Logger;

public class StatusEstoquePedidoSelectItemHelper extends ResourceSelectItemHelper<StatusEstoquePedido>{
	
	private static final long serialVersionUID = 4263662358615044285L;
	private static final Logger				logger				= Logger.getLogger(StatusEstoquePedidoSelectItemHelper.class);

	@Override
	protected StatusEstoquePedido converteChave(String chave) {
		// Logs every conversion at debug level, including the raw key.
		logger.debug("Entrando em converteChave("+chave+")");
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		
		// `Enum.valueOf` throws `IllegalArgumentException` for any key that is not exactly a
		// constant name.
		return StatusEstoquePedido.valueOf(chave);
	}	

}
