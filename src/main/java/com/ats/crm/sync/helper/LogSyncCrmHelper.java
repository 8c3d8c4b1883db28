/*
 * Contract for the CRM sync log view: manual sync, module choices, dependency expansion and the
 * CRM access check.
 */
package com.ats.crm.sync.helper;

import com.ats.crm.sync.config.ParametroSyncCrmPojo;

import java.util.List;

import javax.faces.model.SelectItem;

public interface LogSyncCrmHelper {

	void setNomeView(String nomeView);

	boolean getEmProcesso();

	String sincronizaManual();

	List<SelectItem> getDisponiveis();

	void processaListaDependencias(ParametroSyncCrmPojo pojo);

	boolean isHabilitaIntegracao();

}
