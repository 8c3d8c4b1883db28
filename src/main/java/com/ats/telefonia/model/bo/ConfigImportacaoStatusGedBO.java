/*
 * Business object of the layout of the contract status spreadsheet. It is also the configuration
 * facade of its screen: the layout is kept as a single row.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

public interface ConfigImportacaoStatusGedBO<Pojo extends ConfigImportacaoStatusGed> extends BO<Pojo>, ConfiguracaoFacade<ConfigImportacaoStatusGed> {

}
