/*
 * The layout of the carrier's commission statement spreadsheet, read and saved as one configuration.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;

public interface ExtratoComissaoFacade<Pojo extends ExtratoComissao> extends ConfiguracaoFacade<Pojo> {

}
