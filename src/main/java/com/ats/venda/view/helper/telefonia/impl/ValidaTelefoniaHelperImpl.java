/*
 * Tells whether the logged branch has telephony enabled. It takes the branch id from
 * AcessoService, reloads the branch through FilialBO and reads its telephony flag. Both
 * collaborators are injected through setters.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.view.helper.telefonia.ValidaTelefoniaHelper;

public class ValidaTelefoniaHelperImpl implements ValidaTelefoniaHelper {
	
	@SuppressWarnings("rawtypes")
	private AcessoService acessoService;
	private FilialBO<Filial> filialBO;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public boolean isValidaFilial() {
		
		Filial filial;
		boolean retorno = false;
		
		// Reads the acessoService field directly, not through its checked getter. Reloading by id
		// makes the answer follow the stored branch record, not the copy held by the session.
		filial = getFilialBO().buscaPeloId(this.acessoService.getFilial().getId());
		
		// A null telephony flag counts as false.
		if (filial.getTelefonia() != null && filial.getTelefonia()){
			retorno = true;
		}
		
		return retorno;
	}
	
	/**
	 * Like getFilialBO, throws ConfigurationException when nothing was injected.
	 */
	@SuppressWarnings("rawtypes")
	public AcessoService getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("Acesso Service não configurado.");
		}
		return acessoService;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setAcessoService(AcessoService acessoService) {
		this.acessoService = acessoService;
	}
	@SuppressWarnings("rawtypes")
	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null){
			throw new ConfigurationException("Filial BO não configurado.");
		}
		return filialBO;
	}
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
