/*
 * Business object of the layout of the contract status spreadsheet; persistence through the generic DAO.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.ConfigImportacaoStatusGedBO;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

public class ConfigImportacaoStatusGedBOImpl<Pojo extends ConfigImportacaoStatusGed> extends GenericBO<Pojo, Long> implements ConfigImportacaoStatusGedBO<Pojo> {

	private static final long serialVersionUID = 1L;

}
