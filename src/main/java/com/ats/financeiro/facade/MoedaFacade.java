/*
 * Maintenance of the currencies.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.facade.CadastroFacade;

/**
 * Declares nothing beyond the generic maintenance contract for Moeda and its subtypes.
 */
public interface MoedaFacade<Pojo extends Moeda> extends CadastroFacade<Pojo> {

}
