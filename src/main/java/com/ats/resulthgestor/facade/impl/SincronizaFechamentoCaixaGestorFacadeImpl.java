/*
 * Posts cash-register closings changed since the web service's last version to Resulth Gestor,
 * with ordering number 10. It only sends posts; deleted or removed closings are not handled.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.FechamentoCaixaResulthGestor;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class SincronizaFechamentoCaixaGestorFacadeImpl<Entidade extends FechamentoCaixaResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entidade> {

	private static final Logger logger = Logger.getLogger(SincronizaFechamentoCaixaGestorFacadeImpl.class);

	private FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO;

	@Override
	public Integer seguencia() {
		return 10;
	}

	@Override
	public void sincroniza() {
		logger.debug("Sincronizando Fechamentos de caixa para o Resulth Gestor.");

		Date version = getWebService().ultimoVersion(getParametro().getTokenSistema());
		// With no version from the web service, the pass stops before any query, so closings are
		// sent only once a version exists.
		if (version == null)
			return;

		List<FechamentoCaixaResulthGestor> fechamentos = getFechamentoCaixaBO().buscaFechamentoResulthGestor(version);

		if (NullUtil.isEmpty(fechamentos) == false) {
			// Tokens are processed before postAll so the posted closings carry them.
			processaTokenSincronizacao((List<Entidade>) (List) fechamentos);

			logger.debug("Sincronizando filiais novas ou que sofreram alteracao.");
			getWebService().postAll((List<Entidade>) (List) fechamentos);
		}
	}

	public FechamentoCaixaBO<FechamentoCaixa> getFechamentoCaixaBO() {
		if (this.fechamentoCaixaBO == null)
			throw new ConfigurationException("BO de fechamento de caixa.");

		return fechamentoCaixaBO;
	}

	public void setFechamentoCaixaBO(FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO) {
		this.fechamentoCaixaBO = fechamentoCaixaBO;
	}
}
