/*
 * Defines the sync entry points: a periodic run, a manual run for one tenant, and a per-tenant
 * pending flag. Callers mark changes with setaSincronizacaoPendente, a run checks that flag before
 * working, and a successful run clears it.
 */
package com.ats.resulthgestor.service;

public interface SincronizaResulthGestorService {
	
	/**
	 * Executado periodicamente em conjunto com todos os outros sincronizadores.
	 */
	public void sincroniza();
	
	/**
	 * Executa manualmente a sincronização do inquilino informado.
	 * 
	 * @param tenantId Inquilino para o Resulth Gestor
	 */
	public void sincronizaManual(String tenantId);
	
	/**
	 * Marca a existência de algum dado do inquilino requerido para sincronização com o Resulth Gestor.
	 * Caso a flag esteja setada para TRUE o método sincroniza acima poderá tentar sincronizar dados com o Resulth Gestor.
	 * Após a execução bem sucedida do método sincroniza a flag será setada para FALSE até que este método seja chamado novamente.
	 * 
	 * @param possuiSincronizacaoPendente
	 */
	public void setaSincronizacaoPendente(Boolean possuiSincronizacaoPendente);

}
