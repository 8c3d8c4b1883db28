/*
 * Maintenance of the telephony synchronization parameters, kept as a single row.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.facade.SincronizacaoTelefoniaFacade;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;

import java.util.Collection;

/**
 * Maintenance and the BO come from GenericCadastroFacade. This class adds only the lookup of the
 * single parameter row.
 */
public class SincronizacaoTelefoniaFacadeImpl<Pojo extends SincronizacaoTelefonia> extends GenericCadastroFacade<Pojo> implements SincronizacaoTelefoniaFacade<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	public Pojo buscaParametroSincronizacao() {
		// A null result from buscaTodos counts as empty and gives null. When several rows exist,
		// the first one the collection's iterator returns is used.
		Collection<Pojo> gravados = NullUtil.collectionNotNull(getBo().buscaTodos());
		return gravados.isEmpty() ? null : gravados.iterator().next();
	}
}
