/*
 * Registration facade over bank accounts; the generic operations of GenericCadastroFacade serve it.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ContaBancariaFacade;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class ContaBancariaFacadeImpl<Pojo extends ContaBancaria> extends GenericCadastroFacade<Pojo> implements ContaBancariaFacade<Pojo> {

	private static final long serialVersionUID = 7072248098318625572L;

}
