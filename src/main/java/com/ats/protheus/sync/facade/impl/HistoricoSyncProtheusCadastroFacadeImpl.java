/*
 * Implements the history facade on top of the generic cadastro facade by passing the last-record
 * lookup to the history BO.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.protheus.sync.bo.HistoricoSyncProtheusBO;
import com.ats.protheus.sync.facade.HistoricoSyncProtheusCadastroFacade;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;

public class HistoricoSyncProtheusCadastroFacadeImpl<Pojo extends HistoricoSyncProtheus> extends GenericCadastroFacade<Pojo> implements
	HistoricoSyncProtheusCadastroFacade<Pojo> {
	
	private static final long serialVersionUID = -5350525840548176499L;

	@Override
	public Pojo buscaUltimoRegistroSincronizado(Class<?> classe,AcaoSync acao) {
	
		// The facade method name differs from the BO method it calls. The class and AcaoSync are
		// passed along unchanged.
		return getHistoricoSyncProtheusBO().buscaUltimoRegistroConhecido(classe,acao);
	}
	
	/**
	 * Casts the inherited getBo() to HistoricoSyncProtheusBO, so the BO wired into this facade
	 * must be of that type or the cast fails at runtime.
	 */
	private HistoricoSyncProtheusBO<Pojo> getHistoricoSyncProtheusBO() {
		
		return (HistoricoSyncProtheusBO<Pojo>) getBo();
	}

}
