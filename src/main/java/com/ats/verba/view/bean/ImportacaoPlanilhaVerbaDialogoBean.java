/*
 * Defines the dialog bean contract for importing budget (verba) rows from a spreadsheet. It
 * exposes the selected import profile, the upload helper bound to this bean type, and the rows
 * produced from the last processed sheet.
 */
package com.ats.verba.view.bean;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.PlanilhaUploadFormHelper;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.verba.model.pojo.auxiliar.DadoImportacaoPlanilhaVerba;

import java.util.Collection;

/**
 * Interface de um MB da tela de importar verbas via planilha.
 */
public interface ImportacaoPlanilhaVerbaDialogoBean extends DialogoBean {

	/**
	 * Getter do perfil de importação.
	 * 
	 * @return o perfil de Importação.
	 */
	public ConfigPlanilhaVerbasTelefonia getPerfilImportacao();

	/**
	 * Setter do perfil de importação.
	 * 
	 * @param perfil o perfil a ser setado.
	 */
	public void setPerfilImportacao(ConfigPlanilhaVerbasTelefonia perfil);

	/**
	 * The helper is typed with this interface as its bean, so the upload form can call back into
	 * the dialog.
	 */
	public PlanilhaUploadFormHelper<ImportacaoPlanilhaVerbaDialogoBean, Identifiable> getPlanilhaHelper();
	
	/**
	 * Rows from the last processed sheet; the implementation treats null or empty as nothing
	 * waiting to be saved.
	 */
	public Collection<DadoImportacaoPlanilhaVerba> getDadosImportacao();

}
