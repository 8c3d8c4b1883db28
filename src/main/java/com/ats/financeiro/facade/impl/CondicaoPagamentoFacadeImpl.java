/*
 * Maintenance facade of the payment conditions; the parcels of a condition are shown in the order
 * of their days.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.CondicaoPagamentoFacade;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.model.util.ParcelaCondicaoComparator;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CondicaoPagamentoFacadeImpl<Pojo extends CondicaoPagamento> extends GenericCadastroFacade<Pojo> implements CondicaoPagamentoFacade<Pojo> {

	private static final long serialVersionUID = -1051620000271870446L;

	@Override
	public <T extends ParcelaCondicao> List<T> ordenaParcelas(Collection<T> parcelas) {
		// Copying into a new list keeps the caller's collection in its own order; the argument
		// passes through NullUtil.collectionNotNull before the copy.
		List<T> ordenadas = new ArrayList<T>(NullUtil.collectionNotNull(parcelas));
		// Collections.sort is stable, so parcels the comparator finds equal keep the order they
		// had in the argument.
		Collections.sort(ordenadas, new ParcelaCondicaoComparator());
		return ordenadas;
	}
}
