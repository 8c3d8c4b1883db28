/*
 * Base comparator for commission rows, reading fields through the shared ModeloRegistroComissao.
 * It orders by order code, then by order id, and subclasses call it as their final tie-break.
 */
package com.ats.comissao.model.bo.consulta.impl.auxiliar;

import java.util.Comparator;

public class OrdemPedidoComissaoComparator implements Comparator<Object[]> {

	private ModeloRegistroComissao modeloReg;

	public OrdemPedidoComissaoComparator(ModeloRegistroComissao modeloReg) {
		this.modeloReg = modeloReg;
	}

	public ModeloRegistroComissao getModeloReg() {
		return modeloReg;
	}

	public void setModeloReg(ModeloRegistroComissao modeloReg) {
		this.modeloReg = modeloReg;
	}

	@Override
	public int compare(Object[] o1, Object[] o2) {
		ModeloRegistroComissao modeloReg = getModeloReg();
		Integer c1 = modeloReg.getCodigoPedido(o1);
		Integer c2 = modeloReg.getCodigoPedido(o2);
		// For example, codes 5 and 5 with ids 12 and 9 fall through to the id step and return a
		// positive value, so id 9 sorts first. Null codes or ids throw NullPointerException.
		if (!c1.equals(c2)) {
			return c1.compareTo(c2);
		}
		Long i1 = modeloReg.getIdPedido(o1);
		Long i2 = modeloReg.getIdPedido(o2);
		return i1.compareTo(i2);
	}

}
