/*
 * Maintenance facade of the bank transfers; the generic operations over the transfer BO suffice.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.TransferenciaBancariaCadastroFacade;
import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class TransferenciaBancariaCadastroFacadeImpl<Pojo extends TransferenciaBancaria> extends GenericCadastroFacade<Pojo>
		implements TransferenciaBancariaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 6470843096590834213L;

}
