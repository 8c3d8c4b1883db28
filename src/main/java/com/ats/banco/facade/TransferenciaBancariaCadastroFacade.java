/*
 * Maintenance facade of the bank transfers.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.framework.facade.CadastroFacade;

public interface TransferenciaBancariaCadastroFacade<Pojo extends TransferenciaBancaria> extends CadastroFacade<Pojo> {

}
