/*
 * Reports whether the logged-in branch is in scan mode, reading the NF-e parameter only on the
 * first call and caching the answer on this instance.
 */
package com.ats.jnfe.view.helper.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.jnfe.view.helper.ModoScanHelper;

import javax.annotation.Resource;

public class ModoScanHelperImpl implements ModoScanHelper {

	private ParametroNFe parametroNFe;
	private AcessoService<Permissao> acessoService;

	/**
	 * Null means the value has not been computed yet. After the first call, changes to the
	 * parameter or to the logged branch are not seen by this instance.
	 */
	private Boolean isModoScan;

	@Override
	public boolean isModoScan() {
		if (isModoScan == null) {
			isModoScan = NullUtil.booleanNotNull(getParametroNFe().getModoScan(getAcessoService().getFilial()));
		}
		return isModoScan;
	}

	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("Serviço de parâmetros de NFe não informado.");
		}
		return parametroNFe;
	}

	@Resource(name = "parametroNFe")
	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
