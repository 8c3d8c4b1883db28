/*
 * Contract that LogSyncProtheusHelperImpl fulfils for each of these four calls.
 */
package com.ats.protheus.sync.helper;

public interface LogSyncProtheusHelper {

	void setNomeView(String nomeView);

	void sincronizaManual();
	
	boolean isHabilitaIntegracao();
	
	Boolean getProcessando();
}
