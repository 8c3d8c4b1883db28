/*
 * Facade over the bank account registry for the financial screens.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.CadastroFacade;

public interface ContaBancariaFacade<Pojo extends ContaBancaria> extends CadastroFacade<Pojo> {

}
