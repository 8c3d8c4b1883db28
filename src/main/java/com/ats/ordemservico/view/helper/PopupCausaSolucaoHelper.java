/*
 * Popup contract for a Causa, wired through setters to its pojo, the parent DialogoBean, the
 * defect form helper and a fields-enabled flag.
 */
package com.ats.ordemservico.view.helper;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.view.helper.impl.DefeitoFormHelperImpl;

/**
 * setDefeitoFormHelper takes the concrete DefeitoFormHelperImpl rather than the DefeitoFormHelper
 * interface, so only that class or its subclasses can be injected.
 */
public interface PopupCausaSolucaoHelper<Pojo extends Causa> extends PopupHelper {

	/**
	 * Injeta a referencia para o pojo (causa) quer sera associado.
	 * 
	 * @param pojo
	 */
	public abstract void setPojo(Pojo pojo);
	
	/**
	 * Injeta o bean pai.
	 * 
	 * @param bean
	 */
	public void setBean(DialogoBean bean);
	
	/**
	 * Injeta o FormHelper.
	 * 
	 * @param defeitoFormHelper
	 */
	public void setDefeitoFormHelper(DefeitoFormHelperImpl defeitoFormHelper);

	/**
	 * Injeta Variavel de abilitacao dos campos.
	 * 
	 * @param dadosEnabled
	 */
	void setDadosEnabled(Boolean dadosEnabled);
}
