/*
 * Registration facade over banks; the generic operations of GenericCadastroFacade serve it.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.BancoFacade;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class BancoFacadeImpl<Pojo extends Banco> extends GenericCadastroFacade<Pojo> implements BancoFacade<Pojo> {

	private static final long serialVersionUID = 7830744628488438191L;

}
