/*
 * Maintenance of the bank portfolios.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.facade.CadastroFacade;

public interface CarteiraFacade<Pojo extends Carteira> extends CadastroFacade<Pojo> {

}
