/*
 * Maintenance facade of the currencies over their BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.MoedaFacade;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class MoedaFacadeImpl<Pojo extends Moeda> extends GenericCadastroFacade<Pojo> implements MoedaFacade<Pojo> {

	private static final long serialVersionUID = -5551740826102372350L;

}
