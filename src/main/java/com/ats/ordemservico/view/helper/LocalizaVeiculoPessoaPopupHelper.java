/*
 * Popup contract for pairing a customer with a vehicle for an OrdemServicoVeiculo given through
 * setPojo, offering search and selection methods.
 */
package com.ats.ordemservico.view.helper;

import com.ats.framework.view.helper.PopupHelper;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;

public interface LocalizaVeiculoPessoaPopupHelper extends PopupHelper {
	
	/**
	 * Busca o cliente x veiculo pelos dados do filtro informado.
	 */
	public abstract void buscaVeiculoPessoa();
	
	public abstract void selecionaVeiculoPessoa();
	
	public abstract void setPojo(OrdemServicoVeiculo pojo);
}
