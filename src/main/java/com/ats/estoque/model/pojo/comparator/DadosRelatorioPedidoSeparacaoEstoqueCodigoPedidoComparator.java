/*
 * Orders separation report lines by order code.
 */
package com.ats.estoque.model.pojo.comparator;

import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioPedidoSeparacaoEstoque;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Comparator;

/**
 * This comparator keeps no state and is Serializable, like the product-code comparator.
 */
public class DadosRelatorioPedidoSeparacaoEstoqueCodigoPedidoComparator implements Comparator<DadosRelatorioPedidoSeparacaoEstoque>, Serializable {

	private static final long serialVersionUID = 683971304297261611L;

	@Override
	public int compare(DadosRelatorioPedidoSeparacaoEstoque o1, DadosRelatorioPedidoSeparacaoEstoque o2) {
		// Both rows must be non-null. The order codes are compared as Integers, so 9 comes before
		// 10. Rows with equal codes return 0, and a stable sort such as Collections.sort keeps
		// their input order.
		return NullUtil.integerNotNull(o1.getCodigoPedido()).compareTo(NullUtil.integerNotNull(o2.getCodigoPedido()));
	}

}
