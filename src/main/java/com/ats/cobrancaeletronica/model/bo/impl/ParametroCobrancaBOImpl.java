/*
 * Collection modalities over the generic business rules. A new modality without a branch takes the
 * session's branch from AcessoService, as the bank's records do.
 */
package com.ats.cobrancaeletronica.model.bo.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.dao.ParametroCobrancaDAO;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;

import java.util.List;

public class ParametroCobrancaBOImpl<Pojo extends ParametroCobranca> extends GenericBO<Pojo, Long> implements ParametroCobrancaBO<Pojo> {

	private static final long serialVersionUID = -4446400850064096454L;

	/**
	 * Set through setAcessoService; getAcessoService throws instead of returning null when it was
	 * never set.
	 */
	private AcessoService<Permissao> acessoService;

	@Override
	public List<Banco> listaBancosComParametro() {
		// The configured DAO must implement ParametroCobrancaDAO, or this cast throws
		// ClassCastException.
		return ((ParametroCobrancaDAO<Pojo>) getDao()).listaBancosComParametro();
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Only a non-null modality with no branch is filled, so a branch chosen on screen is kept;
		// super still runs so the generic defaults apply too.
		if (pojo != null && pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		return super.preencheDefaults(pojo);
	}

	public AcessoService<Permissao> getAcessoService() {
		// Missing wiring fails here with a ConfigurationException naming the service, rather than
		// as a NullPointerException inside preencheDefaults.
		if (acessoService == null) {
			throw new ConfigurationException("O serviço de acesso não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
