/*
 * Business rules of the kinds of bank entry: a new kind is active; the active ones, all or those
 * of one side (debit or credit), for the selection lists.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.TipoLancamentoBancoBO;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

public class TipoLancamentoBancoBOImpl<Pojo extends TipoLancamentoBanco> extends GenericBO<Pojo, Long> implements TipoLancamentoBancoBO<Pojo> {

	private static final long serialVersionUID = -3626407036564394212L;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo != null && pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public Collection<Pojo> buscaTodosAtivos() {
		return listaAtivos(null);
	}

	@Override
	public Collection<Pojo> listaTipoLancamento(TipoDebCred debCred) {
		return listaAtivos(debCred);
	}

	/**
	 * The active kinds, of the given side when one is given.
	 */
	private Collection<Pojo> listaAtivos(TipoDebCred debCred) {
		Collection<Pojo> ativos = new ArrayList<Pojo>();
		for (Pojo tipo : getDao().listaPorCampo("ativo", Boolean.TRUE)) {
			if (debCred == null || debCred == tipo.getDebCred()) {
				ativos.add(tipo);
			}
		}
		return ativos;
	}
}
