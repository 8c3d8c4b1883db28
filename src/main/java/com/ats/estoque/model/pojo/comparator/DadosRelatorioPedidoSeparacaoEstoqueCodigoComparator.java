/*
 * Orders separation report lines by product code.
 */
package com.ats.estoque.model.pojo.comparator;

import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioPedidoSeparacaoEstoque;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Comparator;

/**
 * It is Serializable, so a serialized sorted collection that holds this comparator can be written
 * out with it. It keeps no state.
 */
public class DadosRelatorioPedidoSeparacaoEstoqueCodigoComparator implements Comparator<DadosRelatorioPedidoSeparacaoEstoque>, Serializable {

	private static final long serialVersionUID = 629267166213527627L;

	@Override
	public int compare(DadosRelatorioPedidoSeparacaoEstoque o1, DadosRelatorioPedidoSeparacaoEstoque o2) {
		// Both rows must be non-null, because getCodigo is called on them directly. The codes are
		// compared as text with compareTo, so "10" sorts before "9" and uppercase letters before
		// lowercase ones.
		return NullUtil.stringNotNull(o1.getCodigo()).compareTo(NullUtil.stringNotNull(o2.getCodigo()));
	}

}
