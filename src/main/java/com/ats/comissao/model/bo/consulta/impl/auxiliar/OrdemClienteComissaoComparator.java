/*
 * Orders commission rows by customer name first, then falls back to the order-code and id ordering
 * of the parent comparator.
 */
package com.ats.comissao.model.bo.consulta.impl.auxiliar;

import com.ats.basico.model.pojo.Pessoa;

public class OrdemClienteComissaoComparator extends OrdemPedidoComissaoComparator {

	public OrdemClienteComissaoComparator(ModeloRegistroComissao modeloReg) {
		super(modeloReg);
	}

	@Override
	public int compare(Object[] o1, Object[] o2) {
		Pessoa p1 = getModeloReg().getPessoa(o1);
		Pessoa p2 = getModeloReg().getPessoa(o2);
		// Rows for different Pessoa objects that share a name fall through to the order-code
		// tie-break, the same as rows for one Pessoa.
		if (!p1.equals(p2) && !p1.getNome().equals(p2.getNome())) {
			return p1.getNome().compareTo(p2.getNome());
		}
		return super.compare(o1, o2);
	}

}
