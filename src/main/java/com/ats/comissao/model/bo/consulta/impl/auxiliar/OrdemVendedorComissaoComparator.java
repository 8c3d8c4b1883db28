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
		// Different sellers with the same name are told apart by id, so each keeps its rows together.
		if (!v1.equals(v2)) {
			int cmp = v1.getNome().compareTo(v2.getNome());
			return cmp != 0 ? cmp : v1.getId().compareTo(v2.getId());
		}
		return this.delegate.compare(o1, o2);
	}

}
