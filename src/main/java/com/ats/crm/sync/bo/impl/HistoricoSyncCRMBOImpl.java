/*
 * Business layer for the sync history that passes every query straight to the DAO held by
 * GenericBO. It blocks changes by making altera and exclui always throw ValidationException, so
 * existing history rows are never modified or removed through this class.
 */
package com.ats.crm.sync.bo.impl;

import com.ats.crm.sync.bo.HistoricoSyncCRMBO;
import com.ats.crm.sync.dao.HistoricoSyncCRMDAO;
import com.ats.crm.sync.pojo.HistoricoSyncCRM;
import com.ats.crm.sync.pojo.auxiliar.ContatoPessoaAux;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

/**
 * Implementacao negocial para ...HistoricoSyncCRM
 */
public class HistoricoSyncCRMBOImpl<Pojo extends HistoricoSyncCRM> extends GenericBO<Pojo, Long> implements HistoricoSyncCRMBO<Pojo> {

	private static final long	serialVersionUID	= -525604964477837801L;

	@Override
	public List<Pojo> listaLog(int maxReturn) {
		// Pure delegation: sorting and the row limit are applied in
		// HistoricoSyncCRMDAOImpl.listaLog.
		return getHistoricoDao().listaLog(maxReturn);
	}

	@Override
	public Pojo buscaUltimoRegistroConhecido(Long id, Class<?> classe) {
		return getHistoricoDao().buscaUltimoRegistroConhecido(id, classe);
	}

	@Override
	public List<PersistentImpl> genericBuscaItensSincronizar(Date versionSyncCrm, Class<?> classePojo) {
		return getHistoricoDao().genericBuscaItensSincronizar(versionSyncCrm, classePojo);
	}

	/**
	 * Busca os contatos de clientes alterados apos a versao informada
	 */
	@Override
	@Deprecated
	public List<ContatoPessoaAux> buscaContatoSincronizar(Date versionSync, Class<?> classe) {
		return getHistoricoDao().buscaContatoSincronizar(versionSync, classe);
	}

	/**
	 * Impedir alteracao do historico (nao se pode alterar o log de algo que ja aconteceu)
	 */
	@Override
	public void altera(Pojo t) {
		// Throws unconditionally before any DAO call, so the row is left untouched and the caller
		// gets an exception rather than a silent no-op.
		throw new ValidationException("Os históricos de sincronização não devem ser alterados.");
	}

	/**
	 * Impedir a exclusao do historico (nao se apaga o log de algo que ja aconteceu)
	 */
	@Override
	public boolean exclui(Pojo t) {
		// Always throws, so the boolean result is never actually returned.
		throw new ValidationException("Os históricos de sincronização não devem ser apagados.");
	}

	/**
	 * Every query method goes through this accessor.
	 */
	public HistoricoSyncCRMDAO<Pojo> getHistoricoDao() {
		// Unchecked cast: it assumes the DAO configured in GenericBO implements
		// HistoricoSyncCRMDAO; if it doesn't, every query method fails here with
		// ClassCastException.
		return (HistoricoSyncCRMDAO<Pojo>) super.getDao();
	}

}
