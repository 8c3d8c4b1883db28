/*
 * Supplies select options listing the active inspection sheets. Every record from the business
 * object is cast to FichaVistoria and kept only when its active flag resolves true, becoming a
 * key/value pair of id and description.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;
import com.ats.ordemservico.model.pojo.FichaVistoria;

import java.util.ArrayList;
import java.util.Collection;

public class FichaVistoriaSelectItemHelperImpl extends ChaveValorSelectItemHelper {

	private static final long serialVersionUID = -4468295639063116826L;

	@Override
	protected Collection<ChaveValor> listaChaveValor() {

		Collection<Persistent> fichas = getBo().buscaTodos();

		Collection<ChaveValor> valores = new ArrayList<ChaveValor>();

		for (Persistent persistent : NullUtil.collectionNotNull(fichas)) {

			FichaVistoria fichaVistoria = (FichaVistoria) persistent;

			// booleanNotNull resolves the active flag, and only a true result keeps the sheet in
			// the options.
			if (NullUtil.booleanNotNull(fichaVistoria.getAtivo())) {

				valores.add(new ChaveValorImpl(fichaVistoria.getId(), fichaVistoria.getDescricao()));
			}
		}

		return valores;
	}
}
