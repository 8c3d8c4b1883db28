/*
 * Settings of the e-commerce sync, with the options of its screen: stock branches, seller,
 * movement operations, movement users and active price tables.
 */
package com.ats.magentosync.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.magentosync.config.pojo.ParametroSincronizacaoMagentoPojoConfiguracao;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface ParametroSyncMagentoFacade extends ConfiguracaoFacade<ParametroSincronizacaoMagentoPojoConfiguracao> {

	Collection<SelectItem> getFiliaisEcommerce();

	Collection<SelectItem> getVendedores();

	Collection<SelectItem> getOperacoes();

	Collection<SelectItem> getUsuarioMovimentacoes();

	Collection<SelectItem> getTabelaPrecoAtiva();

}
