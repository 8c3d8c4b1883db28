/*
 * Maintenance facade of the standard cash histories; the generic operations suffice.
 */
package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.HistoricoCaixaCadastroFacade;
import com.ats.caixa.model.pojo.cadastro.HistoricoCaixa;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class HistoricoCaixaCadastroFacadeImpl<Pojo extends HistoricoCaixa> extends GenericCadastroFacade<Pojo> implements HistoricoCaixaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 8003914734398052116L;

}
