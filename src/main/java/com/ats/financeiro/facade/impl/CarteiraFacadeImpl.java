/*
 * Maintenance facade of the collection portfolios over their BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.CarteiraFacade;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class CarteiraFacadeImpl<Pojo extends Carteira> extends GenericCadastroFacade<Pojo> implements CarteiraFacade<Pojo> {

	private static final long serialVersionUID = -4559551162031171661L;

}
