/*
 * Maintenance facade of the standard cash histories.
 */
package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.cadastro.HistoricoCaixa;
import com.ats.framework.facade.CadastroFacade;

public interface HistoricoCaixaCadastroFacade<Pojo extends HistoricoCaixa> extends CadastroFacade<Pojo> {

}
