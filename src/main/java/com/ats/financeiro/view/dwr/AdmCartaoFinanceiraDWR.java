/*
 * Answers a remote lookup: given a card administrator code, fetches the record through the
 * injected BO and returns its card type as text.
 */
package com.ats.financeiro.view.dwr;

import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.util.NullUtil;

public class AdmCartaoFinanceiraDWR<Pojo extends AdmCartaoFinanceira> {
	
	
	/**
	 * Set through the setter below; buscaTipoCartaoFinanceira reads it through the getter, so it
	 * must be assigned before the first call.
	 */
	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
	
	
	
	/**
	 * An empty or null code returns null without touching the BO; otherwise the record found by
	 * buscaPeloCodigo supplies getTipoCartaoFinanceira, whose toString is the result.
	 */
	public String buscaTipoCartaoFinanceira(String codigo) {
		if (!NullUtil.isEmpty(codigo)){
			AdmCartaoFinanceira admCartaoFinanceira= new AdmCartaoFinanceira();	 
			admCartaoFinanceira = getAdmCartaoFinanceiraBO().buscaPeloCodigo(codigo);
			return admCartaoFinanceira.getTipoCartaoFinanceira().toString();
		}else{
			return null;
		}
	}
	
	public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
		this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
	}
	
	/**
	 * @return the admCartaoFinanceiraBO
	 */
	public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
		return admCartaoFinanceiraBO;
	}

}
