/*
 * Declares the facade for the Protheus sync history records. Its single query returns the history
 * record for a given class and AcaoSync pair, and it runs read-only in the caller's transaction
 * when there is one.
 */
package com.ats.protheus.sync.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface HistoricoSyncProtheusCadastroFacade<Pojo extends HistoricoSyncProtheus> extends CadastroFacade<Pojo> {

	/**
	 * SUPPORTS joins an active transaction if one exists and otherwise runs without one, so
	 * callers need not open a transaction for this read.
	 */
	@Transactional(readOnly = true,propagation=Propagation.SUPPORTS)
	public Pojo buscaUltimoRegistroSincronizado(Class<?> classe,AcaoSync acao);

}
