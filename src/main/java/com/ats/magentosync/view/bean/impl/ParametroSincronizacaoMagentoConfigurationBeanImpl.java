/*
 * Supplies the option lists shown by a configuration dialog for
 * ParametroSincronizacaoMagentoPojoConfiguracao. Each getter delegates straight to the inherited
 * getFacade(), a ParametroSyncMagentoFacade. Nothing is cached, so every call, including repeated
 * reads during rendering, reaches the facade again.
 */
package com.ats.magentosync.view.bean.impl;

import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.magentosync.config.pojo.ParametroSincronizacaoMagentoPojoConfiguracao;
import com.ats.magentosync.facade.ParametroSyncMagentoFacade;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class ParametroSincronizacaoMagentoConfigurationBeanImpl extends
		ConfiguracaoDialogoBean<ParametroSincronizacaoMagentoPojoConfiguracao, ParametroSyncMagentoFacade> {

	private static final long serialVersionUID = -6408292793261481331L;

	public Collection<SelectItem> getFiliaisEcommerce() {
		return getFacade().getFiliaisEcommerce();
	}

	/**
	 * The property is named vendedor even though it returns the facade's getVendedores list, so
	 * page bindings must use vendedor.
	 */
	public Collection<SelectItem> getVendedor() {
		return getFacade().getVendedores();
	}

	public Collection<SelectItem> getOperacoes() {
		return getFacade().getOperacoes();
	}

	public Collection<SelectItem> getUsuarioMovimentacoes() {
		return getFacade().getUsuarioMovimentacoes();
	}

	public Collection<SelectItem> getTabelaPrecoAtiva() {
		return getFacade().getTabelaPrecoAtiva();
	}

}
