/*
 * Groups commission rows by seller name and leaves ordering within a seller to a wrapped
 * comparator, so it can be layered over any of the order comparators.
 */
package com.ats.comissao.model.bo.consulta.impl.auxiliar;

import com.ats.basico.model.pojo.Vendedor;

import java.util.Comparator;

public class OrdemVendedorComissaoComparator implements Comparator<Object[]> {

	private ModeloRegistroComissao modeloReg;
	private Comparator<Object[]> delegate;

	public OrdemVendedorComissaoComparator(ModeloRegistroComissao modeloReg, Comparator<Object[]> delegate) {
		this.modeloReg = modeloReg;
		// The delegate decides the order when sellers are equal; it must not be null.
		this.delegate = delegate;
	}

	@Override
	public int compare(Object[] o1, Object[] o2) {
		Vendedor v1 = this.modeloReg.getVendedor(o1);
		Vendedor v2 = this.modeloReg.getVendedor(o2);
		// Different sellers with the same name return 0 without consulting the delegate.
		if (!v1.equals(v2)) {
			return v1.getNome().compareTo(v2.getNome());
		}
		return this.delegate.compare(o1, o2);
	}

}
