/*
 * Declares the form helper contract for editing a ConfigPlanilhaVerbasTelefonia spreadsheet
 * profile. It exposes up to two verba column settings as separate fields, the sheet names offered
 * for selection, and two collaborating helpers: a table helper for the profile's
 * ItemConfigPlanilhaVerba rows and an upload helper that reads a spreadsheet's headers.
 */
package com.ats.verba.view.helper;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.PlanilhaUploadFormHelper;
import com.ats.framework.view.helper.TableFormHelper;
import com.ats.operadora.model.pojo.ColunaConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.operadora.model.pojo.ItemConfigPlanilhaVerba;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * The upload helper is typed on DialogoBean rather than Bean, while the item table helper shares
 * Bean with this helper.
 */
public interface ConfigPlanilhaVerbasTelefoniaFormHelper<Bean extends DialogoBean, Pojo extends ConfigPlanilhaVerbasTelefonia>
	extends FormHelper<Bean, Pojo> {
	
	/**
	 * 
	 * Retorna a primeira configuração da coluna de verba.
	 * 
	 * @return configuração.
	 */
	ColunaConfigPlanilhaVerba getColunaVerba();
	
	/**
	 * 
	 * Retorna a segunda configuração da coluna de verba.
	 * 
	 * @return configuração.
	 */
	ColunaConfigPlanilhaVerba getColunaVerba2();
	
	/**
	 * 
	 * Retorna a lista de guias disponíveis nas planilha a ser importada.
	 * 
	 * @return lista de guias disponíveis.
	 */
	Collection<SelectItem> getGuiasDisponiveis();
	
	/**
	 * 
	 * Retorna o helper de formulário de itens de configuração de planilha.
	 * 
	 * @return helper de formulário de itens de configuração de planilha.
	 */
	TableFormHelper<Bean, Pojo, ItemConfigPlanilhaVerba> getItemConfigPlanilhaHelper();
	
	/**
	 * 
	 * Retorna o helper de formulário de upload de arquivo para análise de cabeçalho de planilha.
	 * 
	 * @return helper de formulário de upload de arquivo para análise de cabeçalho de planilha.
	 */
	PlanilhaUploadFormHelper<DialogoBean, Pojo> getPlanilhaHelper();
}
