/*
 * CRUD facade for mobile device records that adds re-registration, which it delegates to the BO
 * inherited from the generic facade.
 */
package com.ats.mobile.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.mobile.bo.DispositivoMobileBO;
import com.ats.mobile.facade.DispositivoMobileCadastroFacade;
import com.ats.mobile.model.pojo.DispositivoMobile;

public class DispositivoMobileCadastroFacadeImpl<Pojo extends DispositivoMobile> extends GenericCadastroFacade<Pojo> implements DispositivoMobileCadastroFacade<Pojo> {

	private static final long serialVersionUID = 4768498461240095249L;

	public Pojo registrarNovamente(final Pojo pojo) {
		return getDispositivoMobileBo().registrarNovamente(pojo);
	}

	/**
	 * The BO configured on the generic facade must be a DispositivoMobileBO; otherwise
	 * registrarNovamente fails with ClassCastException.
	 */
	private DispositivoMobileBO<Pojo> getDispositivoMobileBo() {
		return (DispositivoMobileBO<Pojo>) getBo();
	}

}
