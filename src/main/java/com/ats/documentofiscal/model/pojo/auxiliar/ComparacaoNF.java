/*
 * Comparison of the totals informed on a note (typed or read from its XML) with the totals the
 * system calculated, one ValorComparacaoNF per kind of value. Every kind is present from creation.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.enumeration.TipoComparacaoNF;

import java.util.EnumMap;

public class ComparacaoNF extends EnumMap<TipoComparacaoNF, ValorComparacaoNF> {

	private static final long serialVersionUID = 413223304546975641L;

	public ComparacaoNF() {
		super(TipoComparacaoNF.class);
		for (TipoComparacaoNF tipo : TipoComparacaoNF.values()) {
			put(tipo, new ValorComparacaoNF());
		}
	}
}
