/*
 * Business object of the layout of the contract status spreadsheet.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

public interface ConfigImportacaoStatusGedBO<Pojo extends ConfigImportacaoStatusGed> extends BO<Pojo> {

}
