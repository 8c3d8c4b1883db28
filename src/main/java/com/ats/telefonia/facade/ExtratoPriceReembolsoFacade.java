/*
 * The layout of the carrier's price refund statement spreadsheet, read and saved as one configuration.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;

public interface ExtratoPriceReembolsoFacade<Pojo extends ExtratoPriceReembolso> extends ConfiguracaoFacade<Pojo> {

}
