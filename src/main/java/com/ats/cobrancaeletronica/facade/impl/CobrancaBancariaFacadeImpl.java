/*
 * Bank collections for the screens, read through the business object; failures reach the screen
 * as FacadeException with translated messages.
 */
package com.ats.cobrancaeletronica.facade.impl;

import com.ats.cobrancaeletronica.facade.CobrancaBancariaFacade;
import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;

/**
 * Read access to bank collections for the screens. Each call delegates to the BO and passes every
 * failure through traduz, so the screen receives the translated exception.
 */
public class CobrancaBancariaFacadeImpl<Pojo extends CobrancaBancaria> extends FiltroPreservadoFacadeImpl implements CobrancaBancariaFacade<Pojo> {

	private static final long serialVersionUID = -8917347062519640035L;

	private CobrancaBancariaBO<Pojo> cobrancaBancariaBO;

	@Override
	public Pojo buscaCobrancaBancaria(DocumentoReceber documento) {
		try {
			return getCobrancaBancariaBO().buscaCobrancaBancaria(documento);
		}
		catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Throws ConfigurationException instead of returning null when the BO was not injected.
	 */
	public CobrancaBancariaBO<Pojo> getCobrancaBancariaBO() {
		if (cobrancaBancariaBO == null) {
			throw new ConfigurationException("BO de cobrança bancária não informado.");
		}
		return cobrancaBancariaBO;
	}

	public void setCobrancaBancariaBO(CobrancaBancariaBO<Pojo> cobrancaBancariaBO) {
		this.cobrancaBancariaBO = cobrancaBancariaBO;
	}

}
