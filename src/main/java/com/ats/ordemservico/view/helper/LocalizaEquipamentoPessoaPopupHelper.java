/*
 * Popup contract for pairing a customer with equipment for an OrdemServicoEquipamento given
 * through setPojo, offering a search method and a selection method.
 */
package com.ats.ordemservico.view.helper;

import com.ats.framework.view.helper.PopupHelper;
import com.ats.ordemservico.model.pojo.OrdemServicoEquipamento;

public interface LocalizaEquipamentoPessoaPopupHelper extends PopupHelper {
	
	/**
	 * Busca o cliente x equipmanento pelos dados do filtro informado.
	 */
	public abstract void buscaEquipamentoPessoa();
	
	public abstract void selecionaEquipamentoPessoa();
	
	public abstract void setPojo(OrdemServicoEquipamento pojo);
}
