/*
 * Facade over the bank registry for the screens.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Banco;
import com.ats.framework.facade.CadastroFacade;

public interface BancoFacade<Pojo extends Banco> extends CadastroFacade<Pojo> {

}
