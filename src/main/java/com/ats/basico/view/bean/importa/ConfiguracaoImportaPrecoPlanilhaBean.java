/*
 * Dialog that keeps a price-import spreadsheet configuration: the sheets of the uploaded
 * spreadsheet and the cells of the chosen one.
 */
package com.ats.basico.view.bean.importa;

import com.ats.framework.service.planilha.CelulaPlanilha;

import java.util.Collection;

public interface ConfiguracaoImportaPrecoPlanilhaBean {

	CelulaPlanilha[][] getCelulas();

	Collection<String> getGuiasDisponiveis();

}
