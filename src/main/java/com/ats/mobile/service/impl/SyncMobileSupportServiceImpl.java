/*
 * Passes sync queries straight to the injected SyncMobileSupportDAO and only casts the results to
 * Pojo; getSyncMobileSupportDAO throws ConfigurationException until setSyncMobileSupportDAO has
 * been called.
 */
package com.ats.mobile.service.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.mobile.dao.SyncMobileSupportDAO;
import com.ats.mobile.service.SyncMobileSupportService;

import java.util.Date;
import java.util.List;

public class SyncMobileSupportServiceImpl<Pojo extends PersistentImpl> implements SyncMobileSupportService<Pojo> {
	
	private SyncMobileSupportDAO syncMobileSupportDAO;

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Pojo> buscaPeloVersion(Date version, Long lastId, int limit, Class<?> classe, List<Class<?>> filhas) {
		// The cast through raw List checks nothing at runtime; the elements are whatever classe
		// and filhas made the DAO return.
		return (List<Pojo>) (List) getSyncMobileSupportDAO().buscaPeloVersion(version, lastId, limit, classe, filhas);
	}

	@Override
	public List<Contato> buscaContatoPeloVersion(Date version, Long lastId, int limit) {
		return getSyncMobileSupportDAO().buscaContatoPeloVersion(version, lastId, limit);
	}

	@Override
	public List<ComplementoProduto> buscaComplementoProdutoPeloVersion(Date version, Long lastId, int limit) {
		return getSyncMobileSupportDAO().buscaComplementoProdutoPeloVersion(version, lastId, limit);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaPeloId(Long id, Class<?> classe, List<Class<?>> filhas) {
		// Unchecked cast, so a wrong classe fails only later, where the caller uses the result as
		// Pojo.
		return (Pojo) getSyncMobileSupportDAO().buscaPeloId(id, classe, filhas);
	}
	
	@Override
	public Pojo buscaPeloId(Long id, Class<?> classe) {
		// The same lookup with null passed on as filhas.
		return buscaPeloId(id, classe, null);
	}

	public SyncMobileSupportDAO getSyncMobileSupportDAO() {
		if (syncMobileSupportDAO == null) {
			throw new ConfigurationException("SyncMobileSupportDAO não foi configurado.");
		}
		return syncMobileSupportDAO;
	}
	
	public void setSyncMobileSupportDAO(SyncMobileSupportDAO syncMobileSupportDAO) {
		this.syncMobileSupportDAO = syncMobileSupportDAO;
	}
	
}
