/*
 * Orders commission rows by order date, then by order code and id through the parent comparator.
 */
package com.ats.comissao.model.bo.consulta.impl.auxiliar;

import java.util.Date;

public class OrdemDataPedidoComissaoComparator extends OrdemPedidoComissaoComparator {

	public OrdemDataPedidoComissaoComparator(ModeloRegistroComissao modeloReg) {
		super(modeloReg);
	}

	@Override
	public int compare(Object[] o1, Object[] o2) {
		Date d1 = getModeloReg().getDataPedido(o1);
		Date d2 = getModeloReg().getDataPedido(o2);
		// Equal dates fall through to the code and id tie-break; a null date in o1 throws
		// NullPointerException.
		if (!d1.equals(d2)) {
			return d1.compareTo(d2);
		}
		return super.compare(o1, o2);
	}

}
